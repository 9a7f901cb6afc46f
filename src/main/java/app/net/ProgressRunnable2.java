/*
 * Runnable that delivers download events to an OnDownloadListener, using -1 for an absent progress
 * or total and null for an absent file or exception. Each present field fires its own callback in
 * the order progress, success, total, failure, so one instance can fire several.
 */
package app.net;

import com.alimm.tanx.core.net.okhttp.callback.OnDownloadListener;
import com.alimm.tanx.core.ut.UtErrorCode;
import com.alimm.tanx.core.utils.LogUtils;

import java.io.File;

public final class ProgressRunnable2 implements Runnable {
    public final int progress;
    public final File file;
    public final long totalLength;
    public final Exception exception;
    public final OnDownloadListener listener;

    public ProgressRunnable2(int progress, long totalLength, OnDownloadListener listener, File file, Exception e) {
        this.progress = progress;
        this.listener = listener;
        this.file = file;
        this.totalLength = totalLength;
        this.exception = e;
    }

    public final void run() {
        if (progress > -1) {
            listener.onDownloading(progress);
        }

        if (file != null) {
            listener.onDownloadSuccess(file);
        }

        if (totalLength > -1) {
            listener.onDownLoadTotal(totalLength);
        }

        // A non-null exception becomes onDownloadFailed with the network-download code, with the
        // stack trace appended to the message.
        if (exception != null) {
            listener.onDownloadFailed(UtErrorCode.NETWORK_DOWNLOAD_EXCEPTION.getIntCode(), UtErrorCode.NETWORK_DOWNLOAD_EXCEPTION.getMsg() + ": callBack e不为空:" + LogUtils.getStackTraceMessage(exception));
        }

    }
}
