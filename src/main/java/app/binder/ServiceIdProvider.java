/*
 * Common base for providers that read the oaid by binding a service. Subclasses supply the intent
 * and a binder callback, and fetchId runs them through BoundServiceCall. isSupported checks that
 * the package given to the constructor is installed.
 */
package app.binder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import executor.ExecutorFactory;
import provider.IdProvider;

public abstract class ServiceIdProvider implements IdProvider {
    public final String packageName;
    public final ExecutorFactory packageCheck;

    public ServiceIdProvider(String packageName) {
        this.packageCheck = new ExecutorFactory() {
            @Override
            public Object compute(Object[] args) {
                boolean installed = false;
                Context context = (Context)args[0];
                // packageName is read when the check runs, not when it is built, so assigning it
                // after packageCheck is created works as long as nothing invokes the check inside
                // the constructor.
                String name = ServiceIdProvider.this.packageName;
                PackageManager pm = context.getPackageManager();
                try {
                    // Any Throwable, including a missing package, counts as not installed.
                    if(pm.getPackageInfo(name, PackageManager.GET_META_DATA) != null) {
                        installed = true;
                    }
                }
                catch(Throwable ignored) {
                }

                return installed;
            }
        };
        this.packageName = packageName;
    }

    public abstract BoundServiceCall.BinderCallback createConnection();

    public abstract Intent createIntent(Context context);

    @Override
    public IdResult fetchId(Context context) {
        Intent intent = this.createIntent(context);
        BoundServiceCall.BinderCallback callback = this.createConnection();
        String s = ((String)new BoundServiceCall(context, intent, callback).execute());
        // A null or empty string gives a null IdResult rather than one with an empty oaid.
        IdResult idResult = TextUtils.isEmpty(s) ? null : new IdResult();
        if(idResult != null) {
            idResult.oaid = s;
        }

        return idResult;
    }

    @Override
    public boolean isSupported(Context context) {
        // A null context is reported as unsupported without touching the PackageManager.
        return context == null ? false : (boolean)(((Boolean)this.packageCheck.invoke(new Object[]{context})));
    }
}
