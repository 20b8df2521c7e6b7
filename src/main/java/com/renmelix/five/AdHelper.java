/*
 * Static helper that the game's screens share for ads, sound settings and a one-time guide
 * overlay. loadPreferences reads the sound and firstAD flags from the "MyFive" preferences into
 * SoundManager and the fields here, and savePreferences writes them back. showBanner checks the
 * network and RewardManager, stores the context and container in static fields, then picks either
 * a BannerView or a BannerView2 at random. AdRefreshHandler and AdStateListener later read those
 * same static fields. showGuide uses prefsEditor, so loadPreferences must run before it.
 */
package com.renmelix.five;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.cymemex.rec.BannerView2;
import com.cymemex.rec.ContactView;
import com.cymemex.rec.download.NetworkUtil;
import com.cymemex.rec.settings.RewardManager;
import com.cymemex.rec.util.AppUtil;

import java.util.Random;

public class AdHelper {

	public static int adSourceNone = -1;
	public static int adSourceBanner = -2;
	public static int gameMode = 1;
	public static int cellSize = 0;
	public static float screenScale = 1;
	public static String appChannel;

	public static int screenHeight;
	public static int screenWidth;
	public static SharedPreferences sharedPrefs;
	public static SharedPreferences.Editor prefsEditor;
	public static RelativeLayout adContainer;

	static FrameLayout guideContainer;
	static View guideView;
	static Button guideButton;
	static Context appContext;

	/**
	 * Round-trips through the "firstAD" key: loadPreferences reads it with a default of true, and
	 * savePreferences writes it.
	 */
	private static boolean firstAdPending = true;
	/**
	 * Message 1 clears adContainer and replaces the BannerView2 with a BannerView.
	 */
	@SuppressLint("HandlerLeak")
	static Handler refreshHandler = new AdRefreshHandler();
	/**
	 * Receives the guide countdown values and updates guideButton from them.
	 */
	static Handler countdownHandler = new GuideCountdownHandler();
	/**
	 * Only showNativeAd sets this field, so destroyBanner stops BannerView2 ads and not BannerView
	 * ones.
	 */
	private static BannerView2 bannerAd;

	/**
	 * The null check makes any call after the first do nothing until another BannerView2 is
	 * created.
	 */
	public static void destroyBanner() {
		if (bannerAd != null) {
			bannerAd.stop();
			bannerAd = null;
		}
	}

	@SuppressLint("InflateParams")
	public static void showInfoDialog(Activity activity) {
		// The OK button's listener is empty, so clicking it only closes the intro dialog.
		final AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
				.setIcon(R.drawable.info).setTitle(R.string.info)
				.setView(activity.getLayoutInflater().inflate(R.layout.intro, null))
				.setPositiveButton(R.string.ok, new GuideDialogListener());
		dialog.show();
	}

	/**
	 * If loadPreferences has not run, this opens the preferences itself, so it can be called on
	 * its own.
	 */
	public static void savePreferences(Context context) {
		// Reward state is saved through RewardManager, separately from the editor below.
		RewardManager.saveState(context);
		if (prefsEditor == null) {
			sharedPrefs = context.getSharedPreferences("MyFive",
					Context.MODE_PRIVATE);
			prefsEditor = sharedPrefs.edit();
		}
		prefsEditor.putBoolean("sound", SoundManager.isMusicEnabled());
		prefsEditor.putBoolean("effect", SoundManager.isEffectsEnabled());
		prefsEditor.putBoolean("firstAD", firstAdPending);
		prefsEditor.commit();
	}

	public static void loadPreferences(final Context context, Activity activity) {
		// initScreenConfig fills the AppUtil screen fields that are copied a few lines below.
		AppUtil.initScreenConfig(context);
		sharedPrefs = context.getSharedPreferences("MyFive",
				Context.MODE_PRIVATE);
		prefsEditor = sharedPrefs.edit();
		// The screen's size and scale, as initScreenConfig found them.
		screenHeight = AppUtil.screenHeight;
		screenWidth = AppUtil.screenWidth;
		screenScale = AppUtil.screenScale;
		// init must come before the two setters: setMusicEnabled(true) calls playMusic, which
		// starts the player that init prepared.
		SoundManager.init(context);
		SoundManager.setMusicEnabled(sharedPrefs.getBoolean("sound", true));
		SoundManager.setEffectsEnabled(sharedPrefs.getBoolean("effect", true));
		firstAdPending = sharedPrefs.getBoolean("firstAD", true);
		RewardManager.loadState(context);
	}

