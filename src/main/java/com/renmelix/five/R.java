package com.renmelix.five;

public final class R {

    public static final class anim {
        public static final int rec_banner_up_in = 2130968576;
        public static final int rec_banner_up_out = 2130968577;
        public static final int rec_icon_popup = 2130968578;
        public static final int rec_pb_loading = 2130968579;
        public static final int rec_spot_left_in = 2130968580;
        public static final int rec_spot_right_out = 2130968581;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int bisque = 2131296262;
        public static final int black = 2131296257;
        public static final int blue = 2131296264;
        public static final int lightyellow = 2131296261;
        public static final int red = 2131296263;
        public static final int transHalf = 2131296260;
        public static final int transparent = 2131296259;
        public static final int white = 2131296256;
        public static final int yellow = 2131296258;
    }

    public static final class dimen {
        public static final int img_child_height = 2131099651;
        public static final int img_title_height = 2131099648;
        public static final int img_title_padding_top = 2131099649;
        public static final int layout_margin_top = 2131099650;
        public static final int rec_banner_icon_margin = 2131099653;
        public static final int rec_banner_icon_width = 2131099652;
        public static final int rec_banner_text_des_size = 2131099655;
        public static final int rec_banner_text_title_size = 2131099654;
        public static final int welcom_btn_height = 2131099658;
        public static final int welcom_btn_margin_top = 2131099660;
        public static final int welcom_btn_text_size = 2131099659;
        public static final int welcom_btn_width = 2131099657;
        public static final int welcom_icon_width = 2131099656;
        public static final int welcom_text_size = 2131099661;
    }

    public static final class drawable {
        public static final int andke = 2130837504;
        public static final int bg_port = 2130837505;
        public static final int btn_blue_focused = 2130837506;
        public static final int btn_blue_normal = 2130837507;
        public static final int btn_blue_selector = 2130837508;
        public static final int btn_blue_tap = 2130837509;
        public static final int btn_default_normal = 2130837510;
        public static final int btn_default_pressed = 2130837511;
        public static final int btn_default_selected = 2130837512;
        public static final int btn_gray_focused = 2130837513;
        public static final int btn_gray_normal = 2130837514;
        public static final int btn_gray_selector = 2130837515;
        public static final int btn_gray_tap = 2130837516;
        public static final int btn_menu = 2130837517;
        public static final int chess_bg = 2130837518;
        public static final int chess_black = 2130837519;
        public static final int chess_board = 2130837520;
        public static final int chess_new = 2130837521;
        public static final int chess_white = 2130837522;
        public static final int closet = 2130837523;
        public static final int dialog_bg = 2130837524;
        public static final int effect_off = 2130837525;
        public static final int effect_on = 2130837526;
        public static final int group = 2130837527;
        public static final int guide = 2130837528;
        public static final int happy = 2130837529;
        public static final int help = 2130837530;
        public static final int icon = 2130837531;
        public static final int light = 2130837532;
        public static final int lock = 2130837533;
        public static final int logo = 2130837534;
        public static final int quit = 2130837535;
        public static final int rec_banner_bg = 2130837536;
        public static final int rec_bg_config = 2130837537;
        public static final int rec_bg_line = 2130837538;
        public static final int rec_close = 2130837539;
        public static final int rec_icon_default = 2130837540;
        public static final int rec_icons_bg = 2130837541;
        public static final int rec_no_ad = 2130837542;
        public static final int rec_progress = 2130837543;
        public static final int rec_switch_off = 2130837544;
        public static final int rec_switch_on = 2130837545;
        public static final int rec_text_banner = 2130837546;
        public static final int rec_text_splash = 2130837547;
        public static final int rec_text_spot = 2130837548;
        public static final int rec_text_title = 2130837549;
        public static final int regret = 2130837550;
        public static final int share = 2130837551;
        public static final int sorry = 2130837552;
        public static final int sound_off = 2130837553;
        public static final int sound_on = 2130837554;
        public static final int welcome = 2130837555;
    }

