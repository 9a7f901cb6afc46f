/*
 * Binder callback for BoundServiceCall. convert(IBinder) turns the binder into an i_2, and
 * convert(Object) puts the results of c() and b() into a Pair, as first and second in that order.
 */
package app.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Pair;

import com.bytedance.ads.convert.flat.j.i_2;

public final class OpenDeviceCallback implements BoundServiceCall.BinderCallback {
    @Override
    public Object convert(IBinder binder) {
        return asInterface(binder);
    }

    @Override
    public Object convert(Object o) throws RemoteException {
        return this.readIdPair(((i_2)o));
    }

    private static i_2 asInterface(IBinder binder) {
        if(binder == null) {
            return null;
        }

        IInterface iInterface = binder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
        // An i_2 in the same process is used directly; any other binder is wrapped in i_2.a_2.a_3.
        return iInterface == null || !(iInterface instanceof i_2) ? new i_2.a_2.a_3(binder) : ((i_2)iInterface);
    }

    private static Pair readIdPair(i_2 service) throws RemoteException {
        // A null service, as produced from a null binder, yields a null Pair.
        return service == null ? null : new Pair(service.c(), service.b());
    }
}
