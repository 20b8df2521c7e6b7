/*
 * Receives show, hide and dismiss events for a displayed component.
 */
package com.cymemex.rec.util;

public interface LifecycleCallback {
	public void onShow();
	public void onHide();
	public void onDismiss();
}
