/*
 * Re-exports string resource ids from R under the same names. BannerView2 shows rec_no_network in
 * a toast when a click arrives without network.
 */
package com.cymemex.rec;

public final class StringIds {

    public static final int rec_goto_offical = R.string.rec_goto_offical;
    public static final int rec_no_network = R.string.rec_no_network;
    public static final int rec_warning = R.string.rec_warning;
    public static final int rec_not_offical = R.string.rec_not_offical;
    public static final int rec_no_source = R.string.rec_no_source;
    public static final int rec_web_site = R.string.rec_web_site;
    public static final int rec_email = R.string.rec_email;
    public static final int rec_about_content = R.string.rec_about_content;
    public static final int rec_config_cancel = R.string.rec_config_cancel;
    public static final int rec_config_ok = R.string.rec_config_ok;

    /**
     * A second group of string ids, kept apart from the rec_ strings.
     */
    public static final int UMNewVersion = R.string.UMNewVersion;
    public static final int UMUpdateTitle = R.string.UMUpdateTitle;
    public static final int UMTargetSize = R.string.UMTargetSize;
    public static final int UMWIFI = R.string.UMWIFI;
    public static final int UMUpdateNow = R.string.UMUpdateNow;
    public static final int UMNotNow = R.string.UMNotNow;
}
