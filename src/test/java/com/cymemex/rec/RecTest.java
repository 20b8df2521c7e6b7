/*
 * Robolectric tests drive the recommendation code end to end. RecManager refreshes the
 * recommended-app list from a local server that Robo.server() starts, CymemexService refreshes and
 * notifies in the background, and AppUtil filters candidates. Each test resets shared state
 * through Robo and marks external storage mounted for the picture cache. It then writes DbManager
 * settings under short keys to pick a case. Asynchronous work is awaited with Robo.waitFor, either
 * on callback flags or on lines the server has logged, and results are read back from the
 * database, the notification shadow and started intents.
 */
package com.cymemex.rec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymemex.rec.database.DbManager;
import com.cymemex.rec.download.DownloadManager;
import com.cymemex.rec.util.AppInfo;
import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.CompletionCallback;
import com.cymemex.rec.util.DialogCallback;
import com.renmelix.five.Robo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import recserver.RecServer;

/** Issue 6: rec-list refresh, rec notification and the background service against the rec server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecTest {

    /**
     * An hour in milliseconds, 3,600,000, held as a long so that sums with
     * System.currentTimeMillis() stay long.
     */
    static final long HOUR = 3600 * 1000L;
    Application app;
    DbManager db;

    /**
     * Serves as both callbacks. closedOn keeps the thread onSuccess ran on, which tells whether
     * updateRecList answered at once on the caller's thread or later from a worker; onComplete
     * sets done. Both fields are volatile because other threads write them while Robo.waitFor
     * polls them on the test thread.
     */
    static class Cb implements DialogCallback, CompletionCallback {
        volatile Thread closedOn;
        volatile boolean done;
        /**
         * Failures are not recorded; tests wait only on success or completion.
         */
        public void onFail() {}
        public void onSuccess() { closedOn = Thread.currentThread(); }
        public void onComplete() { done = true; }
    }

    @Before
    public void setUp() throws Exception {
        Robo.reset();
        // Pictures are cached on external storage, which Robolectric reports as removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        db = DbManager.getInstance(app);
    }

    /**
     * Starts a refresh and blocks up to 15 s until onSuccess has run, returning the callback so
     * the caller can compare closedOn with its own thread.
     */
    static Cb refresh(RecManager rm) throws Exception {
        final Cb cb = new Cb();
        rm.updateRecList(cb);
        Robo.waitFor(() -> cb.closedOn != null, 15000);
        return cb;
    }

    static boolean got(RecServer server, String part) {
        // Scans a copy of the server's received lines, so lines the server appends while the loop
        // runs do not disturb it; any line containing part counts as a match.
        for (String line : new ArrayList<String>(server.received)) {
            if (line.contains(part)) return true;
        }
        return false;
    }

    /**
     * All notifications posted so far, read from the Robolectric shadow; the string is the value
     * of Context.NOTIFICATION_SERVICE.
     */
    List<Notification> notes() {
        return shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications();
    }

    @Test
    public void refreshStoresListAndSkipsWhenNotDue() throws Exception {
        Robo.server();
        RecManager rm = new RecManager(app);
        // With an empty list the first refresh is due, so it goes to the server and its success
        // arrives on another thread.
        assertNotSame(Thread.currentThread(), refresh(rm).closedOn);
        List apps = db.getAllRecords();
        assertEquals(3, apps.size());
        AppInfo first = (AppInfo) apps.get(0);
        assertEquals("com.example.recgame1", first.getAppPackage());
        assertEquals(AppUtil.officialUrl + "/i/app1.png", first.getAppIcon());
        assertEquals(2, db.getDefLong("b", 0));   // updateInterval
        assertEquals(5, db.getDefLong("o", 0));   // scoreClickAd
        assertEquals(3, db.getAbcdLong("c", 0));  // recMax
        // Key "a" of the def table holds the time of the last refresh, set within the past minute.
        assertTrue(Robo.elapsedSince(db.getDefLong("a", 0)) < 60000);
        // not due: answered at once, on the caller's thread
        assertSame(Thread.currentThread(), refresh(rm).closedOn);
    }

    @Test
    public void refreshIsDueOnEmptyListOrAfterInterval() throws Exception {
        Robo.server();
        RecManager rm = new RecManager(app);
        // A last-refresh time of now still gives a due refresh here, because the list is empty
        // after the reset.
        db.saveDefValue("a", System.currentTimeMillis() + "");
        assertNotSame(Thread.currentThread(), refresh(rm).closedOn);
        // The list now holds three apps; a refresh 3 hours old against the stored interval of 2 is
        // due.
        db.saveDefValue("a", (System.currentTimeMillis() - 3 * HOUR) + "");
        assertNotSame(Thread.currentThread(), refresh(rm).closedOn);
        db.saveDefValue("a", (System.currentTimeMillis() - 3 * HOUR) + "");
        // Raising the interval to 5 makes the same 3-hour-old refresh not due, so the callback
        // runs at once on this thread.
        db.saveDefValue("b", "5");
        assertSame(Thread.currentThread(), refresh(rm).closedOn);
    }

    @Test
    public void notificationShowsFirstAppAndOpensRecActivity() throws Exception {
        RecServer server = Robo.server();
        // Fills the list first; a second RecManager then finds it stored.
        refresh(new RecManager(app));
        RecManager rm = new RecManager(app);
        assertTrue(rm.canNotify());
        final Cb cb = new Cb();
        rm.showRec(cb);
        // Both must hold: the callback has completed and the server has logged the show report for
        // the first app with source notify.
        Robo.waitFor(() -> cb.done && got(server, "update_show t=show package=com.example.recgame1 source=notify"), 15000);
        assertEquals(1, notes().size());
        Notification n = notes().get(0);
        // Inflates the notification's RemoteViews into a throwaway parent so the title, text and
        // icon can be read as ordinary views.
        View v = n.contentView.apply(app, new FrameLayout(app));
        assertEquals("星点连珠", ((TextView) v.findViewById(IdIds.rec_notify_title)).getText().toString());
        assertEquals("五颗同色星点连成一线即可消除。", ((TextView) v.findViewById(IdIds.rec_notify_content)).getText().toString());
        // The expected icon is the file AppUtil.pictureFile derives from the icon URL; the bitmaps
        // are compared pixel for pixel with sameAs.
        File icon = AppUtil.pictureFile("i/", AppUtil.officialUrl + "/i/app1.png");
        assertTrue(((BitmapDrawable) ((ImageView) v.findViewById(IdIds.rec_notify_icon)).getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeFile(icon.getPath())));
        // Key "b" of the abcd table counts today's shows: one after this show.
        assertEquals(1, db.getAbcdLong("b", 0));
        // the tap opens RecActivity with the app, which dispatches it (activeType 1: a download)
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // The PendingIntent's saved intent is what a tap would send: RecActivity with the app as
        // the "RecInfo" extra.
        assertEquals(RecActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(101, ((AppInfo) tap.getSerializableExtra("RecInfo")).getAppId());
        // Creating RecActivity with that intent handles the app and finishes at once, leaving a
        // download running.
        RecActivity page = Robolectric.buildActivity(RecActivity.class, tap).create().get();
        assertTrue(page.isFinishing());
        assertTrue(DownloadManager.isBusy());
        // Waits up to 20 s for the download to end and for the click report to reach the server.
        Robo.waitFor(() -> !DownloadManager.isBusy() && got(server, "t=click package=com.example.recgame1"), 20000);
    }

    @Test
    public void serviceFromExitAppRefreshesNotifiesAndStops() throws Exception {
        RecServer server = Robo.server();
        // While pendingTasks holds anything, exitApp starts no service; once it is empty the
        // service start is queued.
        AppUtil.pendingTasks.add(this);
        AppUtil.exitApp(app);
        assertNull(shadowOf(app).getNextStartedService());
        AppUtil.pendingTasks.clear();
        AppUtil.exitApp(app);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(CymemexService.class.getName(), start.getComponent().getClassName());
        // Creates the service and delivers one start command; the test waits up to 30 s for it to
        // call stopSelf.
        final CymemexService s = Robolectric.buildService(CymemexService.class, start).create().startCommand(0, 1).get();
        Robo.waitFor(() -> shadowOf(s).isStoppedBySelf(), 30000);
        // In that run the service refreshed the list, posted one notification, and reported both
        // the show and a log line.
        assertEquals(3, db.getAllRecords().size());
        assertEquals(1, notes().size());
        assertTrue(got(server, "update_show t=show package=com.example.recgame1 source=notify"));
        assertTrue(got(server, "update_show t=log tag=service body=service run at"));
    }

    @Test
    public void serverDownOrNoNetworkEndsQuietly() throws Exception {
        Robo.server();
        RecManager rm = new RecManager(app);
        refresh(rm);
        // stand-in down: no icon, no report, still a notification; a refresh keeps the list
        AppUtil.officialUrl = AppUtil.serverUrl = "http://127.0.0.1:1";
        // With both server URLs pointing at port 1 on the local host, the following requests fail.
        final Cb cb = new Cb();
        rm.showRec(cb);
        // Even with the icon and the report failing, the show still posts its notification.
        Robo.waitFor(() -> cb.done, 15000);
        assertEquals(1, notes().size());
        // A last-refresh time of 0 makes the refresh due; the failed fetch leaves the three stored
        // apps in place.
        db.saveDefValue("a", "0");
        refresh(rm);
        assertEquals(3, db.getAllRecords().size());
        // the service with the stand-in down
        db.clearAbcTable();
        // Clears the abc table and zeroes its "a" before running the service while the server is
        // unreachable; no records are left afterwards.
        db.saveAbcdValue("a", "0");
        final CymemexService s = Robolectric.buildService(CymemexService.class).create().startCommand(0, 1).get();
        Robo.waitFor(() -> shadowOf(s).isStoppedBySelf(), 30000);
        assertEquals(0, db.getAllRecords().size());
        // no network: the refresh fetches nothing and the service stops at once
        Robo.server();
        // Network type -1 means no connection, so the refresh fetches nothing and the list stays
        // empty.
        Robo.setNetwork(-1);
        refresh(rm);
        assertEquals(0, db.getAllRecords().size());
        CymemexService s2 = Robolectric.buildService(CymemexService.class).create().startCommand(0, 1).get();
        // With no network the service stops itself within startCommand, before any waiting.
        assertTrue(shadowOf(s2).isStoppedBySelf());
        assertEquals(1, notes().size());
    }

    @Test
    public void filterRecsDropsInstalledRefusedAndShownEnough() throws Exception {
        // Worked case with a show limit of 2 in key "c". p.installed is on the device, p.refused
        // has field "j" set to 1, and p.shown has two records (notify and banner), which reaches
        // the limit. p.once has one record, so only it stays in the list, which filterRecs edits
        // in place.
        PackageInfo pi = new PackageInfo();
        pi.packageName = "p.installed";
        shadowOf(app.getPackageManager()).installPackage(pi);
        db.saveAbcdValue("c", "2");
        List recs = new ArrayList();
        for (String p : new String[]{"p.installed", "p.refused", "p.shown", "p.once"}) {
            recs.add(new AppInfo(1, 0, 2, 1, p, p, "", "", "", "", "", ""));
        }
        db.saveRecord(2, 2, "p.refused", "notify");
        db.updateField("p.refused", 2, "notify", "j", 1);
        db.saveRecord(3, 2, "p.shown", "notify");
        db.saveRecord(3, 2, "p.shown", "banner");
        db.saveRecord(4, 2, "p.once", "spot");
        AppUtil.filterRecs(db, recs, AppUtil.getUserAppPackages(app));
        assertEquals(1, recs.size());
        assertEquals("p.once", ((AppInfo) recs.get(0)).getAppPackage());
    }

    @Test
    public void canNotifyKeepsDailyLimitAndHours() throws Exception {
        RecManager rm = new RecManager(app);
        // Hour and weekday of now, because the expected results below depend on when the test
        // runs.
        long now = System.currentTimeMillis();
        int hour = AppUtil.getDateField(now, Calendar.HOUR_OF_DAY);
        int day = AppUtil.getDateField(now, Calendar.DAY_OF_WEEK);
        db.saveDefValue("d", "0"); // no quiet hours
        db.saveDefValue("c", "0"); // no interval between shows
        // last show yesterday: allowed, and the day's count starts again
        db.saveAbcdValue("a", (now - 24 * HOUR) + "");
        // A last show 24 hours ago belongs to an earlier day, so canNotify allows it and writes
        // the count back to 0; reading with default -1 proves the write.
        db.saveAbcdValue("b", "3");
        assertTrue(rm.canNotify());
        assertEquals(0, db.getAbcdLong("b", -1));
        // today, as often as the daily limit (3) allows
        db.saveAbcdValue("a", now + "");
        db.saveAbcdValue("b", "3");
        assertFalse(rm.canNotify());
        // one show left: allowed when the rest of the day needs it (1 x 24 h), else only after the interval
        db.saveAbcdValue("b", "2");
        db.saveDefValue("c", "24");
        assertTrue(rm.canNotify());
        db.saveDefValue("c", "1");
        // With a 1-hour interval and the last show just now, the outcome depends on the hour: true
        // only at 23.
        assertEquals(hour == 23, rm.canNotify());
        // within the quiet hours (e < hour < d) only Wi-Fi or the weekend may notify
        db.saveAbcdValue("a", "0");
        // With no last show, only the quiet hours decide. e = hour - 1 and d = hour + 1 place the
        // current hour strictly between them, which also holds at hour 0 (e = -1) and hour 23 (d =
        // 24).
        db.saveDefValue("d", (hour + 1) + "");
        db.saveDefValue("e", (hour - 1) + "");
        assertEquals(day == Calendar.SATURDAY || day == Calendar.SUNDAY, rm.canNotify());
        // Wi-Fi lifts the quiet-hours rule on any day.
        Robo.setNetwork(ConnectivityManager.TYPE_WIFI);
        assertTrue(rm.canNotify());
    }
}
