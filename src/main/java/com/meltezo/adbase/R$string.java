/*
 * Holds the string resource ID as a static int field, and the class cannot be instantiated.
 */
package com.meltezo.adbase;

public final class R$string {
    public static int app_name = 2131953401;

    private R$string() {
    }
}
