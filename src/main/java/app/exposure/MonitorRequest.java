/*
 * Carries one tracking request and its retry flag. Its outcome callbacks do no work themselves but
 * queue a zero-delay task that passes the result to the shared dedup manager.
 */
package app.exposure;

public class MonitorRequest {
    public final com.pririrex.exposer.achieve.TrackingRequest request;
    public final boolean retry;

    public MonitorRequest(com.pririrex.exposer.achieve.TrackingRequest request, boolean retry) {
        this.request = request;
        this.retry = retry;
    }

    public void onFailure(int type, String message) {
        executor.TaskExecutor.execute(new RetryReportTask(this, type, message), 0L);
    }

    public void send() {
        executor.TaskExecutor.execute(new RetryTask(this), 0L);
    }
}