	/**
	 * When immediately is false, a stored flag lets the guide appear only once, and
	 * CountdownThread counts 8 down to 0 at one-second steps before skip becomes usable. When
	 * immediately is true, message 0 makes the skip button usable at once. If viewParent is not a
	 * FrameLayout, nothing happens and the flag is not set.
	 */
	@SuppressLint("InflateParams")
	public static void showGuide(Context context, ViewParent viewParent,
			boolean immediately) {
		if (!immediately) {
			if (sharedPrefs.getBoolean("Guide_20141214", false)) {
				return;
			}
		}
		if (viewParent instanceof FrameLayout) {
			// The handlers read these four static fields, so they must be set before any countdown
			// message is sent.
			appContext = context;
			guideView = LayoutInflater.from(context).inflate(R.layout.guide,
					null);
			guideButton = (Button) guideView.findViewById(R.id.guide_button);
			guideContainer = (FrameLayout) viewParent;
			guideContainer.addView(guideView);
			if (immediately) {
				countdownHandler.sendEmptyMessage(0);
			} else {
				new CountdownThread().start();
			}
			// The flag is also set on the immediate path, so a later non-immediate call skips the
			// guide.
			prefsEditor.putBoolean("Guide_20141214", true);
			prefsEditor.commit();
		}
	}

	/**
	 * Nothing is shown when the network type is 0 or canShowAd(1) refuses.
	 */
	public static void showBanner(Context context, RelativeLayout adContainer) {
		final int netState = NetworkUtil.getNetworkType(context);
		if (netState != 0) {
			if (RewardManager.canShowAd(1)) {
				appContext = context;
				AdHelper.adContainer = adContainer;
				showRandomAd();
			}
		}
	}

	/**
	 * Saving comes first so that the current sound and reward state persist before the activity
	 * finishes and the app exits.
	 */
	public static void finishActivity(Activity activity) {
		AdHelper.savePreferences(activity);
		AppUtil.pendingTasks.remove(activity);
		activity.finish();
		AppUtil.exitApp(activity);
	}

	public static void showExitDialog(Context context) {
		final ContactView contact = new ContactView(context, 2131165184);
		final AlertDialog.Builder dialog = new AlertDialog.Builder(context)
				.setIcon(R.drawable.offical).setTitle(R.string.exit_ad)
				.setView(contact).setPositiveButton(R.string.ok, new AdDialogListener());
		dialog.show();
	}

	private static void showRandomAd() {
		// The value falls in 1..100. Values above AppUtil.selfAdRate use BannerView; with 30,
		// about 70 of 100 draws do.
		final int random = new Random().nextInt(100) + 1;
		if (random > AppUtil.selfAdRate) {
			showBannerAd();
		} else {
			showNativeAd();
		}
	}

	/**
	 * AdRefreshHandler also calls this. It needs appContext to be an Activity and adContainer to
	 * be set by showBanner.
	 */
	static void showBannerAd() {
		BannerView banner = new BannerView((Activity) appContext,
				ADSize.BANNER, "YOUR_APP_ID", "YOUR_POS_ID");
		banner.setADListener(new BannerAdListener());
		adContainer.addView(banner);
		banner.setRefresh(30);
		banner.loadAD();
	}

	/**
	 * The view is kept in bannerAd so that destroyBanner can stop it, and AdStateListener handles
	 * its end and its clicks.
	 */
	private static void showNativeAd() {
		bannerAd = new BannerView2(appContext);
		adContainer.addView(bannerAd);
		bannerAd.setRefresh(20);
		bannerAd.setAdListener(new AdStateListener());
		bannerAd.start();
	}
}
