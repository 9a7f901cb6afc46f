/*
 * Reads device ids: the Android id directly, and the OAID through a reader chosen by the device's
 * maker. requestOaid makes sure a reader is chosen, runs it on a new thread named "oaid", logs the
 * outcome there, and posts one callback to the main looper. That callback is an error when the
 * reader is unsupported, returns no id or throws, and otherwise the id.
 */
package deviceid;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;

import app.binder.AsusIdProvider;
import app.binder.HeytapIdProvider;
import app.binder.MeizuIdProvider;
import app.binder.NubiaIdProvider;
import app.binder.ReflectIdProvider;
import app.binder.VivoIdProvider;
import app.log.IdHelperLog;
import provider.IdProvider;

/**
 * Device ids: the Android id, and the OAID read through the reader of the device's maker
 * (app.binder). The readers bind services and query providers, so the OAID is read off the main
 * thread and answered on it.
 */
public final class DeviceIdHelper {

    /**
     * Volatile so that a reader chosen on one thread is seen by the worker and later callers.
     */
    private static volatile IdProvider provider;

    private DeviceIdHelper() {
    }

    /**
     * Picks the OAID reader for this device's maker; later calls keep the first choice.
     */
    public static void init(Context context) {
        if (provider == null) {
            provider = providerFor(Build.MANUFACTURER);
        }
    }

    static IdProvider providerFor(String manufacturer) {
        // Lowercasing with Locale.ROOT keeps the match independent of the device's language; for
        // example "OnePlus" becomes "oneplus" and gets the Heytap reader, while a null or unknown
        // maker falls to the reflective reader.
        String maker = manufacturer == null ? "" : manufacturer.toLowerCase(Locale.ROOT);
        switch (maker) {
            case "asus":
                return new AsusIdProvider();
            case "oppo":
            case "realme":
            case "oneplus":
                return new HeytapIdProvider(null);
            case "meizu":
                return new MeizuIdProvider();
            case "nubia":
                return new NubiaIdProvider();
            case "vivo":
                return new VivoIdProvider();
            default:
                return new ReflectIdProvider();
        }
    }

    public static void requestOaid(final Context context, final OaidListener listener) {
        init(context);
        // The reader is read once here, so the worker thread uses the one chosen at call time.
        final IdProvider reader = provider;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = null;
                Exception error = null;
                try {
                    if (!reader.isSupported(context)) {
                        error = new Exception(reader.getClass().getSimpleName() + " not supported on this device");
                    } else {
                        IdProvider.IdResult result = reader.fetchId(context);
                        id = result == null ? null : result.oaid;
                        // A null result and an empty oaid both become errors, so onOAIDGetComplete
                        // only ever receives a non-empty id.
                        if (TextUtils.isEmpty(id)) {
                            error = new Exception(reader.getClass().getSimpleName() + " gave no oaid");
                        }
                    }
                } catch (Exception e) {
                    error = e;
                }
                // Copied into final locals so the main-thread Runnable can capture them.
                final String found = id;
                final Exception failure = error;
                if (failure != null) {
                    IdHelperLog.logException("requestOaid", failure);
                } else {
                    IdHelperLog.logDebug("oaid: " + found);
                }
                // The listener is always answered on the main thread, whatever thread called
                // requestOaid.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            listener.onOAIDGetError(failure);
                        } else {
                            listener.onOAIDGetComplete(found);
                        }
                    }
                });
            }
        }, "oaid").start();
    }

    /**
     * If the lookup throws, the exception is logged and null is returned.
     */
    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            IdHelperLog.logException("getAndroidId", e);
            return null;
        }
    }
}
