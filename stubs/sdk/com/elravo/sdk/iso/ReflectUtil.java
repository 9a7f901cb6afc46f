/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo (a "Noah" ad-aggregation engine),
 * which can't be had here: only the members its adapters call.
 */
package com.elravo.sdk.iso;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reaches the mediation's own classes by name (so adapters link against any version): a method,
 * a field or a constructor of the named class, picked by name and argument count. A failure is
 * thrown as an IllegalStateException.
 */
public final class ReflectUtil {
    private ReflectUtil() {
    }

    public static Object invokeMethod(Object target, Object[] args, String className, String name, String signature) {
        try {
            for (Method m : Class.forName(className).getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) return m.invoke(target, args);
            }
            throw new NoSuchMethodException(className + "." + name + signature);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object getFieldValue(Object target, String className, String name, String type) {
        try {
            Field f = Class.forName(className).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object newInstance(Object[] args, String className, String signature) {
        try {
            for (Constructor<?> c : Class.forName(className).getConstructors()) {
                if (c.getParameterCount() == args.length) return c.newInstance(args);
            }
            throw new NoSuchMethodException(className + ".<init>" + signature);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
