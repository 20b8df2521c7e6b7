/*
 * Hosts the board screen. onCreate either sends the user to Welcome when AdHelper.appChannel is
 * null, or inflates the layout, attaches the GameView, wires four buttons and shrinks the bars on
 * narrow screens. GameView reports game ends through showResultDialog, which shows a dialog that
 * can't be cancelled, adjusts the score through RewardManager and reports a game_over event.
 * Leaving takes two back presses within two seconds. exitApp first shows an ad when adLoaded is
 * set; the ad callbacks clear that flag and route to onExitRequested, which finishes once
 * exitPending is set and otherwise loads another ad.
 */
package com.renmelix.five;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.interstitial.InterstitialAD;
import com.cymemex.rec.SpotManager;
import com.cymemex.rec.download.NetworkUtil;
import com.cymemex.rec.settings.RewardManager;
import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.LifecycleCallback;
import com.cymemex.rec.util.ViewCallback;

import java.util.Random;

public class MainActivity extends BaseActivity implements View.OnClickListener, LifecycleCallback, ViewCallback {
    /**
     * Set in onCreate only when the layout is actually built; the Welcome redirect leaves it
     * unchanged.
     */
    static MainActivity instance;
    public TextView statusText;
    public TextView counterText;
    public ImageView leftIcon;
    public ImageView rightIcon;
    static RelativeLayout bottomBar;
    /**
     * Created anew by each loadInterstitialAd call; exitApp shows it when adShown is false.
     */
    InterstitialAD interstitialAd;
    /**
     * Set true by onShow and cleared by onHide, onDismiss and maybeShowAd. exitApp reads it to
     * decide whether an ad comes before leaving.
     */
    boolean adLoaded;

    /**
     * Scales by AdHelper.screenScale and truncates. With screenScale 1.5, dp(60) is 90.
     */
    private int dp(int value) {
        return (int) (value * AdHelper.screenScale);
    }

    @SuppressLint("HandlerLeak")
    private Handler mainHandler = new AdHandler(this);

    private boolean adShown = false;
    private Button hintButton;
    private Button newGameButton;
    private Button undoButton;
    private Button menuButton;

    /**
     * nextInt(100) gives 0..99, so randomNumber is 1..100. With selfSpotRate at 30, 70 of the
     * 100 values request the interstitial. adShown records which kind was requested, so exitApp
     * shows the same kind.
     */
    final void maybeShowAd() {
        // Clears the flag first, so an earlier ad can't be shown by exitApp before the new request
        // reports back through onShow.
        this.adLoaded = false;
        if (AppUtil.recEnabled && RewardManager.adAllowedC && RewardManager.canShowAd(2)) {
            int randomNumber = 1 + new Random().nextInt(100);
            if (randomNumber > AppUtil.selfSpotRate) {
                loadInterstitialAd();
                this.adShown = false;
            } else {
                SpotManager.getInstance(this).loadSpot(this);
                this.adShown = true;
            }
        }
    }

    /**
     * Time of the last unconfirmed back press, in epoch milliseconds. At 0, the first press always
     * gives a gap far above 2000.
     */
    long lastBackPressTime = 0;
    /**
     * Set by the confirmed second press; onExitRequested reads it to choose finishing over loading
     * another ad.
     */
    boolean exitPending = false;

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    private void handleBackPress() {
        // Press at 10000 and again at 11500: the gap of 1500 confirms the exit. A second press at
        // 12500 (gap 2500) only restarts the window and toasts again.
        if ((System.currentTimeMillis() - lastBackPressTime) < 2000) {
            lastBackPressTime = 0;
            exitPending = true;
            exitApp();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            showToast(R.string.exit_tip);
        }
    }

    final void exitApp() {
        // When an ad is ready, the activity is activated and the ad kind recorded by maybeShowAd
        // is shown. Finishing then waits for the ad callbacks to reach onExitRequested.
        if (adLoaded) {
            activate();
            if (adShown) {
                SpotManager.getInstance(this).showSpot(this);
            } else {
                interstitialAd.show();
            }
        } else {
            onExitRequested();
        }
    }

    final void onExitRequested() {
        // The same path serves ad refresh and exit: without a confirmed exit it just requests the
        // next ad.
        if (exitPending) {
            deactivate();
            AdHelper.finishActivity(this);
        } else {
            maybeShowAd();
        }
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAD(this, "YOUR_APP_ID", "YOUR_POSITION_ID");
        interstitialAd.setADListener(new MainAdListener(this));
        interstitialAd.loadAD();
    }

