package deviceid;

/**
 * Answer of DeviceIdHelper.requestOaid, on the main thread.
 */
public interface OaidListener {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
