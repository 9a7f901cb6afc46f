/*
 * Handles the OkHttp response of a DownloadTask. It picks between finishing at once, restarting or
 * continuing the file, then streams the body to disk. Every outcome goes back through
 * owner.postProgress: a total size first, then either the finished file or the exception. Network
 * failures are posted to the owner's mainHandler as a FailureRunnable.
 */
package app.net;

import com.alimm.tanx.core.net.okhttp.callback.OnDownloadListener;
import com.alimm.tanx.core.utils.FileUtil;
import com.alimm.tanx.core.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class DownloadCallback implements Callback {

    public final DownloadTask owner;
    public final OnDownloadListener listener;

    public DownloadCallback(DownloadTask download, OnDownloadListener onDownloadListener) {
        owner = download;
        listener = onDownloadListener;
    }

    @Override
    public final void onFailure(Call call, final IOException e) {
        owner.getClass();
        owner.mainHandler.post(new FailureRunnable(this, e));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            owner.getClass();
            // A resume counts only when the task asked for one and already holds bytes; with zero
            // saved bytes the response is treated as a fresh download.
            boolean resumed = owner.isResume && owner.downloadedLength > 0;
            if (resumed && response.code() == 416) {
                // Nothing lies past the saved bytes: the file on disk is already complete.
                response.close();
                owner.postProgress(-1, -1L, listener, FileUtil.getAndCreateFile(owner.saveDir, owner.fileName), null);
                return;
            }
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected response code " + response.code());
            }
            if (resumed && response.code() != 206) {
                // The server ignored the range and sent the whole file: it is written from the start.
                owner.downloadedLength = 0;
            }
            File file = FileUtil.getAndCreateFile(owner.saveDir, owner.fileName);
            // OkHttp gives -1 here when the length is unknown. Such a length never matches the
            // saved count in the check below, so the body is still written.
            long responseFileSize = response.body().contentLength();

            DownloadTask download = owner;
            long downloadedLength = download.downloadedLength;

            // Already fully downloaded: report completion with the existing file (when resuming,
            // the body holds only the remaining bytes, so nothing remains)
            if (downloadedLength == (owner.isResume ? responseFileSize + downloadedLength : responseFileSize)) {
                response.close();
                owner.postProgress(-1, -1L, listener, file, null);
                return;
            }
            // Announces the full file size before writing. When resuming this adds the saved
            // bytes, e.g. 1000 saved plus a 4000-byte body gives 5000.
            owner.postProgress(-1, owner.isResume ? responseFileSize + downloadedLength : responseFileSize, listener, null, null);
            if (response.body() != null) {
                // Writing starts at the saved offset and appends when resuming; per-chunk progress
                // goes through DownloadProgressListener.
                FileUtil.writeFile(response.body(), file, owner.downloadedLength, owner.isResume, new DownloadProgressListener(this));
            }
            owner.postProgress(-1, -1L, listener, file, null);
        } catch (Exception e) {
            LogUtils.e("OkDownloadBuilder", e);
            // Catches every failure here, including the IOException thrown for a non-success code,
            // and hands it to the listener.
            owner.postProgress(-1, -1L, listener, null, e);
        }
    }
}
