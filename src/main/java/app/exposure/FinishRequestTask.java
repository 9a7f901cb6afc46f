/*
 * Runs after a deduplicated request fails. It reports the failure type and message to the shared
 * dedup manager, then removes the url's pending entry unless the manager still plans a retry.
 */
package app.exposure;

public final class FinishRequestTask implements Runnable {
    public final RetryingMonitorRequest owner;
    public final int type;
    public final String message;

    public FinishRequestTask(RetryingMonitorRequest owner, int type, String message) {
        this.owner = owner;
        this.type = type;
        this.message = message;
    }

    @Override
    public final void run() {
        dedup.DedupManager manager = dedup.DedupManagerHolder.INSTANCE;
        MonitorRequest callback = owner;
        manager.onRequestFailed(callback.request, type, message, callback.retry);
        // the url stays pending only while the request will be retried
        if (!manager.willRetry(owner.request)) {
            DedupTrackingUrlDispatcher.pendingRequests.remove(owner.request.urlHash);
        }
    }
}
