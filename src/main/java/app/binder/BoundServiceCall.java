/*
 * Binds to a service, blocks the caller until the connection reports, converts the result through
 * the callback, then unbinds. Inside the connection, the binder goes to the callback's IBinder
 * overload, which stores its output and releases the shared one-count latch. execute then passes
 * that stored value to the Object overload and returns the outcome, or null on any failure.
 */
package app.binder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;

/**
 * 通过 bind, call, unbind 模式用 Binder IPC 方式访问远端进程的数据
 */
public final class BoundServiceCall {
    public final Intent intent;
    public final Context context;
    public final CountDownLatch latch;
    public final BinderCallback callback;

    public BoundServiceCall(Context context, Intent intent, BinderCallback callback) {
        this.context = context;
        this.intent = intent;
        this.callback = callback;
        // The latch opens only once, so each instance serves a single execute call; a second call
        // would not wait.
        latch = new CountDownLatch(1);
    }

    public Object execute() {
        ServiceLink serviceLink = null;
        try {
            ServiceLink connection = new ServiceLink(latch, callback);
            boolean result = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (result) {
                // a bound connection is unbound afterwards, even if the wait is interrupted
                serviceLink = connection;
                // Blocks with no timeout until a connection callback counts down. Callbacks arrive
                // on the main thread, so a call made from there never returns.
                latch.await();
                // result is typed Object, so the Object overload runs; it stays null if only
                // disconnect, binding-died or null-binding fired.
                return callback.convert(serviceLink.result);
            }
        } catch (Throwable e) {
            e.getMessage();
        } finally {
            unbindConnection(serviceLink);
        }
        // Reached when binding is refused or when any step throws.
        return null;
    }

    public final void unbindConnection(ServiceLink connection) {
        if (connection != null) {
            try {
                context.unbindService(connection);
            } catch (Throwable e) {
                e.getMessage();
            }
        }
    }

    public class ServiceLink implements ServiceConnection {
        public final CountDownLatch latch;
        public final BinderCallback callback;
        public Object result;

        public ServiceLink(CountDownLatch latch, BinderCallback callback) {
            this.latch = latch;
            this.callback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Objects.toString(name);
            try {
                // The IBinder argument selects the IBinder overload; countDown sits in finally so
                // the waiter is released even if conversion throws.
                result = callback.convert(service);
            } catch (Throwable e) {
                e.getMessage();
            } finally {
                try {
                    latch.countDown();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Objects.toString(name);
            try {
                latch.countDown();
            } catch (Exception e) {
                e.getMessage();
            }
        }

        /**
         * Each terminal callback releases the latch, so execute does not wait on a dead or null
         * binding.
         */
        @Override
        public void onBindingDied(ComponentName name) {
            latch.countDown();
        }

        @Override
        public void onNullBinding(ComponentName name) {
            latch.countDown();
        }
    }

    public interface BinderCallback {
        public Object convert(IBinder iBinder);

        public Object convert(Object result) throws RemoteException;
    }
}
