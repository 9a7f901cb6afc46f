/*
 * Holds drawable resource IDs as public static int fields, with a private constructor so the class
 * cannot be instantiated. The fields are not final, so they can be reassigned at runtime.
 */
package com.meltezo.adsdkgroup;

public final class R$drawable {

    public static int reward_tip = 2131236737;

    public static int bg_lock = 2131232601;
    public static int bg_lock_edit = 2131232602;

    public static int ic_lock_voice_off = 2131233611;
    public static int ic_lock_voice_on = 2131233612;

    public static int ad_close2 = 2131230842;

    private R$drawable() {
    }
}
