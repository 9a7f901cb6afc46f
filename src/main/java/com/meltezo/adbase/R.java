package com.meltezo.adbase;

/**
 * Resource ids of the ad base library (the lock-screen video screen, its report dialog, the ad
 * container, the reward tip), one class for the decompiled R$drawable/$id/$layout/$string/$style/$xml
 * pieces, values kept.
 */
public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ad_close2 = 2131230842;
        public static int bg_lock = 2131232601;
        public static int bg_lock_edit = 2131232602;
        public static int ic_lock_voice_off = 2131233611;
        public static int ic_lock_voice_on = 2131233612;
        public static int reward_tip = 2131236737;
    }

    public static final class id {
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
        public static int tvSubmit = 2131364655;
        public static int tvTime = 2131364656;
        public static int videoView = 2131364759;
    }

    public static final class layout {
        public static int activity_diy_lock_ad_video = 2131558470;
        public static int ad_container = 2131558713;
        public static int dialog_report = 2131558878;
        public static int reward_tip_layout = 2131559269;
    }

    public static final class string {
        public static int app_name = 2131953401;
    }

    public static final class style {
        public static int AppTheme_FullScreen = 2132017170;
    }

    public static final class xml {
        public static int bd_file_paths = 2132148226;
        public static int file_paths = 2132148228;
        public static int fileprovider_paths = 2132148229;
        public static int gdt_file_path = 2132148230;
        public static int keep = 2132148231;
        public static int meishu_file_path = 2132148233;
        public static int network_security_config = 2132148235;
        public static int ow_file_paths = 2132148237;
        public static int provider_paths = 2132148238;
        public static int sigmob_provider_paths = 2132148239;
        public static int wfilepaths = 2132148242;
    }
}
