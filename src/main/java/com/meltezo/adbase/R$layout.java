/*
 * Holds the layout resource IDs as static int fields, and its private constructor stops instances
 * from being made.
 */
package com.meltezo.adbase;

public final class R$layout {
    public static int activity_diy_lock_ad_video = 2131558470;
    public static int ad_container = 2131558713;
    public static int dialog_report = 2131558878;
    public static int reward_tip_layout = 2131559269;

    private R$layout() {
    }
}
