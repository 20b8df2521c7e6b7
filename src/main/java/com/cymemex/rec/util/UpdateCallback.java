/*
 * Receives the result of an update check: no update, an update with its details, or checking
 * unavailable.
 */
package com.cymemex.rec.util;

public interface UpdateCallback {
	public void onNoUpdate();
	public void onUpdateAvailable(UpdateInfo ui);
	public void onUnavailable();
}
