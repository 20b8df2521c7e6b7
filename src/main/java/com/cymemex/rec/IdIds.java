/*
 * Re-exports view id constants from R. BannerTextView finds its title, content, icon and
 * background views through the rec_banner ids.
 */
package com.cymemex.rec;

public final class IdIds {

    public static final int rec_notify_icon = R.id.rec_notify_icon;
    public static final int rec_notify_title = R.id.rec_notify_title;
    public static final int rec_notify_content = R.id.rec_notify_content;
    public static final int spot_img = R.id.spot_img;
    public static final int spot_close = R.id.spot_close;
    /**
     * These four must exist in rec_layout_banner_view, or findViewById in BannerTextView returns
     * null.
     */
    public static final int rec_banner_title = R.id.rec_banner_title;
    public static final int rec_banner_bg = R.id.rec_banner_bg;
    public static final int rec_banner_icon = R.id.rec_banner_icon;
    public static final int rec_banner_content = R.id.rec_banner_content;
    public static final int text_title = R.id.text_title;

    public static final int layout_for_banner = R.id.layout_for_banner;
    public static final int switch_banner = R.id.switch_banner;
    public static final int text_banner = R.id.text_banner;
    public static final int layout_for_spot = R.id.layout_for_spot;
    public static final int switch_spot = R.id.switch_spot;
    public static final int text_spot = R.id.text_spot;
    public static final int layout_for_splash = R.id.layout_for_splash;
    public static final int switch_splash = R.id.switch_splash;
    public static final int text_splash = R.id.text_splash;
    public static final int btn_config_ok = R.id.btn_config_ok;

    /**
     * Update-dialog view ids, kept as a separate group.
     */
    public static final int umeng_update_content = R.id.umeng_update_content;
    public static final int umeng_update_id_ok = R.id.umeng_update_id_ok;
    public static final int umeng_update_id_cancel = R.id.umeng_update_id_cancel;

}
