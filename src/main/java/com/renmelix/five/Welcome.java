/*
 * Main menu. It starts a game against the computer or another person, toggles music and sound
 * effects, and opens the share, ad-removal, info and guide screens. onCreate first sends the user
 * back to StartUp when AdHelper.appChannel is unset. Otherwise it loads preferences, makes this
 * activity the click listener for every button and rolls once to decide whether the share button
 * shares or opens an app wall. The points score is shown on create and refreshed on each resume.
 * Before starting another activity it calls deactivate, which clears the shared music flag.
 */
package com.renmelix.five;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.appwall.GridAPPWall;
import com.cymemex.rec.settings.RewardManager;
import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.ShareUtil;
import com.cymemex.rec.util.UpdateHelper;
import com.cymemex.rec.util.ViewUtils;

import java.util.Random;

public class Welcome extends BaseActivity implements View.OnClickListener {
    private Button computerButton;
    private Button humanButton;
    private Button soundButton;
    private Button effectButton;
    private Button quitButton;
    private Button moreButton;
    private TextView versionText;
    private TextView scoreText;
    private ImageView shareButton;
    private ImageView noAdButton;
    private RelativeLayout layoutRoot;
    /**
     * Set once in onCreate; true makes the share button share, false makes it open the app wall.
     */
    private boolean adsReady = false;

    /**
     * Builds an app wall and shows it positioned relative to the tapped share view.
     */
    private void showWall(View shareAnchor) {
        GridAPPWall gridAPPWall = new GridAPPWall(this, "YOUR_APP_ID",
                "YOUR_POSITION_ID", new WelcomeAdListener(this));
        gridAPPWall.showRelativeTo(shareAnchor);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling: super is not called, music is stopped and
        // AdHelper.finishActivity ends the screen.
        SoundManager.stopMusic();
        AdHelper.finishActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vs_human:
            case R.id.vs_computer:
                // Both game buttons share this case; gameMode becomes 1 for the computer button
                // and 2 for the human button.
                AdHelper.gameMode = view.getId() == R.id.vs_computer ? 1 : 2;
                deactivate();
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.menu_sound:
                // The label is picked from the state before the toggle, matching onCreate: enabled
                // music shows menu_sound_off and disabled shows menu_sound_on. The effects button
                // below follows the same rule.
                soundButton.setText(SoundManager.isMusicEnabled() ? R.string.menu_sound_on
                        : R.string.menu_sound_off);
                SoundManager.setMusicEnabled(!SoundManager.isMusicEnabled());
                break;
            case R.id.menu_effect:
                effectButton.setText(SoundManager.isEffectsEnabled() ? R.string.menu_effect_on
                        : R.string.menu_effect_off);
                SoundManager.setEffectsEnabled(!SoundManager.isEffectsEnabled());
                break;
            case R.id.menu_more:
                // Unlike the branches that start activities, this one sets the music flag instead
                // of clearing it.
                activate();
                AdHelper.showInfoDialog(this);
                break;
            case R.id.quit:
                AdHelper.showGuide(this, this.layoutRoot.getParent(), true);
                break;
            case R.id.share:
                if (adsReady) {
                    ShareUtil.getInstance(this).share();
                    break;
                } else {
                    showWall(view);
                    break;
                }
            case R.id.no_ad:
                deactivate();
                startActivity(new Intent(this, RemoveAdActivity.class));
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceStated) {
        super.onCreate(savedInstanceStated);
        // Without appChannel the splash is relaunched with CLEAR_TOP and this activity finishes.
        // The early return skips all setup, and because finish is called inside onCreate, onResume
        // never runs with scoreText unset.
        if (AdHelper.appChannel == null) {
            Intent intent = new Intent(this, StartUp.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        AppUtil.pendingTasks.add(this);
        AdHelper.loadPreferences(this, this);
        setContentView(R.layout.welcome);
        this.layoutRoot = (RelativeLayout) findViewById(R.id.layout_welcome);
        this.computerButton = (Button) findViewById(R.id.vs_computer);
        this.humanButton = (Button) findViewById(R.id.vs_human);
        this.soundButton = (Button) findViewById(R.id.menu_sound);
        this.effectButton = (Button) findViewById(R.id.menu_effect);
        this.moreButton = (Button) findViewById(R.id.menu_more);
        this.shareButton = (ImageView) findViewById(R.id.share);
        this.noAdButton = (ImageView) findViewById(R.id.no_ad);
        this.quitButton = (Button) findViewById(R.id.quit);
        this.versionText = (TextView) findViewById(R.id.app_version);
        this.scoreText = (TextView) findViewById(R.id.app_score);
        // When rec is disabled the more, no-ad and score views are hidden, though they still get
        // click listeners below.
        if (!AppUtil.recEnabled) {
            this.moreButton.setVisibility(View.GONE);
            this.noAdButton.setVisibility(View.GONE);
            this.scoreText.setVisibility(View.GONE);
        }
        this.computerButton.setOnClickListener(this);
        this.humanButton.setOnClickListener(this);
        this.quitButton.setOnClickListener(this);
        this.soundButton.setOnClickListener(this);
        this.effectButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.noAdButton.setOnClickListener(this);
        this.moreButton.setOnClickListener(this);
        ViewUtils.addPressEffect(this.shareButton);
        ViewUtils.addPressEffect(this.noAdButton);
        this.soundButton.setText(SoundManager.isMusicEnabled() ? R.string.menu_sound_off
                : R.string.menu_sound_on);
        this.effectButton.setText(SoundManager.isEffectsEnabled() ? R.string.menu_effect_off
                : R.string.menu_effect_on);
        this.versionText.setText(R.string.version_name);
        this.versionText.append(AppUtil.getVersionName(this));
        this.scoreText.setText(R.string.app_score);
        this.scoreText.append(String.valueOf(RewardManager.getScore(this)));
        UpdateHelper.checkUpdate(this);
        // nextInt(100) + 1 falls in 1..100, so AppUtil.selfSpotRate acts as a percentage.
        // Example: 30 gives adsReady about 30% of the time. It is always true when rec is
        // disabled.
        if (!AppUtil.recEnabled
                || new Random().nextInt(100) + 1 <= AppUtil.selfSpotRate) {
            this.adsReady = true;
            ShareUtil.getInstance(this);
        } else {
            this.adsReady = false;
            // When the roll fails, the share button gets the closet background, and taps then open
            // the app wall.
            this.shareButton.setBackgroundResource(R.drawable.closet);
        }
    }

    @Override
    public void onResume() {
        // Re-reads the score each time the screen comes back, so a change made while another
        // activity was in front is shown.
        this.scoreText.setText(R.string.app_score);
        this.scoreText.append(String.valueOf(RewardManager.getScore(this)));
        super.onResume();
    }
}
