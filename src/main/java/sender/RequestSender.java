package sender;

import app.ad.expose.ExposeNetCallback;
import app.exposure.MonitorRequest;
import network.NetworkClient;

/** Sends a tracking URL through the client; the outcome reaches the MonitorRequest. */
public final class RequestSender {
    private final NetworkClient client;

    public RequestSender(NetworkClient client) {
        this.client = client;
    }

    public void send(String url, MonitorRequest request) {
        client.get(url, new ExposeNetCallback(request));
    }
}
