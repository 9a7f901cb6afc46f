package monitor;

/**
 * The URL dispatchers' settings: the client their requests go through.
 */
public class MonitorConfig {
    public network.NetworkClient networkClient = new network.NetworkClient();
}
