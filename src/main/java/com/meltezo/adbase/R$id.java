/*
 * Holds the view resource IDs as static int fields looked up by name, and its private constructor
 * stops instances from being made.
 */
package com.meltezo.adbase;

public final class R$id {
    public static int adFlag = 2131362163;
    public static int ad_action = 2131362164;
    public static int ad_desc = 2131362165;
    public static int ad_icon = 2131362166;
    public static int ad_image = 2131362167;
    public static int ad_title = 2131362169;
    public static int etContent = 2131362735;
    public static int gdt_ad_container = 2131362790;
    public static int gdt_mediaView = 2131362791;
    public static int image_container = 2131362845;
    public static int ivVoice = 2131362863;
    public static int main = 2131363649;
    /**
     * tv0 to tv2 and tvReason0 to tvReason4 are the report dialog's choices, and
     * DiyLockAdVideoActivity gives each of them one shared click listener.
     */
    public static int tv0 = 2131364643;
    public static int tv1 = 2131364644;
    public static int tv2 = 2131364645;
    public static int tvClose = 2131364646;
    public static int tvDes = 2131364647;
    public static int tvFeedback = 2131364648;
    public static int tvReason0 = 2131364649;
    public static int tvReason1 = 2131364650;
    public static int tvReason2 = 2131364651;
    public static int tvReason3 = 2131364652;
    public static int tvReason4 = 2131364653;
    public static int tvReason5 = 2131364654;
    /**
     * tvSubmit counts as a choice only once etContent holds text.
     */
    public static int tvSubmit = 2131364655;
    /**
     * tvTime shows the countdown in whole seconds, then the reward notice.
     */
    public static int tvTime = 2131364656;
    public static int videoView = 2131364759;

    private R$id() {
    }
}
