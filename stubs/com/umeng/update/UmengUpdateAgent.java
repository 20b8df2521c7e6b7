// Stand-in for the update service's agent (com.umeng.update.UmengUpdateAgent): asks the rec server
// (System property "rec.server", default http://127.0.0.1:8080) at /api.php?op=update for the latest
// version and compares its versionCode with the installed one.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {

	// The settings change nothing here: this stand-in always checks over any network and never shows a
	// dialog of its own, the listener decides.
	static UmengUpdateListener updateListener;

	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void setDeltaUpdate(boolean delta) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void update(final Context context) {
		final String server = System.getProperty("rec.server", "http://127.0.0.1:8080");
		final UmengUpdateListener listener = updateListener;
		new Thread() {
			@Override
			public void run() {
				int status;
				UpdateResponse response = null;
				try {
					JSONObject json = new JSONObject(get(server + "/api.php?op=update"));
					int latest = json.getInt("versionCode");
					int installed = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0).versionCode;
					if (latest > installed) {
						response = new UpdateResponse();
						String path = json.optString("path");
						if (path.indexOf("://") < 0) {
							path = server + (path.startsWith("/") ? "" : "/") + path;
						}
						response.path = path;
						response.version = json.optString("version");
						response.updateLog = json.optString("updateLog");
						response.target_size = json.optString("target_size");
						status = 0;
					} else {
						status = 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
					status = 3;
					response = null;
				}
				final int s = status;
				final UpdateResponse r = response;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listener.onUpdateReturned(s, r);
					}
				});
			}
		}.start();
	}

	private static String get(String address) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setConnectTimeout(10 * 1000);
		connection.setReadTimeout(10 * 1000);
		try {
			if (connection.getResponseCode() != 200) {
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + address);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
