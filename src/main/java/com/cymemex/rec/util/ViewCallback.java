package com.cymemex.rec.util;

public interface ViewCallback {
	public void onPause2();
	public void onResume2();
	public void onRefresh();
}
