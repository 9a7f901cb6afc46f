/*
 * Stand-in for the ByteDance convert SDK's (obfuscated, not served from Maven Central) client of
 * the ASUS id service "com.asus.msa.SupplementaryDID.IDidAidlInterface": a() asks the bound
 * service for the id over Binder (transaction a_2.a). Only the members the app calls.
 */
package com.bytedance.ads.convert.flat.j;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface d_2 extends IInterface {

    String a() throws RemoteException;

    final class a_2 {
        public static final int a = IBinder.FIRST_CALL_TRANSACTION;

        private a_2() {
        }

        public static final class a_3 implements d_2 {
            public final IBinder a;

            public a_3(IBinder binder) {
                this.a = binder;
            }

            @Override
            public IBinder asBinder() {
                return a;
            }

            @Override
            public String a() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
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
