/*
 * Turns a bound service's binder into a proxy and reads two values from it through hand-built
 * binder transactions. It returns them as a Pair of id and flag, or null when the service object
 * is null.
 */
package app.oaid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Pair;

import com.bytedance.dr.aidl.j_2;

import common.ServiceConnectionTask;

public class OaidConverter implements ServiceConnectionTask.ServiceConnector {
    /**
     * The provider argument is not stored, so the converter holds no state.
     */
    public OaidConverter(OpenDeviceOaidProvider oaid) {
    }

    @Override
    public Object asInterface(IBinder iBinder) {
        return j_2.a_2.a(iBinder);
    }

    @Override
    public Object getIds(Object service) throws RemoteException {
        j_2 oaid = (j_2) service;
        Pair<String, Boolean> pair = null;
        if (oaid != null) {
            j_2.a_2.a_3 proxy = (j_2.a_2.a_3) oaid;
            // Transaction 1 returns the id string
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            String id;
            try {
                // Each transaction writes the same interface token, which the remote side can
                // check before it answers.
                _data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                IBinder remote = proxy.a;
                remote.transact(1, _data, _reply, 0);
                // readException rethrows any exception the remote side wrote into the reply, so
                // the payload is read only after a successful call.
                _reply.readException();
                id = _reply.readString();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            // Transaction 2 returns a boolean flag as an int
            Parcel _data2 = Parcel.obtain();
            Parcel _reply2 = Parcel.obtain();
            boolean _result;
            try {
                _data2.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                proxy.a.transact(2, _data2, _reply2, 0);
                _reply2.readException();
                // Any nonzero int counts as true; for example, both 1 and -1 give true.
                _result = _reply2.readInt() != 0;
            } finally {
                _reply2.recycle();
                _data2.recycle();
            }
            pair = new Pair<>(id, Boolean.valueOf(_result));
        }
        return pair;
    }
}