    public void handleMenuItem(int itemId) {
        switch (itemId) {
            case R.id.menu_undo:
                GameView.instance.undo();
                break;
            // Each toggle is saved right away through AdHelper.savePreferences.
            case R.id.menu_music:
                SoundManager.setMusicEnabled(!SoundManager.isMusicEnabled());
                AdHelper.savePreferences(this);
                break;
            case R.id.menu_effects:
                SoundManager.setEffectsEnabled(!SoundManager.isEffectsEnabled());
                AdHelper.savePreferences(this);
                break;
            case R.id.menu_about:
                AdHelper.showInfoDialog(this);
                break;
            case R.id.menu_exit:
                AdHelper.showExitDialog(this);
                break;
            case R.id.menu_exit_silently:
                // Stamping the time just before the call makes the gap about 0, so handleBackPress
                // takes the exit branch at once, without the toast.
                lastBackPressTime = System.currentTimeMillis();
                handleBackPress();
                break;
        }
    }

    public void showResultDialog(int result) {
        // Skips the dialog when the activity is already finishing, since no window would remain to
        // show it on.
        if (!isFinishing()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            if (result == 1) {
                dialog.setIcon(R.drawable.ic_popup_star);
                // Result 1 comes from playerOne winning; title and message depend on whether the
                // opponent was the AI.
                if (GameView.instance.currentPlayer == GameView.instance.aiPlayer) {
                    dialog.setTitle(R.string.winner);
                    dialog.setMessage(R.string.ai_win);
                } else {
                    dialog.setTitle(R.string.draw);
                    dialog.setMessage(R.string.winner_tip);
                }
            } else if (result == 2) {
                dialog.setIcon(R.drawable.ic_popup_fail);
                if (GameView.instance.currentPlayer == GameView.instance.aiPlayer) {
                    dialog.setTitle(R.string.lost);
                    dialog.setMessage(R.string.you_lost);
                } else {
                    dialog.setTitle(R.string.draw);
                    dialog.setMessage(R.string.loser_tip);
                }
            } else if (result == 3) {
                dialog.setIcon(R.drawable.ic_popup_star);
                dialog.setTitle(R.string.winner);
                dialog.setMessage(R.string.draw_tip);
            } else if (result == 4) {
                dialog.setIcon(R.drawable.ic_popup_star);
                dialog.setTitle(R.string.give_up_tip);
            }
            // Both buttons get listeners bound to this activity, and the dialog can't be
            // cancelled, so the player must choose one of them.
            dialog.setPositiveButton(R.string.dialog_exit, new OnYesListener(this));
            dialog.setNegativeButton(R.string.dialog_restart, new OnNoListener(this));
            dialog.setCancelable(false);
            dialog.show();
            // Scoring runs once the dialog is up, in either game mode: result 2 subtracts
            // winReward, and results 1, 3 and 4 record a win. The shared AppUtil.cache map is
            // cleared before each event, so only the result key is sent.
            switch (result) {
                case 2:
                    RewardManager.addScore(this, -RewardManager.winReward);
                    if (AppUtil.recEnabled) {
                        Toast.makeText(this, "积分 - " + RewardManager.winReward, Toast.LENGTH_SHORT).show();
                    }
                    AppUtil.cache.clear();
                    AppUtil.cache.put("result", "lose");
                    NetworkUtil.reportEvent(this, "game_over", AppUtil.cache);
                    break;
                case 1:
                case 3:
                case 4:
                    RewardManager.recordWin(this);
                    AppUtil.cache.clear();
                    AppUtil.cache.put("result", "win");
                    NetworkUtil.reportEvent(this, "game_over", AppUtil.cache);
                    break;
            }
        }
    }

    @Override
    public void onShow() {
        // Marks an ad as ready; exitApp reads this flag when the user confirms leaving.
        this.adLoaded = true;
    }

    public void showToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onHide() {
        this.adLoaded = false;
    }

    @Override
    public void onDismiss() {
        this.adLoaded = false;
    }

    @Override
    public void onSpotShown() {
    }