    public static final class id {
        public static final int MENU_About = 2131427380;
        public static final int MENU_Effect = 2131427379;
        public static final int MENU_Help = 2131427381;
        public static final int MENU_Quit = 2131427382;
        public static final int MENU_Regret = 2131427377;
        public static final int MENU_Sound = 2131427378;
        public static final int adLayout = 2131427340;
        public static final int app_score = 2131427374;
        public static final int app_version = 2131427373;
        public static final int btn_back = 2131427336;
        public static final int btn_config_ok = 2131427353;
        public static final int btn_menu = 2131427339;
        public static final int btn_new = 2131427337;
        public static final int btn_regret = 2131427338;
        public static final int chess_board = 2131427334;
        public static final int chess_turn_black = 2131427330;
        public static final int chess_turn_white = 2131427331;
        public static final int game_view = 2131427335;
        public static final int guide_ok = 2131427342;
        public static final int guide_view_layout = 2131427341;
        public static final int layout_for_banner = 2131427344;
        public static final int layout_for_splash = 2131427350;
        public static final int layout_for_spot = 2131427347;
        public static final int layout_game_view = 2131427328;
        public static final int layout_welcome = 2131427366;
        public static final int menu_effect = 2131427370;
        public static final int menu_more = 2131427371;
        public static final int menu_sound = 2131427369;
        public static final int no_ad = 2131427376;
        public static final int quit = 2131427372;
        public static final int rec_banner_bg = 2131427354;
        public static final int rec_banner_content = 2131427357;
        public static final int rec_banner_icon = 2131427355;
        public static final int rec_banner_title = 2131427356;
        public static final int rec_notify_content = 2131427362;
        public static final int rec_notify_icon = 2131427360;
        public static final int rec_notify_title = 2131427361;
        public static final int relativeLayout1 = 2131427329;
        public static final int share = 2131427375;
        public static final int spot_close = 2131427359;
        public static final int spot_img = 2131427358;
        public static final int switch_banner = 2131427346;
        public static final int switch_splash = 2131427352;
        public static final int switch_spot = 2131427349;
        public static final int text_banner = 2131427345;
        public static final int text_player1 = 2131427332;
        public static final int text_player2 = 2131427333;
        public static final int text_splash = 2131427351;
        public static final int text_spot = 2131427348;
        public static final int text_title = 2131427343;
        public static final int umeng_update_content = 2131427363;
        public static final int umeng_update_id_cancel = 2131427365;
        public static final int umeng_update_id_ok = 2131427364;
        public static final int vs_computer = 2131427367;
        public static final int vs_human = 2131427368;
    }

    public static final class layout {
        public static final int game_view = 2130903040;
        public static final int guide_view = 2130903041;
        public static final int help_view = 2130903042;
        public static final int rec_ad_config_view = 2130903043;
        public static final int rec_layout_banner_view = 2130903044;
        public static final int rec_layout_spot_view = 2130903045;
        public static final int rec_status_bar_notify = 2130903046;
        public static final int update_dialog = 2130903047;
        public static final int welcome = 2130903048;
    }

    public static final class menu {
        public static final int menu = 2131361792;
    }

    public static final class raw {
        public static final int bg_music1 = 2131034112;
        public static final int bg_music2 = 2131034113;
        public static final int bg_music3 = 2131034114;
        public static final int bg_music4 = 2131034115;
        public static final int fall = 2131034116;
        public static final int lose = 2131034117;
        public static final int start = 2131034118;
        public static final int win = 2131034119;
    }

    public static final class string {
        public static final int UMNewVersion = 2131165195;
        public static final int UMNotNow = 2131165199;
        public static final int UMTargetSize = 2131165196;
        public static final int UMUpdateNow = 2131165198;
        public static final int UMUpdateTitle = 2131165194;
        public static final int UMWIFI = 2131165197;
        public static final int app_name = 2131165200;
        public static final int app_score = 2131165208;
        public static final int ctr_back = 2131165221;
        public static final int ctr_menu = 2131165224;
        public static final int ctr_new = 2131165222;
        public static final int ctr_regret = 2131165223;
        public static final int down_title = 2131165227;
        public static final int help_content = 2131165239;
        public static final int loading_error = 2131165226;
        public static final int menu_about = 2131165228;
        public static final int menu_effect_off = 2131165237;
        public static final int menu_effect_on = 2131165236;
        public static final int menu_help = 2131165229;
        public static final int menu_more = 2131165230;
        public static final int menu_quit = 2131165232;
        public static final int menu_regret = 2131165233;
        public static final int menu_sound_off = 2131165235;
        public static final int menu_sound_on = 2131165234;
        public static final int menu_tip = 2131165231;
        public static final int new_ok = 2131165241;
        public static final int ok_btn = 2131165238;
        public static final int player_0 = 2131165203;
        public static final int player_1 = 2131165204;
        public static final int player_2 = 2131165205;
        public static final int player_computer = 2131165206;
        public static final int quit = 2131165240;
        public static final int quit_confirm = 2131165225;
        public static final int rec_about_content = 2131165184;
        public static final int rec_config_cancel = 2131165185;
        public static final int rec_config_ok = 2131165186;
        public static final int rec_email = 2131165193;
        public static final int rec_goto_offical = 2131165190;
        public static final int rec_no_network = 2131165187;
        public static final int rec_no_source = 2131165191;
        public static final int rec_not_offical = 2131165189;
        public static final int rec_warning = 2131165188;
        public static final int rec_web_site = 2131165192;
        public static final int t_complete_back = 2131165218;
        public static final int t_complete_computerLose = 2131165213;
        public static final int t_complete_computerLose_title = 2131165210;
        public static final int t_complete_computerSurrender = 2131165214;
        public static final int t_complete_computerWon = 2131165215;
        public static final int t_complete_computerWon_title = 2131165209;
        public static final int t_complete_next_btn = 2131165219;
        public static final int t_complete_player1Won = 2131165216;
        public static final int t_complete_player2Won = 2131165217;
        public static final int t_complete_tie = 2131165212;
        public static final int t_complete_vsHuman_title = 2131165211;
        public static final int toast_wait = 2131165220;
        public static final int version_name = 2131165207;
        public static final int vs_computer = 2131165201;
        public static final int vs_human = 2131165202;
    }

    public static final class style {
        public static final int DialogActivity = 2131230721;
        public static final int StyleButtonMenu = 2131230722;
        public static final int rec_spot_dialog_anim = 2131230720;
    }
}
