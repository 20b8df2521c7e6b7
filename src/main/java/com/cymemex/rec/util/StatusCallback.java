/*
 * Receives ad lifecycle events: loaded, clicked, failed and ended.
 */
package com.cymemex.rec.util;

public interface StatusCallback {
	public void onAdEnd();
	public void onAdClick();
	public void onAdFailed();
	public void onAdLoaded();
}
