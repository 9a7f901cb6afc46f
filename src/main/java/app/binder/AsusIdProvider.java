/*
 * Supplies the service-binding details that ServiceIdProvider needs. The package name handed to
 * the superclass drives its installed-package check. createIntent names the exact service to bind.
 * createConnection turns the returned binder into a d_2 and reads the string that
 * ServiceIdProvider.fetchId stores as the oaid.
 */
package app.binder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.bytedance.ads.convert.flat.j.d_2;

public final class AsusIdProvider extends ServiceIdProvider {
    public AsusIdProvider() {
        super("com.asus.msa.SupplementaryDID");
    }

    @Override
    public BoundServiceCall.BinderCallback createConnection() {
        return new BoundServiceCall.BinderCallback() {
            @Override
            public Object convert(IBinder binder) {
                return AsusIdProvider.asInterface(binder);
            }

            @Override
            public Object convert(Object o) throws RemoteException {
                // A null interface, which asInterface produces from a null binder, yields null,
                // and fetchId treats that as no result.
                d_2 didService = (d_2)o;
                return didService == null ? null : didService.a();
            }
        };
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.asus.msa.action.ACCESS_DID");
        intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
        return intent;
    }

    private static d_2 asInterface(IBinder binder) {
        if(binder == null) {
            return null;
        }

        IInterface iInterface = binder.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
        // A d_2 living in the same process is used directly; any other binder is wrapped in
        // d_2.a_2.a_3.
        return iInterface == null || !(iInterface instanceof d_2) ? new d_2.a_2.a_3(binder) : ((d_2)iInterface);
    }
}
