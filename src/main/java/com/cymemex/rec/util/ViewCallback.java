/*
 * Receives spot view events: shown, clicked, and refresh requests.
 */
package com.cymemex.rec.util;

public interface ViewCallback {
	public void onSpotShown();
	public void onSpotClicked();
	public void onRefresh();
}
