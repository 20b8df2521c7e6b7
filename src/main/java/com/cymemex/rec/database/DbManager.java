package com.cymemex.rec.database;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cymemex.rec.util.AppInfo;

public class DbManager extends SQLiteOpenHelper {
	private static final String DB_NAME = "cymemex_rec.db";
	private static final int DB_VERSION = 1;
	private static final String[] REC_COLUMNS = {"appId", "autoDown", "activeType", "appOrder", "appName",
			"appPackage", "appDesc", "appIcon", "wapUrl", "apkUrl", "spotImg", "bannerImg"};

	private static DbManager instance;

	private DbManager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DbManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new DbManager(ctx.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE abc (appId INTEGER, autoDown INTEGER, activeType INTEGER, appOrder INTEGER,"
				+ " appName TEXT, appPackage TEXT, appDesc TEXT, appIcon TEXT, wapUrl TEXT, apkUrl TEXT,"
				+ " spotImg TEXT, bannerImg TEXT)");
		db.execSQL("CREATE TABLE def (k TEXT PRIMARY KEY, v TEXT)");
		db.execSQL("CREATE TABLE abcd (k TEXT PRIMARY KEY, v TEXT)");
		db.execSQL("CREATE TABLE efgh (k TEXT PRIMARY KEY, v TEXT)");
		// a appId, b package, d source, e activeType, c shows, h click time, i download-finished time, j refused
		db.execSQL("CREATE TABLE ghi (a INTEGER, b TEXT, d TEXT, e INTEGER, c INTEGER DEFAULT 0,"
				+ " h INTEGER DEFAULT 0, i INTEGER DEFAULT 0, j INTEGER DEFAULT 0, UNIQUE (b, d))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS abc");
		db.execSQL("DROP TABLE IF EXISTS def");
		db.execSQL("DROP TABLE IF EXISTS abcd");
		db.execSQL("DROP TABLE IF EXISTS efgh");
		db.execSQL("DROP TABLE IF EXISTS ghi");
		onCreate(db);
	}

	// SQLite cannot bind a null argument.
	private static String arg(String s) {
		return s == null ? "" : s;
	}

	// ---- rec list (abc) ----

	public synchronized List getAllRecords() {
		List list = new ArrayList();
		Cursor c = getReadableDatabase().query("abc", REC_COLUMNS, null, null, null, null, "appOrder");
		try {
			while (c.moveToNext()) {
				list.add(new AppInfo(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getString(4),
						c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9),
						c.getString(10), c.getString(11)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public synchronized void saveRecords(List appInfos) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (int n = 0; n < appInfos.size(); n++) {
				AppInfo info = (AppInfo) appInfos.get(n);
				ContentValues cv = new ContentValues();
				cv.put("appId", info.getAppId());
				cv.put("autoDown", info.getAutoDown());
				cv.put("activeType", info.getActiveType());
				cv.put("appOrder", info.getAppOrder());
				cv.put("appName", info.getAppName());
				cv.put("appPackage", info.getAppPackage());
				cv.put("appDesc", info.getAppDesc());
				cv.put("appIcon", info.getAppIcon());
				cv.put("wapUrl", info.getWapUrl());
				cv.put("apkUrl", info.getApkUrl());
				cv.put("spotImg", info.getSpotImg());
				cv.put("bannerImg", info.getBannerImg());
				db.insert("abc", null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized void clearAbcTable() {
		getWritableDatabase().delete("abc", null, null);
	}

	// ---- key-value tables (def, abcd, efgh) ----

	private String getValue(String table, String key) {
		Cursor c = getReadableDatabase().query(table, new String[]{"v"}, "k = ?", new String[]{arg(key)},
				null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	private long getLongValue(String table, String key, long def) {
		String v = getValue(table, key);
		if (v == null) {
			return def;
		}
		try {
			return Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private void saveValue(String table, String key, String value) {
		ContentValues cv = new ContentValues();
		cv.put("k", key);
		cv.put("v", value);
		getWritableDatabase().insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private void saveMap(String table, Map map) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			Iterator it = map.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry e = (Map.Entry) it.next();
				saveValue(table, String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized long getDefLong(String key, long def) {
		return getLongValue("def", key, def);
	}

	public synchronized void saveDefValue(String key, String value) {
		saveValue("def", key, value);
	}

	public synchronized void saveDefMap(Map map) {
		saveMap("def", map);
	}

	public synchronized long getAbcdLong(String key, long def) {
		return getLongValue("abcd", key, def);
	}

	public synchronized void saveAbcdValue(String key, String value) {
		saveValue("abcd", key, value);
	}

	public synchronized void saveAbcdMap(Map map) {
		saveMap("abcd", map);
	}

	public synchronized String getEfghValue(String key) {
		return getValue("efgh", key);
	}

	public synchronized void saveEfghValue(String key, String value) {
		saveValue("efgh", key, value);
	}

	// ---- per-app records (ghi), one row per (package, source) ----

	private void insertRow(SQLiteDatabase db, int appId, int activeType, String pkg, String source) {
		ContentValues cv = new ContentValues();
		cv.put("a", appId);
		cv.put("b", arg(pkg));
		cv.put("d", arg(source));
		cv.put("e", activeType);
		db.insertWithOnConflict("ghi", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
	}

	// Records a show.
	public synchronized void saveRecord(int appId, int activeType, String pkg, String source) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			insertRow(db, appId, activeType, pkg, source);
			db.execSQL("UPDATE ghi SET c = c + 1 WHERE b = ? AND d = ?", new Object[]{arg(pkg), arg(source)});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized void insertIfAbsent(int appId, String pkg, String source) {
		insertRow(getWritableDatabase(), appId, 0, pkg, source);
	}

	// Sets column c, h, i or j of the row; activeType does not select the row.
	public synchronized void updateField(String pkg, int activeType, String source, String column, long value) {
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		getWritableDatabase().update("ghi", cv, "b = ? AND d = ?", new String[]{arg(pkg), arg(source)});
	}

	public synchronized void deleteByPackage(String pkg) {
		getWritableDatabase().delete("ghi", "b = ?", new String[]{arg(pkg)});
	}

	public synchronized void clearGhiTable() {
		getWritableDatabase().delete("ghi", null, null);
	}

	public synchronized boolean isRefused(String pkg) {
		Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM ghi WHERE b = ? AND j > 0",
				new String[]{arg(pkg)});
		try {
			return c.moveToFirst() && c.getLong(0) > 0;
		} finally {
			c.close();
		}
	}

	public synchronized long getShowCount(String pkg) {
		Cursor c = getReadableDatabase().rawQuery("SELECT SUM(c) FROM ghi WHERE b = ?", new String[]{arg(pkg)});
		try {
			return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0L;
		} finally {
			c.close();
		}
	}
}
