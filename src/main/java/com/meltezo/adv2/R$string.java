/*
 * Holds the integer resource id used for the app's name string.
 */
package com.meltezo.adv2;

public final class R$string {

    public static int app_name = 2131953401;

    private R$string() {
    }
}
