/*
 * Queued by MonitorRequest.onFailure, it passes the failure type, message, request and retry flag
 * to the shared dedup manager. Unlike FinishRequestTask, it leaves the pending map alone.
 */
package app.exposure;

public final class RetryReportTask implements Runnable {
    public final MonitorRequest owner;
    public final int type;
    public final String message;

    public RetryReportTask(MonitorRequest owner, int type, String message) {
        this.owner = owner;
        this.type = type;
        this.message = message;
    }

    @Override
    public final void run() {
        dedup.DedupManager manager = dedup.DedupManagerHolder.INSTANCE;
        MonitorRequest callback = owner;
        manager.onRequestFailed(callback.request, type, message, callback.retry);
    }
}
