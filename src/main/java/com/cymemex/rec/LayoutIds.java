/*
 * Re-exports layout resource ids from R; BannerTextView inflates rec_layout_banner_view.
 */
package com.cymemex.rec;

public final class LayoutIds {

    public static final int rec_ad_config_view = R.layout.rec_ad_config_view;
    public static final int rec_layout_banner_view = R.layout.rec_layout_banner_view;
    public static final int rec_layout_spot_view = R.layout.rec_layout_spot_view;
    public static final int rec_status_bar_notify = R.layout.rec_status_bar_notify;

    public static final int update_dialog = R.layout.update_dialog;

}
