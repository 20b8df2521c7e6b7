/*
 * Re-exports two style resource ids from R under the same names.
 */
package com.cymemex.rec;

public final class StyleIds {

    public static final int rec_spot_dialog_anim = R.style.rec_spot_dialog_anim;

    public static final int DialogActivity = R.style.DialogActivity;

}
