/*
 * Single-method callback, onComplete, for reporting that an operation has finished.
 */
package com.cymemex.rec.util;

public interface CompletionCallback {
	public void onComplete();
}
