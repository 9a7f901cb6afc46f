/*
 * Holds the style resource ID as a static int field, and the class cannot be instantiated.
 */
package com.meltezo.adbase;

public final class R$style {
    public static int AppTheme_FullScreen = 2132017170;

    private R$style() {
    }
}
