/*
 * Gives touched views press feedback. The background takes ViewUtils.focusColor on ACTION_DOWN and
 * returns to normalColor on ACTION_UP or ACTION_CANCEL, with a refresh each time.
 */
package com.cymemex.rec.util;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

class TouchColorListener implements View.OnTouchListener {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    Drawable d = v.getBackground();
	    if (d != null) {
	        if (event.getAction() == MotionEvent.ACTION_DOWN) {
	            d.setColorFilter(ViewUtils.focusColor);
	            ViewUtils.refreshView(v);
	        }else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
	            d.setColorFilter(ViewUtils.normalColor);
	            ViewUtils.refreshView(v);
	        }
	    }
	    // Returning false leaves the event unconsumed, so the view's own click handling still
	    // runs.
	    return false;
	}
}
