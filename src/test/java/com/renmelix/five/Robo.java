package com.renmelix.five;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cymemex.rec.util.AppUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import recserver.RecServer;

/**
 * Test helpers. Robolectric keeps the app's statics between tests, so each test starts with
 * reset(); waitFor runs the main looper in step with real time while background threads work.
 */
public class Robo {

    public interface Condition {
        boolean holds();
    }

    private static RecServer server;
    private static String url;

    /** Clears the singletons and shared state that the app keeps in statics. */
    public static void reset() throws Exception {
        for (String name : new String[]{"com.cymemex.rec.database.DbManager", "com.cymemex.rec.SpotManager",
                "com.cymemex.rec.util.ShareUtil", "com.cymemex.rec.util.ResourceHelper"}) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        com.cymemex.rec.download.DownloadManager.reset();
        for (String name : new String[]{"infos", "tasks"}) {
            Field f = com.cymemex.rec.download.DownloadManager.class.getDeclaredField(name);
            f.setAccessible(true);
            ((List) f.get(null)).clear();
        }
        AppUtil.pendingTasks.clear();
        AdHelper.appChannel = null;
        AdHelper.prefsEditor = null;
        AdHelper.sharedPrefs = null;
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        // MediaPlayer.create finds a raw file only once its data source is registered.
        for (int id : new int[]{R.raw.music01, R.raw.music02, R.raw.music03, R.raw.music04}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.renmelix.five/" + id),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
    }

    /** The rec server stand-in on a free port of this machine, serving stubs/recserver/data. */
    public static RecServer server() throws Exception {
        if (server == null) {
            server = new RecServer(new File("stubs/recserver/data"), 0);
            url = "http://127.0.0.1:" + server.start();
        }
        // Each Robolectric sandbox has its own server, while the property (read by the update
        // stand-in) is the JVM's: it is set again on each call.
        System.setProperty("rec.server", url);
        AppUtil.officialUrl = AppUtil.serverUrl = url;
        AppUtil.apiUrl = AppUtil.officialUrl + "/api.php";
        server.received.clear();
        return server;
    }

    /** ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, or -1 for no network. */
    public static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Advances the clock with real time and lets real threads run until the condition holds. */
    public static void waitFor(Condition condition, long maxMillis) throws InterruptedException {
        for (long t = 0; t < maxMillis && !condition.holds(); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        if (!condition.holds()) {
            throw new AssertionError("condition not met in " + maxMillis + " ms");
        }
    }

    public static Intent waitForStarted(final Activity from, long maxMillis) throws InterruptedException {
        waitFor(new Condition() {
            public boolean holds() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        }, maxMillis);
        return shadowOf(from).getNextStartedActivity();
    }

    public static long elapsedSince(long start) {
        return System.currentTimeMillis() - start;
    }
}
