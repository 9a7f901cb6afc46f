/*
 * Forwards file-write progress and errors to the owning DownloadTask's postProgress, filling
 * unused fields with -1 or null.
 */
package app.net;

import com.alimm.tanx.core.utils.FileUtil;

public final class DownloadProgressListener implements FileUtil.WriteProgress {
    public final DownloadCallback downloadCallback;

    public DownloadProgressListener(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public final void writeProgress(int progress) {
        // For example, writeProgress(42) posts (42, -1, listener, null, null), so only
        // onDownloading(42) fires.
        this.downloadCallback.owner.postProgress(progress, -1, this.downloadCallback.listener, null, null);
    }

    @Override
    public final void error(Exception e) {
        this.downloadCallback.owner.postProgress(-1, -1, this.downloadCallback.listener, null, e);
    }
}