    @Override
    public void onSpotClicked() {
        // After RewardManager records the click, the flow continues as on a refresh, which
        // finishes if an exit was confirmed.
        RewardManager.onSpotClick(this);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        onExitRequested();
    }

    @Override
    public void onClick(View v) {
        // The click sound plays for every view handed to this listener, including ids that match
        // no case.
        SoundManager.playEffect(R.raw.button_click);
        switch (v.getId()) {
            case R.id.button_hint:
                // The hint button injects a back key through AppUtil instead of acting on the
                // board.
                AppUtil.sendKeyEvent(KeyEvent.KEYCODE_BACK);
                break;
            case R.id.button_new:
                // New game and undo reach the board through GameView.instance, which attach sets
                // during onCreate.
                GameView.instance.startGame();
                break;
            case R.id.button_undo:
                GameView.instance.undo();
                break;
            case R.id.button_menu:
                openOptionsMenu();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null channel means setup has not run. The user is sent to Welcome, clearing activities
        // above it, and this instance ends without building its views.
        if (AdHelper.appChannel == null) {
            Intent intent = new Intent(this, Welcome.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            instance = this;
            AppUtil.pendingTasks.add(this);
            setContentView(R.layout.main);
            ((ImageView) findViewById(R.id.launch)).getLayoutParams().height = AdHelper.screenWidth + dp(90);
            GameView gameView = (GameView) findViewById(R.id.gameView);
            // attach must come before the view's first onSizeChanged, which reads statusText and
            // counterText. Both are assigned below, before any layout pass can run.
            gameView.attach(this);

            bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
            RelativeLayout infoBar = (RelativeLayout) findViewById(R.id.info_bar);
            statusText = (TextView) findViewById(R.id.text_status);
            counterText = (TextView) findViewById(R.id.text_counter);
            leftIcon = (ImageView) findViewById(R.id.icon_left);
            rightIcon = (ImageView) findViewById(R.id.icon_right);
            hintButton = (Button) findViewById(R.id.button_hint);
            newGameButton = (Button) findViewById(R.id.button_new);
            undoButton = (Button) findViewById(R.id.button_undo);
            menuButton = (Button) findViewById(R.id.button_menu);

            this.hintButton.setOnClickListener(this);
            this.newGameButton.setOnClickListener(this);
            this.undoButton.setOnClickListener(this);
            this.menuButton.setOnClickListener(this);

            // Compact layout for small values of screenWidth. All bar and icon sizes are scaled
            // through dp.
            if (AdHelper.screenWidth <= 320) {
                // With screenScale 1, each bar is 60 high and each icon 40 square.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(60));
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bottomBar.setLayoutParams(lp);
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(60));
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                infoBar.setLayoutParams(lp);
                lp = new RelativeLayout.LayoutParams(dp(40), dp(40));
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                leftIcon.setLayoutParams(lp);
                lp = new RelativeLayout.LayoutParams(dp(40), dp(40));
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                rightIcon.setLayoutParams(lp);
                statusText.setTextSize(dp(20));
                counterText.setTextSize(dp(20));
            }

            // Follows all view wiring, so the guide and the delayed handler message see a complete
            // screen.
            activate();
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            AdHelper.showGuide(this, findViewById(R.id.mainframe).getParent(), false);
            if (AppUtil.recEnabled) {
                this.mainHandler.sendEmptyMessageDelayed(1, 1500);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menus, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner and the spot manager together with the activity.
        AdHelper.destroyBanner();
        SpotManager.getInstance(this).release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result of super is ignored; every item is handled here and reported as consumed.
        super.onOptionsItemSelected(item);
        handleMenuItem(item.getItemId());
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu opens, so each entry offers the opposite of the current state,
        // such as "off" while music is playing.
        if (SoundManager.isMusicEnabled()) {
            menu.findItem(R.id.menu_music).setTitle(R.string.menu_music_off).setIcon(R.drawable.music_off);
        } else {
            menu.findItem(R.id.menu_music).setTitle(R.string.menu_music_on).setIcon(R.drawable.music_on);
        }
        if (SoundManager.isEffectsEnabled()) {
            menu.findItem(R.id.menu_effects).setTitle(R.string.menu_effects_off).setIcon(R.drawable.effects);
        } else {
            menu.findItem(R.id.menu_effects).setTitle(R.string.menu_effects_on).setIcon(R.drawable.effects_off);
        }
        return true;
    }
}
