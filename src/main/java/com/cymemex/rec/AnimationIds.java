/*
 * Re-exports animation resource ids from R as constants; BannerView2 uses the two banner slide
 * animations as its flipper's in and out transitions.
 */
package com.cymemex.rec;

public final class AnimationIds {

    public static final int rec_pb_loading = R.anim.rec_pb_loading;
    public static final int rec_icon_popup = R.anim.rec_icon_popup;

    public static final int rec_banner_up_in = R.anim.rec_banner_up_in;

    public static final int rec_banner_up_out = R.anim.rec_banner_up_out;

    public static final int rec_spot_left_in = R.anim.rec_spot_left_in;
    public static final int rec_spot_right_out = R.anim.rec_spot_right_out;

}
