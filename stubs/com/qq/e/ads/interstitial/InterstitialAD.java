// Stand-in for the ad SDK's interstitial ad (com.qq.e.ads.interstitial.InterstitialAD): a blank ad in a
// dialog that reports load, show, click and close through its listener.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAD {

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private InterstitialADListener listener;

	public InterstitialAD(Activity activity, String appId, String posId) {
		this.activity = activity;
	}

	public void setADListener(InterstitialADListener listener) {
		this.listener = listener;
	}

	// The blank ad is ready at once; the listener hears it on the main looper, as from a network load.
	public void loadAD() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onADReceive();
			}
		});
	}

	public void show() {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = activity.getResources().getDisplayMetrics().density;

		LinearLayout body = new LinearLayout(activity);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setGravity(Gravity.CENTER);
		body.setBackgroundColor(Color.LTGRAY);
		body.setMinimumWidth((int) (280 * density));
		body.setMinimumHeight((int) (200 * density));

		TextView label = new TextView(activity);
		label.setText("广告");
		label.setTextColor(Color.DKGRAY);
		body.addView(label);

		Button close = new Button(activity);
		close.setText("关闭");
		body.addView(close);

		// A tap on the ad body is a click; the close button only closes.
		body.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onADClicked();
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Any way of closing (button, back key) reports onADClosed.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				listener.onADClosed();
			}
		});
		dialog.setContentView(body);
		dialog.show();
		listener.onADOpened();
		listener.onADExposure();
	}
}
