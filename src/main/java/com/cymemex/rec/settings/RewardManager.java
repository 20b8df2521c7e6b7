package com.cymemex.rec.settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.cymemex.rec.database.DbManager;
import com.cymemex.rec.util.DesCrypto;

public class RewardManager {
	private static final String PREFS = "rec_reward";
	private static final long DAY = 24L * 60 * 60 * 1000;
	// removal periods for index 0..2; index 3 is for ever
	private static final long[] PERIODS = {7 * DAY, 14 * DAY, 30 * DAY};

	public static int scoreBase;
	public static int winReward = 5;
	public static int[] prizeThresholds = {100, 150, 200, 250};
	public static boolean adAllowedB = true;
	public static boolean adAllowedC = true;
	public static boolean adAllowedD = true;

	private static boolean scoreValid = true;
	// removal expiry times, 0 = none
	private static long expiryB;
	private static long expiryC;
	private static long expiryD;
	// credited counts for countDate
	private static String countDate;
	private static int winCount;
	private static int bannerCount;
	private static int spotCount;

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static boolean allowed(long expiry) {
		return expiry == 0 || System.currentTimeMillis() >= expiry;
	}

	private static void rollDay() {
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		if (!today.equals(countDate)) {
			countDate = today;
			winCount = 0;
			bannerCount = 0;
			spotCount = 0;
		}
	}

	public static void loadState(Context ctx) {
		SharedPreferences p = prefs(ctx);
		if (p.contains("score")) {
			scoreBase = p.getInt("score", 0);
			scoreValid = DesCrypto.encrypt(String.valueOf(scoreBase)).equals(p.getString("check", ""));
		} else {
			// fresh install
			scoreBase = 0;
			scoreValid = true;
		}
		DbManager db = DbManager.getInstance(ctx);
		winReward = (int) db.getDefLong("n", 5L);
		prizeThresholds[0] = (int) db.getDefLong("p", 100L);
		prizeThresholds[1] = (int) db.getDefLong("q", 150L);
		prizeThresholds[2] = (int) db.getDefLong("r", 200L);
		prizeThresholds[3] = (int) db.getDefLong("s", 250L);
		countDate = p.getString("date", null);
		winCount = p.getInt("wins", 0);
		bannerCount = p.getInt("bannerClicks", 0);
		spotCount = p.getInt("spotClicks", 0);
		expiryB = p.getLong("b", 0L);
		expiryC = p.getLong("c", 0L);
		expiryD = p.getLong("d", 0L);
		adAllowedB = allowed(expiryB);
		adAllowedC = allowed(expiryC);
		adAllowedD = allowed(expiryD);
	}

	public static void saveState(Context ctx) {
		if (scoreBase == 0) {
			scoreValid = true;
		}
		SharedPreferences.Editor e = prefs(ctx).edit();
		e.putInt("score", scoreBase);
		// a tampered score is never re-signed
		e.putString("check", scoreValid ? DesCrypto.encrypt(String.valueOf(scoreBase)) : "");
		e.putString("date", countDate);
		e.putInt("wins", winCount);
		e.putInt("bannerClicks", bannerCount);
		e.putInt("spotClicks", spotCount);
		e.putLong("b", expiryB);
		e.putLong("c", expiryC);
		e.putLong("d", expiryD);
		e.commit();
	}

	public static int getScore(Context ctx) {
		return scoreBase;
	}

	public static void addScore(Context ctx, int delta) {
		scoreBase += delta;
		if (scoreBase < 0) {
			scoreBase = 0;
		}
		saveState(ctx);
	}

	// The score's integrity check: the stored pair is re-read, so a value altered outside the app fails.
	public static boolean isScoreValid(Context ctx) {
		if (!scoreValid) {
			return false;
		}
		SharedPreferences p = prefs(ctx);
		if (!p.contains("score")) {
			return scoreBase == 0;
		}
		int stored = p.getInt("score", 0);
		return stored == scoreBase
				&& DesCrypto.encrypt(String.valueOf(stored)).equals(p.getString("check", ""));
	}

	public static void recordWin(Context ctx) {
		rollDay();
		if (winCount < DbManager.getInstance(ctx).getDefLong("m", 5L)) {
			winCount++;
			addScore(ctx, winReward);
		}
	}

	private static void creditClick(Context ctx) {
		int n = (int) DbManager.getInstance(ctx).getDefLong("o", 5L);
		addScore(ctx, n);
		Toast.makeText(ctx, "积分 + " + n, Toast.LENGTH_SHORT).show();
	}

	public static boolean onBannerClick(Context ctx) {
		rollDay();
		if (bannerCount < DbManager.getInstance(ctx).getDefLong("k", 3L)) {
			bannerCount++;
			creditClick(ctx);
			return true;
		}
		return false;
	}

	public static void onSpotClick(Context ctx) {
		rollDay();
		if (spotCount < DbManager.getInstance(ctx).getDefLong("l", 5L)) {
			spotCount++;
			creditClick(ctx);
		}
	}

	public static void grantAdRemoval(Context ctx, String key, int periodIndex) {
		long expiry = periodIndex >= 0 && periodIndex < PERIODS.length
				? System.currentTimeMillis() + PERIODS[periodIndex] : Long.MAX_VALUE;
		if ("b".equals(key)) {
			expiryB = expiry;
			adAllowedB = false;
		} else if ("c".equals(key)) {
			expiryC = expiry;
			adAllowedC = false;
		} else if ("d".equals(key)) {
			expiryD = expiry;
			adAllowedD = false;
		}
		saveState(ctx);
	}

	// Re-checks the removal period, so an ended period lets ads back.
	public static boolean canShowAd(int type) {
		if (type == 1) {
			adAllowedB = allowed(expiryB);
			return adAllowedB;
		} else if (type == 2) {
			adAllowedC = allowed(expiryC);
			return adAllowedC;
		}
		return true;
	}
}
