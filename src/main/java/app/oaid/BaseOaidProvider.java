/*
 * Base for identifier providers that read an id from another app's bound service. A provider
 * counts as supported when the package passed to the constructor is installed. getOaid binds with
 * the subclass's intent and connector, and wraps a non-empty result in an IdInfo.
 */
package app.oaid;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import common.ArgsInvoker;
import common.PackageUtils;
import common.ServiceConnectionTask;
import provider.IdProvider;

public abstract class BaseOaidProvider implements IdProvider {
    /**
     * Reads the first argument as a Context and checks whether packageName is installed;
     * isSupported reaches it by passing the context through get.
     */
    public final ArgsInvoker argsInvoker = new ArgsInvoker() {
        @Override
        public Object invoke(Object[] args) {
            return PackageUtils.isPackageInstalled((Context) args[0], BaseOaidProvider.this.packageName);
        }
    };
    public final String packageName;

    public abstract ServiceConnectionTask.ServiceConnector createConnector();

    public abstract Intent createIntent(Context context);

    public BaseOaidProvider(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public boolean isSupported(Context context) {
        if (context == null) {
            return false;
        }
        return ((Boolean) this.argsInvoker.get(context)).booleanValue();
    }

    @Override
    public abstract String getName();

    @Override
    public IdProvider.IdInfo getOaid(Context context) {
        String oaid = (String) new ServiceConnectionTask(context, createIntent(context), createConnector()).execute();
        // A null or empty result from the task gives null rather than an IdInfo holding an empty
        // id.
        if (TextUtils.isEmpty(oaid)) {
            return null;
        }
        IdProvider.IdInfo info = new IdProvider.IdInfo();
        info.id = oaid;
        return info;
    }
}
