/*
 * MonitorRequest variant for deduplicated sends. Its callbacks queue tasks that also keep the
 * shared pending map and finished-hash queue up to date, rather than only reporting to the dedup
 * manager.
 */
package app.exposure;

public final class RetryingMonitorRequest extends MonitorRequest {
    public RetryingMonitorRequest(com.pririrex.exposer.achieve.TrackingRequest request, boolean retry) {
        super(request, retry);
    }

    @Override
    public final void onFailure(int type, String message) {
        executor.TaskExecutor.execute(new FinishRequestTask(this, type, message), 0L);
    }

    @Override
    public final void send() {
        executor.TaskExecutor.execute(new CompleteRequestTask(this), 0L);
    }
}
