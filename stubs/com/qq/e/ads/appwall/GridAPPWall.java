// Stand-in for the ad SDK's app wall (com.qq.e.ads.appwall.GridAPPWall): a blank popup anchored to a view
// that reports present and dismiss through its listener.
package com.qq.e.ads.appwall;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class GridAPPWall {

	private final Activity activity;
	private final GridAPPWallListener listener;

	public GridAPPWall(Activity activity, String appId, String posId, GridAPPWallListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void showRelativeTo(View anchor) {
		float density = activity.getResources().getDisplayMetrics().density;
		LinearLayout body = new LinearLayout(activity);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setGravity(Gravity.CENTER);
		body.setMinimumHeight((int) (160 * density));

		TextView label = new TextView(activity);
		label.setText("广告");
		label.setTextColor(Color.DKGRAY);
		body.addView(label);

		Button close = new Button(activity);
		close.setText("关闭");
		body.addView(close);

		final PopupWindow popup = new PopupWindow(body, (int) (240 * density),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside or the back key dismiss the popup.
		popup.setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
		popup.setOutsideTouchable(true);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				listener.onADDismissed();
			}
		});
		popup.showAsDropDown(anchor);
		listener.onADPresent();
	}
}
