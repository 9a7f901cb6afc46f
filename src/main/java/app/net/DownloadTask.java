/*
 * Starts an asynchronous OkHttp download and relays its events to a listener through the stored
 * handler. startDownload builds the request, adding a Range header when resuming, and enqueues a
 * DownloadCallback that reports back through postProgress.
 */
package app.net;

import android.os.Handler;

import com.alimm.tanx.core.net.okhttp.callback.OnDownloadListener;
import com.alimm.tanx.core.net.okhttp.tanxc_try;

import java.io.File;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class DownloadTask {

    public final OkHttpClient httpClient = tanxc_try.tanxc_do().tanxc_do;
    public final Handler mainHandler = tanxc_try.tanxc_do().tanxc_for;

    public String url;
    public String saveDir;
    public String fileName;
    public Request.Builder requestBuilder;
    public String userAgent;

    public boolean isResume;
    public long downloadedLength;

    public final void startDownload(final OnDownloadListener listener) {
        // When resuming, an existing file's length becomes the start offset; a 1000-byte partial
        // file yields "bytes=1000-", which asks for byte 1000 through the end.
        if (isResume) {
            File file = new File(saveDir, fileName);
            if (file.exists()) {
                downloadedLength = file.length();
                requestBuilder.header("RANGE", "bytes=" + downloadedLength + "-");// 断点续传要用到的，指示下载的区间
            }
        }

        Request request = requestBuilder.build();
        Call call = httpClient.newCall(request);
        call.enqueue(new DownloadCallback(this, listener));
    }

    public final void postProgress(int progress, long total, OnDownloadListener listener, File outFile, Exception e) {
        // Events for a null listener are dropped instead of posted.
        if (listener != null) {
            mainHandler.post(new ProgressRunnable2(progress, total, listener, outFile, e));
        }
    }
}
