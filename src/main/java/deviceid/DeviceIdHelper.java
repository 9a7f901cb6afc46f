package deviceid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * Device ids for MDevice: the Android id, and the OAID. The OAID readers of the phone makers
 * (app.binder, app.oaid) are not joined here yet (issue 12), so requestOaid answers with an error,
 * which MDevice retries and then reports as its failure.
 */
public final class DeviceIdHelper {
    private DeviceIdHelper() {
    }

    public static void init(Context context) {
    }

    public static void requestOaid(Context context, OaidListener listener) {
        listener.onOAIDGetError(new Exception("no OAID reader"));
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
