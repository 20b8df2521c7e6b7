// Stand-in for the ad SDK's banner view (com.qq.e.ads.banner.BannerView): a blank coloured banner that
// reports load and click through its listener and reloads every refresh period while it is shown.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerView extends FrameLayout {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private BannerADListener listener;
	private int refreshSeconds;

	private final Runnable reload = new Runnable() {
		@Override
		public void run() {
			loadAD();
		}
	};

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
		// A banner spans the width of its container.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setADListener(BannerADListener listener) {
		this.listener = listener;
	}

	// Seconds between reloads; 0 loads once.
	public void setRefresh(int seconds) {
		refreshSeconds = seconds;
	}

	public void loadAD() {
		removeAllViews();
		TextView ad = new TextView(getContext());
		ad.setText("广告");
		ad.setTextColor(Color.WHITE);
		ad.setGravity(Gravity.CENTER);
		ad.setBackgroundColor(0xFF4A90C8);
		int height = (int) (50 * getResources().getDisplayMetrics().density);
		addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onADClicked();
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onADReceiv();
			}
		});
		handler.removeCallbacks(reload);
		if (refreshSeconds > 0) {
			handler.postDelayed(reload, refreshSeconds * 1000L);
		}
	}

	// A banner taken off the screen stops reloading.
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(reload);
	}
}
