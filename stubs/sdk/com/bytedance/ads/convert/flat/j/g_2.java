/*
 * Stand-in for the ByteDance convert SDK's (obfuscated, not served from Maven Central) client of
 * the Heytap open-id service "com.heytap.openid.IOpenID": a(package, signature hash, id type) asks
 * the bound service for the id over Binder (transaction a_2.a). Only the members the app calls.
 */
package com.bytedance.ads.convert.flat.j;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface g_2 extends IInterface {

    String a(String packageName, String signature, String type) throws RemoteException;

    final class a_2 {
        public static final int a = IBinder.FIRST_CALL_TRANSACTION;

        private a_2() {
        }

        public static final class a_3 implements g_2 {
            public final IBinder a;

            public a_3(IBinder binder) {
                this.a = binder;
            }

            @Override
            public IBinder asBinder() {
                return a;
            }

            @Override
            public String a(String packageName, String signature, String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(packageName);
                    data.writeString(signature);
                    data.writeString(type);
                    a.transact(a_2.a, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
