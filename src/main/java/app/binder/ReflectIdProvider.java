/*
 * Fetches the oaid by reflection. A static initializer loads a class by name, creates one instance
 * and looks up its getOAID(Context) method, and fetchId invokes that method on the instance.
 * isSupported is true only when all three lookups succeeded.
 */
package app.binder;

import android.content.Context;

import provider.IdProvider;

import java.lang.reflect.Method;

public final class ReflectIdProvider implements IdProvider {
    public static Class idProviderClass;
    public static Object idProviderInstance;
    public static Method getOaidMethod;

    static {
        // The steps run in order and stop at the first exception, so a class that loads but cannot
        // be instantiated leaves the instance and the method null.
        try {
            ReflectIdProvider.idProviderClass = Class.forName("com.android.id.impl.IdProviderImpl");
            ReflectIdProvider.idProviderInstance = ReflectIdProvider.idProviderClass.newInstance();
            ReflectIdProvider.getOaidMethod = ReflectIdProvider.idProviderClass.getMethod("getOAID", Context.class);
        }
        catch(Exception e) {
            e.getMessage();
        }
    }

    private String getOaid(Context context) {
        Object instance = ReflectIdProvider.idProviderInstance;
        Method method = ReflectIdProvider.getOaidMethod;
        if(instance != null && method != null) {
            try {
                Object value = method.invoke(instance, context);
                // A non-String return throws ClassCastException, which the catch below turns into
                // null like any other invocation failure.
                return value != null ? ((String)value) : null;
            }
            catch(Exception ignored) {
            }

        }

        return null;
    }

    @Override
    public IdResult fetchId(Context context) {
        try {
            IdResult idResult = new IdResult();
            idResult.oaid = this.getOaid(context);
            return idResult;
        }
        catch(Exception e) {
            e.getMessage();
            return null;
        }
    }

    @Override
    public boolean isSupported(Context context) {
        return ReflectIdProvider.idProviderClass != null && ReflectIdProvider.idProviderInstance != null && ReflectIdProvider.getOaidMethod != null;
    }
}
