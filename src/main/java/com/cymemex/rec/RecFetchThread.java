package com.cymemex.rec;

import android.os.Looper;
import android.util.Log;

import com.cymemex.rec.download.NetworkUtil;
import com.cymemex.rec.util.AppInfo;
import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.DebugLog;
import com.cymemex.rec.util.DialogCallback;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Update the rec list
 *
 */
class RecFetchThread extends Thread {
	
	DialogCallback listener;
	final RecManager manager;
	
	public RecFetchThread(RecManager mgr, DialogCallback obj) {
		manager = mgr;
		listener = obj;
	}
	
	@Override
	public void run() {
		
		try {
			String response = NetworkUtil.fetchRecList(RecManager.context, AppUtil.officialUrl + "/?a=rec");

			if (response != null) {
				manager.recList.clear();

				int len = response.length();
				DebugLog.logInfo("RecManager", response.substring(0, len <= 320 ? len : 320));

				int i = response.indexOf("{");
				if (i > 0) {
					Log.e("RecManager", "Json Data Wrong with BOM");
				}

				response = response.substring(i > -1 ? i : 0);
				JSONObject root = new JSONObject(response);
				JSONArray list = root.optJSONArray("appList");
				
				if (list == null) {
					throw new RuntimeException("Data type wrong, cannot parse json...");
				} else {
					// Put Control data
					Map dataMap = new TreeMap();
					
					dataMap.put("b", root.optString("updateInterval", "2"));
					dataMap.put("c", root.optString("recInterval", "1"));
					dataMap.put("d", root.optString("recStartTime", "0"));
					dataMap.put("e", root.optString("recEndTime", "0"));
					dataMap.put("f", root.optString("activeTime", "2"));
					dataMap.put("g", root.optString("activeInterval", "1"));	

					dataMap.put("i", root.optString("deviceId", "0"));
					dataMap.put("k", root.optString("bannerMax", "3"));
					dataMap.put("l", root.optString("spotMax", "5"));
					dataMap.put("m", root.optString("gameWinMax", "5"));
					dataMap.put("n", root.optString("scoreWin", "5"));
					dataMap.put("o", root.optString("scoreClickAd", "5"));
					
					dataMap.put("p", root.optString("ra1w", "100"));
					dataMap.put("q", root.optString("ra2w", "150"));
					dataMap.put("r", root.optString("ra1m", "200"));
					dataMap.put("s", root.optString("ra4e", "250"));
					
					// Save to database
					manager.recStore.saveDefMap(dataMap);
					
					dataMap.clear();
					//Version
					dataMap.put("d", root.optString("latestVersion", "0"));
					dataMap.put("c", root.optString("recMax", "2"));
					dataMap.put("e", root.optString("selfAdRate", "30"));
					dataMap.put("f", root.optString("selfSpotRate", "30"));
					
					if (manager.recStore.getAbcdLong("h", 0L) == 0) {
						dataMap.put("h", root.optString("recOn", "1"));
					}
					
					// Save to database
					manager.recStore.saveAbcdMap(dataMap);
				}

				JSONObject json = null;
				for (int i1 = 0; i1 < list.length(); i1++) {
					json = (JSONObject) list.opt(i1);
					if (json != null) {
						manager.recList.add(new AppInfo(json));
					}
				}
				manager.recStore.saveDefValue("a", System.currentTimeMillis() + "");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (manager.recList.size() > 0) {
				// sync database -- clear table first
				manager.recStore.clearAbcTable();
				manager.recStore.saveRecords(manager.recList);
			}
			Looper.prepare();
			manager.updating = false;
			if (null != listener) {
				listener.onSuccess();
			}
		}
	}
}
