package com.cymemex.rec.util;

public interface DialogCallback {
	public void onOpen();
	public void onClose();
}
