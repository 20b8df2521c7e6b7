/*
 * Callback reporting an action's outcome through onSuccess or onFail.
 */
package com.cymemex.rec.util;

public interface DialogCallback {
	public void onFail();
	public void onSuccess();
}
