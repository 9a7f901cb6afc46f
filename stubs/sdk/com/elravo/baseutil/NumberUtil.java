/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo (a "Noah" ad-aggregation engine),
 * which can't be had here: only the members its adapters call.
 */
package com.elravo.baseutil;

public final class NumberUtil {
    private NumberUtil() {
    }

    public static double parseDouble(String s, double def) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return def;
        }
    }
}
