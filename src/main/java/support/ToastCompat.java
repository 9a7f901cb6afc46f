package support;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Makes a Toast safe to show on Android 7.1 (API 25), where the system throws BadTokenException
 * from the toast's own handler when the app's window token has gone stale (a toast shown while the
 * main thread was busy). The toast's handler is wrapped so that exception is dropped; on other
 * versions nothing changes.
 */
public final class ToastCompat {
    private ToastCompat() {
    }

    public static void applyCompat(Toast toast) {
        if (toast == null || Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler handler = (Handler) handlerField.get(tn);
            if (!(handler instanceof SafeHandler)) {
                handlerField.set(tn, new SafeHandler(handler));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final class SafeHandler extends Handler {
        private final Handler inner;

        SafeHandler(Handler inner) {
            super(inner.getLooper());
            this.inner = inner;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                inner.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }
}
