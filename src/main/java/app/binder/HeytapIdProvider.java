/*
 * Reads the oaid from a bound system service, and hands the call to another IdProvider when the
 * service's package is absent or too old. The version check runs through versionCheck with the
 * context in args[0] and gates both fetchId and isSupported. fetchId binds the service through
 * BoundServiceCall. The binder callback computes a SHA-1 of this app's own first signing
 * certificate and passes it, with the app's package name, to g_2.a; the string returned becomes
 * the result's oaid.
 */
package app.binder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;

import executor.ExecutorFactory;
import provider.IdProvider;

import com.bytedance.ads.convert.flat.j.g_2;

import java.security.MessageDigest;

public final class HeytapIdProvider implements IdProvider {
    /**
     * May be null; then fetchId always tries the service, and isSupported reports the version
     * check alone.
     */
    public final IdProvider fallback;
    public ExecutorFactory versionCheck;

    public HeytapIdProvider(IdProvider fallback) {
        this.versionCheck = new ExecutorFactory() {
            @Override
            public Object compute(Object[] args) {
                boolean supported;
                boolean newEnough = false;
                try {
                    PackageInfo packageInfo = ((Context)args[0]).getPackageManager().getPackageInfo("com.heytap.openid", 0);
                    if(packageInfo == null) {
                        supported = false;
                    }
                    else {
                        // getLongVersionCode exists only from API 28, so older releases read the
                        // int versionCode.
                        long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : ((long)packageInfo.versionCode);
                        // Any installed version of 1 or more passes, so the check fails only for a
                        // missing package, a version below 1, or an exception.
                        if(versionCode >= 1L) {
                            newEnough = true;
                        }
                        supported = newEnough;
                    }

                    return supported;
                }
                catch(Exception ignored) {
                    return false;
                }
            }
        };
        this.fallback = fallback;
    }

    @Override
    public IdResult fetchId(Context context) {
        // With a fallback present, an unsupported service package sends the whole call to the
        // fallback; without one, the service is tried anyway.
        if(this.fallback != null && !((boolean)(((Boolean)this.versionCheck.invoke(new Object[]{context}))))) {
            return this.fallback.fetchId(context);
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
        intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
        String result = ((String)new BoundServiceCall(context, intent, new BoundServiceCall.BinderCallback() {
            @Override
            public Object convert(IBinder binder) {
                if(binder == null) {
                    return null;
                }

                IInterface iInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
                // A g_2 in the same process is used as is; any other binder is wrapped in
                // g_2.a_2.a_3.
                return iInterface == null || !(iInterface instanceof g_2) ? new g_2.a_2.a_3(binder) : ((g_2)iInterface);
            }

            @Override
            public Object convert(Object o) throws RemoteException {
                g_2 openId = (g_2)o;
                if(openId == null) {
                    return null;
                }

                String oaid = null;
                Signature[] signatures = null;
                try {
                    // GET_SIGNATURES makes packageInfo.signatures populated.
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                    if(packageInfo != null) {
                        signatures = packageInfo.signatures;
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                // Hex-encoded SHA-1 of the app's first signing certificate
                String signatureHash = null;
                if(signatures != null && signatures.length > 0) {
                    byte[] bytes = signatures[0].toByteArray();
                    try {
                        MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                        if(messageDigest != null) {
                            byte[] digest = messageDigest.digest(bytes);
                            StringBuilder builder = new StringBuilder();
                            for(int i = 0; i < digest.length; ++i) {
                                // OR-ing 0x100 forces three hex digits, so the substring keeps two
                                // digits with a leading zero: byte 0x0A gives 0x10A, then "10a",
                                // then "0a".
                                builder.append(Integer.toHexString(digest[i] & 0xFF | 0x100).substring(1, 3));
                            }

                            signatureHash = builder.toString();
                        }
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }

                // When there are no signatures or the digest fails, the hash stays null, so the
                // service is never called and the oaid stays null.
                if(!TextUtils.isEmpty(signatureHash)) {
                    oaid = openId.a(context.getPackageName(), signatureHash, "OUID");
                }

                return oaid;
            }
        }).execute());
        // An IdResult is returned even when result is null, unlike ServiceIdProvider, which
        // returns null for an empty string.
        IdResult idResult = new IdResult();
        idResult.oaid = result;
        return idResult;
    }

    @Override
    public boolean isSupported(Context context) {
        if(context == null) {
            return false;
        }

        boolean versionCheck = (boolean)(((Boolean)this.versionCheck.invoke(new Object[]{context})));
        // A null fallback or a passing check returns the check's own value; otherwise the answer
        // is the fallback's isSupported.
        return this.fallback == null || versionCheck ? versionCheck : this.fallback.isSupported(context);
    }
}
