/*
 * Turns off ad types in exchange for points. onCreate sizes the window, hides the splash row and
 * wires each switch only while its ad type is allowed. Tapping a switch opens a duration dialog
 * whose confirm button stays disabled until an affordable row is picked. The activity listens both
 * to the switches and to the dialog rows, and keeps the dialog, its positive button and the chosen
 * row in package-visible fields. The OK button and onStop both end the screen through
 * AdHelper.finishActivity.
 */
package com.renmelix.five;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cymemex.rec.settings.RewardManager;
import com.cymemex.rec.util.AppUtil;

public class RemoveAdActivity extends BaseActivity implements DialogInterface.OnClickListener, View.OnClickListener {
    AlertDialog dialog;
    Button positiveButton;
    private ImageView bannerSwitch;
    private ImageView spotSwitch;
    private ImageView splashSwitch;
    private Button okButton;
    private String[] choiceItems;
    /**
     * -1 means no row is chosen yet; the dialog row handler stores each tapped index here.
     */
    int selectedIndex = -1;

    private void showCloseDialog(ImageView image, String prefKey) {
        // The four rows line up with prizeThresholds[0..3], and each label shows its point cost,
        // so a row index is also its threshold index.
        choiceItems = new String[]{"关闭一周(" + RewardManager.prizeThresholds[0] + "积分)",
                "关闭两周(" + RewardManager.prizeThresholds[1] + "积分)",
                "关闭一个月(" + RewardManager.prizeThresholds[2] + "积分)",
                "永久关闭(" + RewardManager.prizeThresholds[3] + "积分)"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择关闭广告期限");
        builder.setSingleChoiceItems(choiceItems, -1, this);
        // The confirm listener gets the preference key and the switch image of the ad type that
        // was tapped.
        builder.setPositiveButton(R.string.rec_config_ok, new RemoveAdConfirmListener(
                this, prefKey, image));
        builder.setNegativeButton(R.string.rec_config_cancel,
                new RemoveAdCancelListener(this));
        dialog = builder.create();
        dialog.show();
        // The button is looked up only after show because the dialog has no buttons before then.
        // It starts disabled so nothing can be confirmed before a row is picked.
        positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A row can be confirmed only when the score covers its price: a score of 120 against a
        // threshold of 100 enables the button, and 80 disables it. The index is stored either way.
        if (RewardManager.getScore(this) < RewardManager.prizeThresholds[which]) {
            positiveButton.setEnabled(false);
        } else {
            positiveButton.setEnabled(true);
        }
        selectedIndex = which;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switch_banner:
                showCloseDialog(bannerSwitch, "b");
                break;
            case R.id.switch_spot:
                showCloseDialog(spotSwitch, "c");
                break;
            case R.id.switch_splash:
                showCloseDialog(splashSwitch, "d");
                break;
            case R.id.btn_config_ok:
                deactivate();
                AdHelper.finishActivity(this);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.pendingTasks.add(this);
        setContentView(R.layout.rec_ad_config_view);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Landscape fills the screen height and keeps the natural width; portrait fills the width
        // and keeps the natural height.
        if (AppUtil.isLandscape) {
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = AppUtil.screenHeight;
        } else {
            lp.width = AppUtil.screenWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(lp);
        LinearLayout spotLayout = (LinearLayout) findViewById(R.id.layout_for_splash);
        spotLayout.setVisibility(View.GONE);
        bannerSwitch = (ImageView) findViewById(R.id.switch_banner);
        spotSwitch = (ImageView) findViewById(R.id.switch_spot);
        splashSwitch = (ImageView) findViewById(R.id.switch_splash);
        okButton = (Button) findViewById(R.id.btn_config_ok);
        okButton.setBackgroundResource(R.drawable.btn_blue_selector);
        okButton.setText(R.string.rec_config_ok);
        // A switch answers taps only while its ad type is allowed; otherwise it shows the off
        // image and has no listener.
        if (RewardManager.adAllowedB) {
            bannerSwitch.setOnClickListener(this);
        } else {
            bannerSwitch.setImageResource(R.drawable.rec_switch_off);
        }
        if (RewardManager.adAllowedC) {
            spotSwitch.setOnClickListener(this);
        } else {
            spotSwitch.setImageResource(R.drawable.rec_switch_off);
        }
        if (RewardManager.adAllowedD) {
            splashSwitch.setOnClickListener(this);
        } else {
            splashSwitch.setImageResource(R.drawable.rec_switch_off);
        }
        okButton.setOnClickListener(this);
        // setFinishOnTouchOutside exists only from API 11, so older devices skip it.
        if (Build.VERSION.SDK_INT > 10) {
            setFinishOnTouchOutside(true);
        }
        // Sets the music flag again so the following onResume restarts music.
        activate();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the screen as soon as it stops being visible, through the same AdHelper call as the
        // OK button.
        AdHelper.finishActivity(this);
    }
}
