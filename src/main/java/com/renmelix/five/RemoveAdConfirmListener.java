/*
 * Confirm listener that spends score to remove ads. If RewardManager accepts the score, it deducts
 * the threshold for the activity's selected index, grants removal under the given key and switches
 * the icon to the award image. Otherwise it sets the score and scoreBase to 0 and shows a refusal
 * toast.
 */
package com.renmelix.five;

import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.Toast;

import com.cymemex.rec.settings.RewardManager;

class RemoveAdConfirmListener implements DialogInterface.OnClickListener {

	final RemoveAdActivity activity;
	private final String key;
	private final ImageView icon;

	RemoveAdConfirmListener(RemoveAdActivity activity, String key,
			ImageView icon) {
		this.activity = activity;
		this.key = key;
		this.icon = icon;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (RewardManager.isScoreValid(activity)) {
			RewardManager.addScore(activity,
					-RewardManager.prizeThresholds[activity.selectedIndex]);
			Toast.makeText(activity, "恭喜，关闭成功", Toast.LENGTH_SHORT).show();
			RewardManager.grantAdRemoval(activity, key, activity.selectedIndex);
			icon.setImageResource(R.drawable.award);
		} else {
			RewardManager.addScore(activity, 0);
			RewardManager.scoreBase = 0;
			Toast.makeText(activity, "很抱歉，经系统检测您的积分为破解获得，操作无法进行",
					Toast.LENGTH_SHORT).show();
		}
	}
}
