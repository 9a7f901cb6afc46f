/*
 * Runs after a deduplicated request succeeds. It reports the success to the shared dedup manager,
 * removes the url from the pending map, and records its hash as finished, so later runs treat that
 * url as a duplicate.
 */
package app.exposure;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class CompleteRequestTask implements Runnable {
    public final RetryingMonitorRequest owner;

    public CompleteRequestTask(RetryingMonitorRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        dedup.DedupManager manager = dedup.DedupManagerHolder.INSTANCE;
        MonitorRequest callback = owner;
        manager.onRequestSucceeded(callback.request, callback.retry);
        DedupTrackingUrlDispatcher.pendingRequests.remove(owner.request.urlHash);
        // remember the hash of the sent url, keeping at most 1000 entries
        ConcurrentLinkedQueue finishedHashes = DedupTrackingUrlDispatcher.finishedHashes;
        if (finishedHashes.size() >= 1000) {
            // poll drops the oldest hash, so the queue holds the most recent sends in first-in,
            // first-out order.
            finishedHashes.poll();
        }

        finishedHashes.offer(owner.request.urlHash);
    }
}
