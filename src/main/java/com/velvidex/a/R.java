package com.velvidex.a;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int custom_fade_in = 2130772007;
        public static int custom_fade_out = 2130772008;
        public static int slide_in_bottom = 2130772052;
        public static int slide_out_bottom = 2130772053;

        private anim() {
        }
    }

    public static final class attr {
        public static int itemIcon = 2130969216;
        public static int itemText = 2130969236;
        public static int itemText2 = 2130969237;
        public static int showArrow = 2130969846;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131099717;
        public static int colorAccent = 2131099738;
        public static int colorPrimary = 2131099739;
        public static int colorPrimaryDark = 2131099740;
        public static int color_EE1212 = 2131099828;
        public static int deep_stack = 2131099867;
        public static int dopamine_aqua_blue = 2131099912;
        public static int dopamine_azure_blue = 2131099913;
        public static int dopamine_blue_light = 2131099914;
        public static int dopamine_bubblegum_pink = 2131099915;
        public static int dopamine_canary_yellow = 2131099916;
        public static int dopamine_candy_pink = 2131099917;
        public static int dopamine_cobalt_blue = 2131099918;
        public static int dopamine_coral = 2131099919;
        public static int dopamine_fuchsia = 2131099920;
        public static int dopamine_golden_yellow = 2131099921;
        public static int dopamine_grass_green = 2131099922;
        public static int dopamine_green_bright = 2131099923;
        public static int dopamine_hot_pink = 2131099924;
        public static int dopamine_lemon_yellow = 2131099925;
        public static int dopamine_lime = 2131099926;
        public static int dopamine_lime_green = 2131099927;
        public static int dopamine_limeade_green = 2131099928;
        public static int dopamine_magenta = 2131099929;
        public static int dopamine_mango_orange = 2131099930;
        public static int dopamine_orange = 2131099931;
        public static int dopamine_orange_red = 2131099932;
        public static int dopamine_peach_orange = 2131099933;
        public static int dopamine_pink_light = 2131099934;
        public static int dopamine_rose_pink = 2131099935;
        public static int dopamine_sky_blue = 2131099936;
        public static int dopamine_spring_green = 2131099937;
        public static int dopamine_sunshine_yellow = 2131099938;
        public static int dopamine_tangerine = 2131099939;
        public static int dopamine_turquoise = 2131099940;
        public static int dopamine_yellow_bright = 2131099941;
        public static int gray = 2131099948;
        public static int gray_light = 2131099949;
        public static int half_translate = 2131099950;
        public static int light_black = 2131099990;
        public static int main_color_1 = 2131100426;
        public static int main_color_2 = 2131100427;
        public static int main_color_3 = 2131100428;
        public static int morandi_ash_blue = 2131100593;
        public static int morandi_beige_yellow = 2131100594;
        public static int morandi_blue = 2131100595;
        public static int morandi_blue_2 = 2131100596;
        public static int morandi_clay_red = 2131100597;
        public static int morandi_coral_pink = 2131100598;
        public static int morandi_dusty_purple = 2131100599;
        public static int morandi_fern_green = 2131100600;
        public static int morandi_green = 2131100601;
        public static int morandi_grey_blue = 2131100602;
        public static int morandi_lavender = 2131100603;
        public static int morandi_lavender_grey = 2131100604;
        public static int morandi_lilac = 2131100605;
        public static int morandi_mint_green = 2131100606;
        public static int morandi_moss_green = 2131100607;
        public static int morandi_olive_green = 2131100608;
        public static int morandi_olive_yellow = 2131100609;
        public static int morandi_pale_blue = 2131100610;
        public static int morandi_peach_pink = 2131100611;
        public static int morandi_periwinkle = 2131100612;
        public static int morandi_pink = 2131100613;
        public static int morandi_powder_blue = 2131100614;
        public static int morandi_purple = 2131100615;
        public static int morandi_rose_brown = 2131100616;
        public static int morandi_rust_red = 2131100617;
        public static int morandi_sage_green = 2131100618;
        public static int morandi_salmon_pink = 2131100619;
        public static int morandi_soft_pink = 2131100620;
        public static int morandi_tea_green = 2131100621;
        public static int morandi_warm_yellow = 2131100622;
        public static int morandi_yellow = 2131100623;
        public static int stack = 2131100770;
        public static int status_bar_color = 2131100771;
        public static int text_color = 2131100785;
        public static int top_bar_color = 2131100791;
        public static int white = 2131100870;

        private color() {
        }
    }

    public static final class dimen {
        public static int margin_12 = 2131166021;
        public static int margin_16 = 2131166022;
        public static int margin_3 = 2131166023;
        public static int margin_32 = 2131166024;
        public static int margin_8 = 2131166025;
        public static int radius_16 = 2131166276;
        public static int txt_14 = 2131166305;
        public static int txt_16 = 2131166306;
        public static int txt_24 = 2131166307;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int agree_dialog_bg = 2131230872;
        public static int bg_privacy_agree = 2131232691;
        public static int edittext_border = 2131233582;
        public static int ic_back = 2131233588;
        public static int ic_close = 2131233600;
        public static int ic_mine_1 = 2131233616;
        public static int ic_mine_2 = 2131233617;
        public static int ic_mine_3 = 2131233618;
        public static int ic_mine_4 = 2131233619;
        public static int ic_nav_1 = 2131233626;
        public static int ic_nav_2 = 2131233627;
        public static int ic_nav_3 = 2131233628;
        public static int ic_nav_4 = 2131233629;
        public static int ic_nav_5 = 2131233630;
        public static int ic_right = 2131233632;
        public static int img = 2131234899;
        public static int login_btn_bg = 2131236333;
        public static int logout_btn_bg = 2131236341;
        public static int main_bg = 2131236353;
        public static int my_radius = 2131236402;
        public static int white_round_bg = 2131238138;

        private drawable() {
        }
    }

    public static final class id {
        public static int app_status_bar = 2131362464;
        public static int bottom_navigation_view = 2131362505;
        public static int btn_back = 2131362519;
        public static int btn_login = 2131362522;
        public static int btn_logout = 2131362523;
        public static int btn_register = 2131362527;
        public static int container = 2131362578;
        public static int content_tv = 2131362584;
        public static int cv_mine_1 = 2131362596;
        public static int cv_mine_2 = 2131362597;
        public static int cv_mine_3 = 2131362598;
        public static int cv_mine_4 = 2131362599;
        public static int cv_mine_5 = 2131362600;
        public static int et_confirm_password = 2131362736;
        public static int et_password = 2131362737;
        public static int et_username = 2131362738;
        public static int imageview = 2131362846;
        public static int iv_arrow = 2131362867;
        public static int iv_close = 2131362870;
        public static int iv_icon = 2131362875;
        public static int main = 2131363649;
        public static int my_img = 2131363719;
        public static int privacy_bg = 2131364280;
        public static int privacy_close = 2131364281;
        public static int privacy_content_bg = 2131364282;
        public static int privacy_title_layout = 2131364283;
        public static int rv = 2131364343;
        public static int tab_1 = 2131364547;
        public static int tab_2 = 2131364548;
        public static int tab_3 = 2131364549;
        public static int tab_4 = 2131364550;
        public static int tab_5 = 2131364551;
        public static int tag_gold_type = 2131364556;
        public static int tag_gold_value = 2131364557;
        public static int title_bg = 2131364598;
        public static int title_name = 2131364599;
        public static int title_tv = 2131364601;
        public static int tv_agree = 2131364663;
        public static int tv_back = 2131364670;
        public static int tv_date = 2131364675;
        public static int tv_disagree = 2131364676;
        public static int tv_privacy_content = 2131364701;
        public static int tv_privacy_hint = 2131364702;
        public static int tv_register_link = 2131364706;
        public static int tv_show_content = 2131364713;
        public static int tv_show_title = 2131364714;
        public static int tv_text = 2131364718;
        public static int tv_text_2 = 2131364719;
        public static int tv_title = 2131364721;
        public static int tv_username = 2131364727;
        public static int view_pager = 2131364770;
        public static int web_login = 2131364802;
        public static int web_webview = 2131364803;
        public static int wv = 2131364816;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_h5 = 2131558509;
        public static int activity_login = 2131558554;
        public static int activity_main_a = 2131558562;
        public static int activity_register = 2131558613;
        public static int activity_web_view = 2131558670;
        public static int app_status_bar_layout = 2131558835;
        public static int custom_item = 2131558841;
        public static int dialog_text_detail_layout = 2131558879;
        public static int fragment_tab_1_layout = 2131558881;
        public static int fragment_tab_2_layout = 2131558882;
        public static int fragment_tab_3_layout = 2131558883;
        public static int fragment_tab_4_layout = 2131558884;
        public static int fragment_tab_5_layout = 2131558885;
        public static int layout_privacy_dialog_a = 2131559083;
        public static int lv_item = 2131559092;
        public static int top_bar_layout = 2131559318;

        private layout() {
        }
    }

    public static final class menu {
        public static int navigation = 2131689473;

        private menu() {
        }
    }

    public static final class string {
        public static int app_title = 2131953402;
        public static int app_ysxy = 2131953403;
        public static int back_login_hint = 2131953456;
        public static int confirm_pwd = 2131953551;
        public static int confirm_pwd_hint = 2131953552;
        public static int copy_hint = 2131953553;
        public static int go_register_hint = 2131953830;
        public static int login = 2131957122;
        public static int login_success = 2131957127;
        public static int logout = 2131957129;
        public static int logout_success = 2131957130;
        public static int mine_1_hint_txt = 2131957214;
        public static int mine_1_txt = 2131957215;
        public static int mine_2_hint_txt = 2131957216;
        public static int mine_2_txt = 2131957217;
        public static int mine_3_hint_txt = 2131957218;
        public static int mine_3_txt = 2131957219;
        public static int nav_1_txt = 2131957326;
        public static int nav_2_txt = 2131957327;
        public static int nav_3_txt = 2131957328;
        public static int nav_4_txt = 2131957329;
        public static int nav_5_txt = 2131957330;
        public static int privacy_confirm_content = 2131957583;
        public static int privacy_content = 2131957584;
        public static int privacy_hint_a = 2131957586;
        public static int pwd = 2131957589;
        public static int pwd_hint = 2131957590;
        public static int register = 2131957705;
        public static int register_fail = 2131957706;
        public static int register_success = 2131957707;
        public static int register_title = 2131957708;
        public static int user_name = 2131958201;
        public static int user_name_hint = 2131958202;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_A = 2132017236;
        public static int Base_Theme_H5 = 2132017251;
        public static int BaseDialog = 2132017450;
        public static int DialogAnimation = 2132017458;
        public static int DialogAnimation_Fade = 2132017461;
        public static int DialogAnimation_SlideBottom = 2132017462;
        public static int edit_text_style = 2132018358;
        public static int text_view_btn_style = 2132018379;

        private style() {
        }
    }

    public static final class styleable {
        public static int CustomMineItemView_itemIcon = 0;
        public static int CustomMineItemView_itemText = 1;
        public static int CustomMineItemView_itemText2 = 2;
        public static int CustomMineItemView_showArrow = 3;
        public static int[] CustomMineItemView = {2130969216, 2130969236, 2130969237, 2130969846};

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132148225;
        public static int data_extraction_rules = 2132148227;

        private xml() {
        }
    }
}
