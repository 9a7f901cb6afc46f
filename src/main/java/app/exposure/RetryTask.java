/*
 * Queued by MonitorRequest.send, it reports the request as succeeded to the shared dedup manager.
 * It does not touch the pending map or the finished queue.
 */
package app.exposure;

public final class RetryTask implements Runnable {
    public final MonitorRequest owner;

    public RetryTask(MonitorRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        dedup.DedupManager manager = dedup.DedupManagerHolder.INSTANCE;
        MonitorRequest callback = owner;
        manager.onRequestSucceeded(callback.request, callback.retry);
    }
}
