/*
 * Attaches touch and focus listeners to a view and holds the two lighting filters they can use.
 * focusColor multiplies each colour channel by 0xAA/0xFF, about two thirds, while normalColor
 * multiplies by one and leaves colours unchanged.
 */
package com.cymemex.rec.util;

import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.view.View;

/**
 * Darkens a view's background while it is pressed or focused.
 */
public class ViewUtils {

    public static ColorFilter focusColor = new LightingColorFilter(0xFFAAAAAA, 0);
    public static ColorFilter normalColor = new LightingColorFilter(0xFFFFFFFF, 0);

    public static void addPressEffect(View view) {
        view.setOnTouchListener(new TouchColorListener());
        view.setOnFocusChangeListener(new FocusColorListener());
    }

    public static void refreshView(View view) {
        view.invalidate();
    }
}
