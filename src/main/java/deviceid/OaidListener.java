package deviceid;

/**
 * Answer to DeviceIdHelper.requestOaid.
 */
public interface OaidListener {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
