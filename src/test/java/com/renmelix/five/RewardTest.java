/*
 * Tests how RewardManager earns, spends and checks the score kept in the rec_reward preferences,
 * and how RemoveAdActivity spends that score to stop an ad for a period. setUp clears the app's
 * statics and reloads RewardManager's state from preferences, so each test starts from what is
 * stored. pick taps a switch and chooses a period in its list dialog, and confirm presses OK and
 * runs the looper. Tests call loadState again to read the stored state back, as a restart would.
 */
package com.renmelix.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;

import com.cymemex.rec.settings.RewardManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: the score and ad removal with points. */
@RunWith(RobolectricTestRunner.class)
public class RewardTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        Robo.reset();
        app = RuntimeEnvironment.getApplication();
        RewardManager.loadState(app);
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("rec_reward", Context.MODE_PRIVATE);
    }

    /** Taps a switch of the screen and picks a period in its dialog. */
    static AlertDialog pick(RemoveAdActivity a, int switchId, int period) {
        a.findViewById(switchId).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // OK stays disabled until a period is chosen.
        assertFalse(d.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        shadowOf(d).clickOnItem(period);
        return d;
    }

    static void confirm(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int picture(RemoveAdActivity a, int switchId) {
        return shadowOf(((ImageView) a.findViewById(switchId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pointsTurnTheBannerOffForAPeriod() {
        // 300 points; period 1 costs 150 and leaves 300 - 150 = 150.
        RewardManager.addScore(app, 300);
        RemoveAdActivity a = Robolectric.buildActivity(RemoveAdActivity.class).setup().get();
        AlertDialog d = pick(a, R.id.switch_banner, 1);
        CharSequence[] periods = shadowOf(d).getItems();
        assertEquals(4, periods.length);
        for (int i = 0; i < 4; i++) {
            // Each item names its price from prizeThresholds in brackets.
            assertTrue(periods[i].toString().contains("(" + RewardManager.prizeThresholds[i]));
        }
        confirm(d);
        assertEquals(150, RewardManager.getScore(app));
        assertEquals("恭喜，关闭成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.award, picture(a, R.id.switch_banner));
        // Only the banner stops: canShowAd(1) is false while canShowAd(2) stays true.
        assertFalse(RewardManager.canShowAd(1));
        assertTrue(RewardManager.canShowAd(2));

        // a restart reads the same state back
        RewardManager.loadState(app);
        assertEquals(150, RewardManager.getScore(app));
        // The stored score still passes the check after reloading.
        assertTrue(RewardManager.isScoreValid(app));
        assertFalse(RewardManager.adAllowedB);
    }

    @Test
    public void aScoreEqualToThePriceIsEnough() {
        RewardManager.addScore(app, 100);
        RemoveAdActivity a = Robolectric.buildActivity(RemoveAdActivity.class).setup().get();
        // With 100 points, period 1 (150) leaves OK disabled; period 0 enables it, so a score
        // equal to the price is enough and 100 - 100 = 0 remains.
        AlertDialog d = pick(a, R.id.switch_spot, 1);
        Button ok = d.getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(ok.isEnabled());
        shadowOf(d).clickOnItem(0);
        assertTrue(ok.isEnabled());
        confirm(d);
        assertEquals(0, RewardManager.getScore(app));
        assertFalse(RewardManager.canShowAd(2));
    }

    @Test
    public void aRemovalEndsWithItsPeriod() {
        long now = System.currentTimeMillis();
        // Period 0 stores under key c an expiry seven days ahead, 7 × 86400000 ms from now,
        // checked with a minute of slack.
        RewardManager.grantAdRemoval(app, "c", 0);
        long expiry = prefs().getLong("c", 0);
        assertTrue(expiry >= now + 7 * 86400000L && expiry < now + 7 * 86400000L + 60000);
        RewardManager.loadState(app);
        assertFalse(RewardManager.canShowAd(2));

        // An expiry just past ends the removal on the next load, so the ad may show again.
        prefs().edit().putLong("c", now - 1).commit();
        RewardManager.loadState(app);
        assertTrue(RewardManager.canShowAd(2));
        assertTrue(RewardManager.adAllowedC);

        // the last period is for ever
        RewardManager.grantAdRemoval(app, "b", 3);
        assertEquals(Long.MAX_VALUE, prefs().getLong("b", 0));
    }

    @Test
    public void dailyCaps() {
        AdHelper.appChannel = "official";
        MainActivity g = FlowTest.game(FlowTest.welcome(), R.id.vs_computer, true);
        for (int i = 0; i < 6; i++) {
            // Results go straight to showResultDialog: six wins give 25, and since the win after
            // the day change adds 5 (60 to 65), only five of them counted.
            g.showResultDialog(1);
        }
        assertEquals(25, RewardManager.getScore(app));
        g.showResultDialog(2);
        // A loss takes 5 away: 25 - 5 = 20.
        assertEquals(20, RewardManager.getScore(app));
        for (int i = 0; i < 3; i++) {
            assertTrue(RewardManager.onBannerClick(app));
        }
        // Banner clicks earn on three calls a day; the fourth returns false.
        assertFalse(RewardManager.onBannerClick(app));
        for (int i = 0; i < 6; i++) {
            RewardManager.onSpotClick(app);
        }
        // The three banner clicks and six spot clicks add 15 and 25 to the 20.
        assertEquals(20 + 15 + 25, RewardManager.getScore(app));

        // the counts start again on another day
        prefs().edit().putString("date", "2000-01-01").commit();
        RewardManager.loadState(app);
        g.showResultDialog(1);
        assertEquals(65, RewardManager.getScore(app));
        // The banner click count starts again with the new day too.
        assertTrue(RewardManager.onBannerClick(app));
    }

    @Test
    public void aTamperedScoreIsRefusedAndReset() {
        RewardManager.addScore(app, 120);
        // altered outside the app
        prefs().edit().putInt("score", 900).commit();
        RewardManager.loadState(app);
        // The stored score no longer passes the check.
        assertFalse(RewardManager.isScoreValid(app));

        ActivityController<RemoveAdActivity> c = Robolectric.buildActivity(RemoveAdActivity.class).setup();
        // Spending a refused score is turned down with an apology toast, the score goes to 0 and
        // the banner is not removed.
        confirm(pick(c.get(), R.id.switch_banner, 0));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("很抱歉"));
        assertEquals(0, RewardManager.getScore(app));
        assertTrue(RewardManager.canShowAd(1));
        assertNotEquals(R.drawable.award, picture(c.get(), R.id.switch_banner));
        // the reset is kept once the screen closes
        c.pause().stop();
        RewardManager.loadState(app);
        assertEquals(0, RewardManager.getScore(app));
        // The zero score passes the check after reloading.
        assertTrue(RewardManager.isScoreValid(app));

        // altered in memory
        RewardManager.scoreBase = 500;
        // The check also catches a change to RewardManager.scoreBase made in memory, without any
        // reload.
        assertFalse(RewardManager.isScoreValid(app));
    }
}
