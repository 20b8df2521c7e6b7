/*
 * Tints a view's background with ViewUtils.focusColor while the view holds focus, and with
 * ViewUtils.normalColor once it loses focus, refreshing the view after each change. Views without
 * a background are left untouched.
 */
package com.cymemex.rec.util;

import android.graphics.drawable.Drawable;
import android.view.View;

class FocusColorListener implements View.OnFocusChangeListener {
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	    Drawable d = v.getBackground();
	    if (d != null) {
	        if (hasFocus) {
	            d.setColorFilter(ViewUtils.focusColor);
	            ViewUtils.refreshView(v);
	        } else {
	            d.setColorFilter(ViewUtils.normalColor);
	            ViewUtils.refreshView(v);
	        }
	    }
	}
}
