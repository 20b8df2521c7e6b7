// Stand-in for the update service's listener (com.umeng.update.UmengUpdateListener).
package com.umeng.update;

public interface UmengUpdateListener {

	// status: 0 a newer version (response filled), 1 none newer, 3 the check failed (response null).
	void onUpdateReturned(int status, UpdateResponse response);
}
