/*
 * Robolectric tests of the ads around a game on a 320x640 dp screen. game() stores the banner and
 * spot rates, loads AdHelper's preferences and builds MainActivity, then the tests drive clicks,
 * back presses, an install broadcast or a missing network and check points, the container's
 * children, started activities and services, and records sent to the stub server. When a test
 * needs the recommended list, the server and a RecManager refresh come before game(), so the list
 * already exists when the banner is chosen. The looper clock is advanced with idle() and
 * background work is awaited with Robo.waitFor.
 */
package com.cymemex.rec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.cymemex.rec.database.DbManager;
import com.cymemex.rec.download.DownloadManager;
import com.cymemex.rec.settings.RewardManager;
import com.cymemex.rec.util.AppInfo;
import com.cymemex.rec.util.AppUtil;
import com.qq.e.ads.banner.BannerView;
import com.renmelix.five.AdHelper;
import com.renmelix.five.MainActivity;
import com.renmelix.five.Robo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import recserver.RecServer;

/** Issue 7: in-game banner, own spot ad, interstitial at exit and install broadcasts, on a tall screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h640dp")
public class AdsTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before the storage state and the application are set, so each test starts from
        // Robo's reset state.
        Robo.reset();
        // Pictures are cached on external storage, which Robolectric reports as removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
    }

    /** A game against the computer; bannerRate 100 picks the own banner, 0 the stand-in; spotRate likewise. */
    MainActivity game(int bannerRate, int spotRate) throws Exception {
        // AdHelper's static channel and preferences are set before buildActivity, so the
        // activity's setup sees this test's values.
        AdHelper.appChannel = AppUtil.getChannel(app);
        // Rates are stored as strings under keys e and f; game(100, 0), for example, stores "100"
        // and "0".
        DbManager.getInstance(app).saveAbcdValue("e", bannerRate + "");
        DbManager.getInstance(app).saveAbcdValue("f", spotRate + "");
        AdHelper.loadPreferences(app, null);
        // Committed before the activity is built, so setup already reads true for this key.
        AdHelper.prefsEditor.putBoolean("Guide_20141214", true).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moves the main looper's clock 1510 ms ahead, so work posted during setup and due in that
        // time runs before the test looks at the activity.
        idle(1510);
        return a;
    }

    static void idle(long ms) {
        // idleFor runs the tasks due within ms on the shadow clock and advances it; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static boolean loaded(MainActivity a) {
        try {
            // adLoaded is private, so reflection reads it; any failure is rethrown unchecked, so
            // callers, lambdas included, need no throws clause.
            Field f = MainActivity.class.getDeclaredField("adLoaded");
            f.setAccessible(true);
            return f.getBoolean(a);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The tests expect the exit ad or the finish only after the second press, never after one.
     */
    static void backTwice(MainActivity a) {
        a.onBackPressed();
        a.onBackPressed();
    }

    @Test
    public void ownBannerRotatesAndClickCreditsAndOpensPage() throws Exception {
        RecServer server = Robo.server();
        RecTest.refresh(new RecManager(app));
        MainActivity a = game(100, 0);
        final BannerView2 b = (BannerView2) AdHelper.adContainer.getChildAt(0);
        // Waits up to 10000 ms until the flipper has both apps and the server has logged the
        // banner show of the first app.
        Robo.waitFor(() -> b.flipper.getChildCount() == 2
                && RecTest.got(server, "t=show package=com.example.recgame1 source=banner"), 10000);
        assertEquals(101, b.currentAd.getAppId());
        // 20000 ms of looper time moves the banner from app 101 to app 102, which sits in flipper
        // child 1.
        idle(20000);
        assertEquals(102, b.currentAd.getAppId());
        assertEquals(1, b.flipper.getDisplayedChild());
        b.flipper.getCurrentView().performClick();
        // A click on the own banner adds 5 points, empties the container and opens RecActivity for
        // the shown app, whose page ends in app2.html.
        assertEquals(5, RewardManager.getScore(a));
        assertEquals(0, AdHelper.adContainer.getChildCount());
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(RecActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppUtil.officialUrl + "/page/app2.html", ((AppInfo) page.getSerializableExtra("RecInfo")).getWapUrl());
    }

    @Test
    public void standInBannerClickCreditsAndRemovesWithinDailyCap() throws Exception {
        MainActivity a = game(0, 0);
        ViewGroup banner = (BannerView) AdHelper.adContainer.getChildAt(0);
        DbManager.getInstance(app).saveDefValue("k", "0"); // bannerMax
        // With key k at 0 the click earns nothing and the same banner stays in the container.
        banner.getChildAt(0).performClick();
        assertEquals(0, RewardManager.getScore(a));
        assertSame(banner, AdHelper.adContainer.getChildAt(0));
        // At 3 the same click earns 5 points and the banner is removed.
        DbManager.getInstance(app).saveDefValue("k", "3");
        banner.getChildAt(0).performClick();
        assertEquals(5, RewardManager.getScore(a));
        assertEquals(0, AdHelper.adContainer.getChildCount());
    }

    @Test
    public void interstitialAtExitFinishesWhenClosed() throws Exception {
        MainActivity a = game(0, 0);
        // The interstitial must have loaded here; without a loaded ad the second back finishes at
        // once, as the no-network test shows.
        assertTrue(loaded(a));
        backTwice(a);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertFalse(a.isFinishing());
        // Dismissing the ad finishes the activity once 10 ms of looper time pass, and the exit
        // starts CymemexService.
        ad.dismiss();
        idle(10);
        assertTrue(a.isFinishing());
        assertEquals(CymemexService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void spotAtExitTapDownloadsCreditsAndFinishes() throws Exception {
        final RecServer server = Robo.server();
        RecTest.refresh(new RecManager(app));
        final MainActivity a = game(0, 100);
        // With spotRate 100 the own spot is used; waiting for adLoaded first makes the second back
        // show its dialog.
        Robo.waitFor(() -> loaded(a), 10000);
        backTwice(a);
        SpotManager spot = SpotManager.getInstance(a);
        assertEquals(101, spot.currentSpot.getAppId());
        assertTrue(spot.dialog.isShowing());
        // Tapping the picture starts the download of app 101, credits 5 points and finishes the
        // activity at once; the test then waits up to 20000 ms for the download to end and the
        // click record.
        spot.dialog.findViewById(IdIds.spot_img).performClick();
        assertTrue(DownloadManager.isBusy());
        assertEquals(5, RewardManager.getScore(a));
        assertTrue(a.isFinishing());
        Robo.waitFor(() -> !DownloadManager.isBusy() && RecTest.got(server, "t=click package=com.example.recgame1 source=spot"), 20000);
    }

    @Test
    public void installDropsAppFromBannerAndReloadsSpotThenCloseExits() throws Exception {
        Robo.server();
        RecTest.refresh(new RecManager(app));
        final MainActivity a = game(100, 100);
        final BannerView2 b = (BannerView2) AdHelper.adContainer.getChildAt(0);
        final SpotManager spot = SpotManager.getInstance(a);
        Robo.waitFor(() -> b.flipper.getChildCount() == 2 && loaded(a), 10000);
        assertEquals(101, spot.currentSpot.getAppId());
        // The system's broadcast, to the receiver the manifest names for it (Robolectric registers
        // manifest receivers without their data scheme, so sendBroadcast would not reach it).
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.recgame1"));
        // Takes the first receiver the manifest declares for PACKAGE_ADDED and calls its onReceive
        // directly with the package URI.
        String name = app.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(name).newInstance()).onReceive(app, added);
        // After app 101 counts as installed, the spot reloads with app 102 and adLoaded is set
        // again.
        Robo.waitFor(() -> spot.currentSpot != null && spot.currentSpot.getAppId() == 102 && loaded(a), 10000);
        // pendingAds and shownAds together must hold exactly the two remaining apps, neither of
        // them 101.
        List ads = new ArrayList(b.pendingAds);
        ads.addAll(b.shownAds);
        assertEquals(2, ads.size());
        for (Object ad : ads) {
            assertNotEquals(101, ((AppInfo) ad).getAppId());
        }
        // The next two cycles rotate the other apps only.
        List<Integer> flips = new ArrayList<>(Arrays.asList(101));
        // flips starts with 101, the app shown before the install, and gets an id only when
        // currentAd changes, so 80 steps of 1000 ms give 101, 102, 103, 102, 103.
        for (int s = 0; s < 80; s++) {
            idle(1000);
            // Each step waits until the next picture is ready and is a different app from the
            // current one.
            Robo.waitFor(() -> b.hasBitmap && b.nextAd != b.currentAd, 10000);
            if (b.currentAd.getAppId() != flips.get(flips.size() - 1)) flips.add(b.currentAd.getAppId());
        }
        assertEquals(Arrays.asList(101, 102, 103, 102, 103), flips);
        backTwice(a);
        // Closing the spot does not finish at once; the finish follows within 500 ms of looper
        // time.
        spot.dialog.findViewById(IdIds.spot_close).performClick();
        assertFalse(a.isFinishing());
        idle(500);
        assertTrue(a.isFinishing());
    }

    @Test
    public void noNetworkShowsNoAdAndExitsAtOnce() throws Exception {
        Robo.server();
        RecTest.refresh(new RecManager(app));
        // Network -1 leaves bottom_bar without any ad view, and the second back finishes without
        // an exit ad.
        Robo.setNetwork(-1);
        MainActivity a = game(100, 100);
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.bottom_bar)).getChildCount());
        backTwice(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyRecListFallsBackToStandIn() throws Exception {
        Robo.server();
        // Without a RecManager refresh the recommended list stays empty, so the BannerView banner
        // is used.
        fallsBack(game(100, 100));
    }

    @Test
    public void failedPictureFallsBackToStandIn() throws Exception {
        Robo.server();
        String none = AppUtil.officialUrl + "/none.png";
        // Both records point their pictures at a file the server does not have, so loading fails
        // and the BannerView banner takes over.
        DbManager.getInstance(app).saveRecords(Arrays.asList(
                new AppInfo(101, 0, 2, 1, "a", "p.a", "a", none, "", "", none, none),
                new AppInfo(102, 0, 2, 2, "b", "p.b", "b", none, "", "", none, "")));
        fallsBack(game(100, 100));
    }

    static void fallsBack(MainActivity a) throws Exception {
        // Polls up to 20000 ms for the BannerView as the first child; there must be exactly one
        // child.
        Robo.waitFor(() -> AdHelper.adContainer.getChildAt(0) instanceof BannerView, 20000);
        assertEquals(1, AdHelper.adContainer.getChildCount());
        backTwice(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void bannerNeedsTallScreenAndNoRemoval() throws Exception {
        // At 470 dp height no banner is added even with bannerRate 0; the qualifier is restored
        // before the second game, so there only the granted removal keeps the bar empty.
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        MainActivity a = game(0, 0);
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.bottom_bar)).getChildCount());
        RuntimeEnvironment.setQualifiers("w320dp-h640dp");
        RewardManager.grantAdRemoval(app, "b", 0);
        a = game(0, 0);
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.bottom_bar)).getChildCount());
    }
}
