package com.cymemex.rec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.cymemex.rec.database.DbManager;
import com.cymemex.rec.download.NetworkUtil;
import com.cymemex.rec.util.AppInfo;
import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.CompletionCallback;
import com.cymemex.rec.util.DebugLog;
import com.cymemex.rec.util.DialogCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecManager {
	
	static Context context;
	static Handler handler;
	DbManager recStore;
	List recList = new ArrayList();
	static CompletionCallback recCallback;
	static AppInfo currentRec;
	private List excludedList = new ArrayList();
	
	volatile boolean updating = false;
	private long sentCount = 0L;

	static {
		handler = new RecHandler();
	}

	public RecManager(Context ctx) {
		context = ctx;

		recStore = DbManager.getInstance(context);

		excludedList = AppUtil.getUserAppPackages(context);
	}

	public void showRec(CompletionCallback listener) {

		recCallback = listener;

		if (recStore.getAbcdLong("h", 1L) == 0) {
			DebugLog.logError("RecManager", "Can not do rec right now.");
			if (recCallback != null)
				recCallback.onComplete();
		} else {
			recList = recStore.getAllRecords();
			// filter rec list
			AppUtil.filterRecs(recStore, recList, excludedList);
			
			if (recList.size() == 0) {
				DebugLog.logError("RecManager", "List empty, got nothing to show...");
				if (recCallback != null)
					recCallback.onComplete();
			} else {
				currentRec = (AppInfo) recList.get(0);
				recStore.saveAbcdValue("a", System.currentTimeMillis() + "");
				recStore.saveAbcdValue("b", (sentCount + 1) + "");
				
				// new record
				recStore.saveRecord(currentRec.getAppId(), currentRec.getActiveType(), 
						currentRec.getAppPackage(), AppUtil.recViewNames[0]);

				// start a thread to update picture
				new UpdateThread(this, currentRec.getAppIcon()).start();
			}
		}
	}
	
	private boolean isUpdateDue() {
		
		boolean update = true;
		
		recList = recStore.getAllRecords();
		
		if (recList.size() != 0) {
			// Not the first time, so check interval
			long timeA = recStore.getDefLong("a", 0L);
			long timeB = recStore.getDefLong("b", 5L);
			if (Math.abs(System.currentTimeMillis() - timeA) / (60 * 60 * 1000) < timeB) {
				update = false;
			}
		}
		
		return update;
	}
	
	public void updateRecList(DialogCallback listener) {
		
		if (isUpdateDue()) {
			DebugLog.logInfo("RecManager", "It's time to update the rec list now");
			if (updating) {
				if (listener != null) {
					listener.onFail();
				}
			} else {
				updating = true;
				new RecFetchThread(this, listener).start();
			}
		} else {
			DebugLog.logError("RecManager", "Don't need to update the rec list");
			if (listener != null) {
				listener.onSuccess();
			}
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	public boolean canNotify() {
		
		boolean ok = true;
		
		// Judge if the interval is qualified
		long lastTime = recStore.getAbcdLong("a", 0L);
		long interval = recStore.getDefLong("c", 1L);
		long dayLimit = recStore.getAbcdLong("c", 3L);
		long endHour = recStore.getDefLong("d", 16L);
		long startHour = recStore.getDefLong("e", 2L);
		
		long currentTime = System.currentTimeMillis();
		sentCount = recStore.getAbcdLong("b", 0L);
		
		int hour = AppUtil.getDateField(currentTime, Calendar.HOUR_OF_DAY);
		int dayofweek = AppUtil.getDateField(currentTime, Calendar.DAY_OF_WEEK);
		boolean isWifi = NetworkUtil.getNetworkType(context) >= 2;
		
		if (!(hour < endHour && hour > startHour && !isWifi) ||
				dayofweek >= 7 || dayofweek <= 1) {
			
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			
			String lastDay = format.format(new Date(lastTime));
			String today = format.format(new Date(currentTime));
			
			if (today.equals(lastDay)) {
				
				if (sentCount < dayLimit) {
					
					if ((dayLimit - sentCount) * interval >= (24 - hour)) {
						return true;
					}
					DebugLog.logError("RecManager", "Today's rest hours are enough to send");
					if (Math.abs(currentTime - lastTime) / (3600 * 1000) >= interval) {
						return true;
					}
					DebugLog.logError("RecManager", "Not meet the rec interval," + interval + " hour(s)");
				} else {
					DebugLog.logError("RecManager", "Already sent the pre-set max times, quit");
				}
				ok = false;
			} else {
				DebugLog.logInfo("RecManager", "Last time was yesterday or earlier");
				if (sentCount > 0) {
					// reset
					sentCount = 0L;
					recStore.saveAbcdValue("b", sentCount + "");
				}
			}
			
		} else {
			DebugLog.logInfo("canSendNotify", "not in the rec time range");
			ok = false;
		}
		
		return ok;
	}
}
