/*
 * Stand-in for the ByteDance convert SDK's (obfuscated, not served from Maven Central) client of
 * the open device id service "com.uodis.opendevice.aidl.OpenDeviceIdentifierService": c() asks
 * for the id (transaction 1), b() for the limit-tracking flag (transaction 2), as the app's own
 * app.oaid.OaidConverter transacts them. Only the members the app calls.
 */
package com.bytedance.ads.convert.flat.j;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface i_2 extends IInterface {

    String c() throws RemoteException;

    boolean b() throws RemoteException;

    final class a_2 {
        public static final int a = IBinder.FIRST_CALL_TRANSACTION;

        private a_2() {
        }

        public static final class a_3 implements i_2 {
            private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
            public final IBinder a;

            public a_3(IBinder binder) {
                this.a = binder;
            }

            @Override
            public IBinder asBinder() {
                return a;
            }

            @Override
            public String c() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    a.transact(a_2.a, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean b() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    a.transact(a_2.a + 1, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
