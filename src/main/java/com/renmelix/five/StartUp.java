/*
 * Splash screen. onCreate builds a centered logo and an animated progress image in code, records
 * the start time and posts message 0 to StartUpHandler after half a second. Message 1 is posted in
 * two cases: when the screen is tapped while canSkip is set, or when finishAfterDelay runs after
 * allowFinish. In the second case it waits for whatever is left of the minimum display time. Key
 * presses are not handled, and pause and resume are reported to MobclickAgent.
 */
package com.renmelix.five;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.cymemex.rec.util.AppUtil;

public class StartUp extends Activity implements View.OnClickListener {
    private RelativeLayout rootLayout;
    /**
     * Set in onCreate; finishAfterDelay measures elapsed time from it.
     */
    long startTime;
    boolean canSkip = false;
    boolean isDone = false;
    @SuppressLint("HandlerLeak")
    Handler splashHandler = new StartUpHandler(this);
    boolean canFinish = false;

    final void allowFinish() {
        this.canFinish = true;
    }

    final void finishAfterDelay() {
        // Until allowFinish has been called, this posts nothing.
        if (this.canFinish) {
            // Keep the splash screen visible for at least three seconds.
            long endTime = System.currentTimeMillis();
            // Example: after 1200 ms the delay is 1800 ms; after 3500 ms it is 0, so message 1 is
            // sent at once.
            long delay = endTime - this.startTime > 3000 ? 0L : 3000 - (endTime - this.startTime);
            this.splashHandler.sendEmptyMessageDelayed(1, delay);
        }
    }

    @Override
    public void onClick(View v) {
        if (this.canSkip) {
            this.splashHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the Activity's default onKeyDown handling is
        // skipped for every key.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceStated) {
        super.onCreate(savedInstanceStated);
        this.rootLayout = new RelativeLayout(this);
        this.rootLayout.setBackgroundResource(R.drawable.bg_port);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, AppUtil.dpToPx(this, 70));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView logoView = new ImageView(this);
        logoView.setImageResource(R.drawable.logo);
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.rootLayout.addView(logoView, params);
        ImageView progressView = new ImageView(this);
        progressView.setImageResource(R.drawable.rec_progress);
        int progressSize = AppUtil.dpToPx(this, 30);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                progressSize, progressSize);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The progress image is a 30 dp square, centered at the bottom and 10 dp above the edge.
        params1.setMargins(0, 0, 0, AppUtil.dpToPx(this, 10));
        this.rootLayout.addView(progressView, params1);
        progressView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rec_pb_loading));
        this.rootLayout.setOnClickListener(this);
        setContentView(this.rootLayout);
        this.startTime = System.currentTimeMillis();
        this.splashHandler.sendEmptyMessageDelayed(0, 500L);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }
}
