/*
 * Holds the app_name string resource ID, and the class cannot be instantiated.
 */
package com.meltezo.adsdkgroup;

public final class R$string {

    public static int app_name = 2131953401;

    private R$string() {
    }
}
