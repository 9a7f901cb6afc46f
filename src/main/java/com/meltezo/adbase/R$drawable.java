/*
 * Holds the drawable resource IDs as static int fields, and its private constructor stops
 * instances from being made.
 */
package com.meltezo.adbase;

public final class R$drawable {
    public static int ad_close2 = 2131230842;
    public static int bg_lock = 2131232601;
    public static int bg_lock_edit = 2131232602;
    public static int ic_lock_voice_off = 2131233611;
    public static int ic_lock_voice_on = 2131233612;
    public static int reward_tip = 2131236737;

    private R$drawable() {
    }
}
