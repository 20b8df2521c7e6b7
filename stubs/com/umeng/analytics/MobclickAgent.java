// Stand-in for the analytics service's agent (com.umeng.analytics.MobclickAgent): each call writes one log
// line with tag "MobclickAgent" instead of sending it anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}

	// For example "onEvent StartUpTime {time=3}".
	public static void onEvent(Context context, String eventId, Map<?, ?> map) {
		Log.i(TAG, "onEvent " + eventId + " " + map);
	}
}
