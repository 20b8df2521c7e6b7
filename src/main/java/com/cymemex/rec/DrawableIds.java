/*
 * Re-exports drawable resource ids from R under the same names, so SDK code refers to its images
 * through one class.
 */
package com.cymemex.rec;

public final class DrawableIds {

    /**
     * Each button colour set has normal, tap and focused images, plus a selector drawable.
     */
    public static final int btn_blue_normal = R.drawable.btn_blue_normal;
    public static final int btn_blue_tap = R.drawable.btn_blue_tap;
    public static final int btn_blue_focused = R.drawable.btn_blue_focused;
    public static final int btn_blue_selector = R.drawable.btn_blue_selector;
    public static final int btn_gray_focused = R.drawable.btn_gray_focused;
    public static final int btn_gray_normal = R.drawable.btn_gray_normal;
    public static final int btn_gray_tap = R.drawable.btn_gray_tap;
    public static final int btn_gray_selector = R.drawable.btn_gray_selector;
    public static final int dialog_bg = R.drawable.dialog_bg;
    public static final int rec_banner_bg = R.drawable.rec_banner_bg;
    public static final int rec_bg_config = R.drawable.rec_bg_config;
    public static final int rec_bg_line = R.drawable.rec_bg_line;
    public static final int rec_close = R.drawable.rec_close;
    public static final int rec_icon_default = R.drawable.rec_icon_default;
    public static final int rec_icons_bg = R.drawable.rec_icons_bg;
    public static final int rec_no_ad = R.drawable.rec_no_ad;
    public static final int rec_progress = R.drawable.rec_progress;
    public static final int rec_switch_off = R.drawable.rec_switch_off;
    public static final int rec_switch_on = R.drawable.rec_switch_on;
    public static final int rec_text_banner = R.drawable.rec_text_banner;
    public static final int rec_text_splash = R.drawable.rec_text_splash;
    public static final int rec_text_spot = R.drawable.rec_text_spot;
    public static final int rec_text_title = R.drawable.rec_text_title;

}
