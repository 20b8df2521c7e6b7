package com.cymemex.rec.util;

public interface StatusCallback {
	public void onStart();
	public void onStop();
	public void onCancel();
	public void onFinish();
}
