/*
 * Banner ad view: a ViewFlipper that rotates ads on a one-second tick. start() runs
 * BannerLoadRunnable on a new thread. That task posts to BannerHandler, which adds the view and
 * starts the countdown, and BannerTickRunnable then flips views and triggers each following load.
 * The package-private fields are the state these helpers share across the UI and loader threads.
 * Without network at construction, no timer, flipper or receiver is set up.
 */
package com.cymemex.rec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.cymemex.rec.database.DbManager;
import com.cymemex.rec.download.NetworkUtil;
import com.cymemex.rec.util.AppInfo;
import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.DebugLog;
import com.cymemex.rec.util.StatusCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Banner view build on top of ViewFlipper
 */
@SuppressLint("ViewConstructor")
public class BannerView2 extends RelativeLayout implements View.OnClickListener {

    private final String tag = "BannerView";

    /**
     * 1 for icon-and-text, 2 for full image; it is also the BannerHandler message code.
     */
    int mode = 1;

    /**
     * The ad clicks act on; it stays null until the first view is shown, so earlier clicks are
     * ignored.
     */
    AppInfo currentAd;

    AppInfo nextAd;

    //当前播放的广告列表
    List pendingAds = new ArrayList();

    //已经播放的广告列表
    List shownAds = new ArrayList();

    /**
     * Passed to AppUtil.filterRecs whenever the pending list is refilled.
     */
    List installedPackages = new ArrayList();

    DbManager adCache;

    Context context;

    /**
     * BannerTickRunnable switches views only while this is true.
     */
    boolean hasBitmap;

    ViewFlipper flipper;

    Bitmap bannerBitmap;

    RelativeLayout currentView;

    final String adSlotId = AppUtil.recViewNames[2];

    /**
     * 刷新间隔
     */
    int refreshSeconds = 20;

    /**
     * 广告切换倒计时
     */
    int countdown;

    /**
     * 已重新加载的次数
     */
    int retryCount;

    /**
     * 读取到了最后广告的次数
     */
    int cycleCount;

    /**
     * Created when the pending list is refilled. That happens on the first load, because
     * pendingAds starts empty.
     */
    Random random;

    /**
     * Stays null when the constructor finds no network; scheduleTick, cancelTick and start then
     * do nothing.
     */
    private Handler timerHandler;

    /**
     * 循环显示列表的倒计时线程
     */
    private Runnable tickTask = new BannerTickRunnable(this);

    /**
     * 图片获取线程
     */
    Runnable loadTask = new BannerLoadRunnable(this);

    /**
     * 处理器
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new BannerHandler(this);

    //广告监听器
    StatusCallback adListener;

    private BannerInstallReceiver installReceiver;

    /**
     * Cleared by stop() so that a failed load stops retrying.
     */
    boolean running = true;

    /**
     * The first focus gain schedules nothing, because BannerHandler starts the countdown when the
     * first ad arrives.
     */
    private boolean firstFocus = true;

    @Override
    public void onClick(View view) {
        if (currentAd == null) {
            return;

        }
        // Without network a click only shows a toast: no listener call and no dispatch.
        if (NetworkUtil.getNetworkType(context) == 0) {
            Toast.makeText(context, StringIds.rec_no_network, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // A click cuts the wait to at most two ticks; for example, a countdown of 15 becomes 2,
        // and the banner moves on about two seconds later.
        if (countdown > 2)
            countdown = 2;
        if (adListener != null) {
            adListener.onAdClick();
        }

        if (currentAd.getActiveType() == 7) {  //该类广告只点击一次，后面不会再出现
            removeAdByPackage(pendingAds, currentAd.getAppPackage());
            removeAdByPackage(shownAds, currentAd.getAppPackage());
        }

        AppUtil.dispatchRec(context, currentAd, adSlotId,
                AppUtil.recActionNames[1]);
    }

    /**
     * Removes only the first ad whose package matches; a null name matches ads with a null
     * package. The break right after remove is needed, because carrying on with the for-each over
     * the modified list can throw ConcurrentModificationException.
     */
    protected static void removeAdByPackage(List list, String packageName) {
        for (AppInfo ad : (List<AppInfo>) list) {
            if (TextUtils.equals(packageName, ad.getAppPackage())) {
                list.remove(ad);
                break;
            }
        }
    }

    /**
     * Posts the tick task one second ahead, and each tick reposts itself. With reset, the
     * countdown restarts at refreshSeconds.
     */
    final void scheduleTick(boolean reset) {
        if (reset)
            countdown = refreshSeconds;

        if (timerHandler != null)
            timerHandler.postDelayed(tickTask, 1000);
    }

    public BannerView2(Context context) {
        super(context);

        this.context = context;
        // Must run before setupFlipper, which reads AppUtil.screenDensity for the banner height.
        AppUtil.initScreenConfig(context);

        if (NetworkUtil.getNetworkType(context) == 0) {
            DebugLog.logError(tag, "No network, abort!!");
            return;
        }

        timerHandler = new Handler();
        installedPackages = AppUtil.getUserAppPackages(context);

        setupFlipper();

        installReceiver = new BannerInstallReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cymemex.rec.new_install");
        filter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(installReceiver, filter);
    }

    private void setupFlipper() {
        flipper = new ViewFlipper(context);
        flipper.setInAnimation(AnimationUtils.loadAnimation(context,
                AnimationIds.rec_banner_up_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context,
                AnimationIds.rec_banner_up_out));

        // The height is 75dp in pixels; for example, 150 px at density 2.0.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,(int) (75 * AppUtil.screenDensity));
        addView(flipper, params);
    }

    private void cancelTick() {
        if (timerHandler != null)
            timerHandler.removeCallbacks(tickTask);
    }

    public void start() {
        if (timerHandler != null && flipper != null) {
            Thread thread = new Thread(loadTask);
            thread.start();
        }
    }

    public void stop() {
        cancelTick();

        pendingAds.clear();
        shownAds.clear();
        running = false;

        if (installReceiver != null) {
            context.unregisterReceiver(installReceiver);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Ticks pause while the window lacks focus and resume when focus returns, without
        // resetting the countdown.
        if (hasWindowFocus) {
            if (firstFocus)
                firstFocus = false;
            else
                scheduleTick(false);
        } else {
            cancelTick();
        }
    }

    public void setAdListener(StatusCallback adListener) {
        this.adListener = adListener;
    }

    /**
     * Sets the time span of banner refresh
     *
     * @param refresh Time span in second
     */
    public void setRefresh(int refresh) {
        // Takes effect at the next countdown reset. A value of 1 or less flips on every tick once
        // a picture is ready.
        refreshSeconds = refresh;
    }

}
