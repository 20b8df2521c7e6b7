package com.cymemex.rec.util;

public interface ResultCallback {
	public void onStateChanged(int state);
	public void onMessage(int what, String msg);
	public void onResult(int what, String mime, String charset, String decodeString, boolean isLast);
	public void onProgress(int what, String name, int progress, String args);
	public void onError(int errorCode);
}
