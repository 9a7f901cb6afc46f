/*
 * Stand-in for the Tanx SDK's download listener (app.net.DownloadTask).
 */
package com.alimm.tanx.core.net.okhttp.callback;

import java.io.File;

public interface OnDownloadListener {
    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownLoadTotal(long total);

    void onDownloadFailed(int code, String msg);
}
