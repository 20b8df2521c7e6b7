/*
 * Robolectric tests of the update flow and of DownloadManager against the stub server and
 * throwaway local HTTP servers. The update tests go from Welcome's dialog or the silent check
 * through the download to the install intent, its notifications and the records the server
 * receives. The download tests cover missing storage, a server that gives neither length nor
 * ranges, duplicate tasks and tasks whose downloads fail. assertApk checks every install intent
 * against the stub's copy of the served file, and setUp mounts storage because downloads need it.
 */
package com.cymemex.rec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.cymemex.rec.download.DownloadManager;
import com.cymemex.rec.util.UpdateHelper;
import com.renmelix.five.AdHelper;
import com.renmelix.five.R;
import com.renmelix.five.Robo;
import com.renmelix.five.Welcome;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import recserver.RecServer;

/** Jobs 12, 16, 20: the update check, downloads, the silent update; then the download branches. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager keeps every posted notification, which the tests read back by id
     * or as a list.
     */
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        Robo.reset();
        AdHelper.appChannel = "official";
        // Robolectric's storage is "removed" by default.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * The install intent must be ACTION_VIEW with the APK mime type, and the file at its data path
     * must match the stub file byte for byte.
     */
    static void assertApk(Intent install, String served) throws Exception {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(new File("stubs/recserver/data/apk/" + served).toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void welcomeShowsTheUpdateAndUpdateNowDownloadsIt() throws Exception {
        RecServer server = Robo.server();
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // Welcome's update check shows its dialog asynchronously, so this polls up to 5000 ms.
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString();
        // The dialog carries version 1.1, size 8.0K and the server's update log; on failure the
        // text itself is the message.
        assertTrue(text, text.contains("1.1") && text.contains("8.0K") && text.contains("棋盘更清晰"));

        TextView ok = (TextView) dialog.findViewById(R.id.umeng_update_id_ok);
        // The first click closes the dialog and starts the download; the second, on the closed
        // dialog, finds the task already running and shows the same toast as a duplicate task does
        // once the looper idles.
        ok.performClick();
        assertFalse(dialog.isShowing());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("五子棋 已经在下载任务中"));
        Set<Integer> flags = new HashSet<>();
        // Flags are gathered on every poll, not only at the end, so the flags of notifications
        // posted while the download runs are recorded too.
        Robo.waitFor(() -> {
            for (Notification n : shadowOf(nm).getAllNotifications()) flags.add(n.flags);
            return shadowOf(welcome).peekNextStartedActivity() != null;
        }, 10000);
        Intent install = shadowOf(welcome).getNextStartedActivity();
        assertApk(install, "five.apk");
        assertTrue("progress notification", flags.contains(Notification.FLAG_AUTO_CANCEL));
        // Notification 1000 is the finished update: exactly FLAG_NO_CLEAR, and its intent reopens
        // RecActivity with DoInstall and the same apk path as the install intent.
        Notification done = shadowOf(nm).getNotification(1000);
        assertEquals(Notification.FLAG_NO_CLEAR, done.flags);
        Intent back = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(RecActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("DoInstall", false));
        assertEquals(install.getData().getPath(), back.getStringExtra("apkPath"));
        // The first broadcast sent is the launcher's shortcut install.
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
        // The server gets two records; the first is a count for modelid 2 and id 1000 with source
        // update.
        Robo.waitFor(() -> server.received.size() == 2, 5000);
        assertTrue(server.received.toString(), server.received.get(0)
                .startsWith("count modelid=2&id=1000 package=com.renmelix.five source=update"));
        assertFalse(DownloadManager.isBusy());
    }

    @Test
    public void noNewerVersionShowsNoDialogAndPostsNothing() throws Exception {
        Robo.server();
        // versionCode 2 makes the installed app not older than the reported update, so neither a
        // dialog nor a notification may appear.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        UpdateHelper.checkUpdateSilently(app);
        // The silent check ends by starting the service; waiting for that makes sure it ran before
        // the later asserts.
        Robo.waitFor(() -> shadowOf(app).peekNextStartedService() != null, 5000);
        Robolectric.buildActivity(Welcome.class).setup();
        long start = System.currentTimeMillis();
        // Waits 1500 ms of real time after Welcome starts, giving its own check time to show a
        // dialog if it would.
        Robo.waitFor(() -> Robo.elapsedSince(start) > 1500, 3000);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void checkUpdateSilentlyPostsTheNotificationAndExits() throws Exception {
        Robo.server();
        UpdateHelper.checkUpdateSilently(app);
        Robo.waitFor(() -> shadowOf(app).peekNextStartedService() != null, 5000);
        assertEquals(CymemexService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The notification's ticker holds the size 8.0K, and its intent opens RecActivity with
        // DoNotify and source update.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(n.tickerText.toString().contains("8.0K"));
        Intent rec = shadowOf(n.contentIntent).getSavedIntent();
        assertTrue(rec.getBooleanExtra("DoNotify", false));
        assertEquals("update", rec.getStringExtra("RecFrom"));
    }

    @Test
    public void withoutStorageTheTaskIsDropped() throws Exception {
        // Overrides the mounted state from setUp; the task is dropped with the storage toast and
        // no install starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Robo.server();
        DownloadManager.getInstance(app).addTask(101, "com.example.recgame1",
                url("/apk/app1.apk"), "星点连珠", "", 3, "spot", true);
        Robo.waitFor(() -> !DownloadManager.isBusy(), 5000);
        assertEquals("没有SD卡，或SD卡不能写入，无法下载", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    static String url(String path) {
        // The stub server's base address is read from the rec.server system property.
        return System.getProperty("rec.server") + path;
    }

    @Test
    public void aTaskWithoutPartCountOrFileLengthStillDownloads() throws Exception {
        Robo.server();
        // "whole" sends the file without its length and refuses every range.
        byte[] apk = Files.readAllBytes(new File("stubs/recserver/data/apk/app2.apk").toPath());
        // Binds to a free loopback port; the test reads the chosen port back for the task's URL.
        HttpServer whole = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        whole.createContext("/", ex -> {
            boolean range = ex.getRequestHeaders().containsKey("Range");
            // A length of 0 makes HttpServer send the body chunked without Content-Length, and -1
            // sends no body, so range requests get a bare 416.
            ex.sendResponseHeaders(range ? 416 : 200, range ? -1 : 0);
            if (!range) ex.getResponseBody().write(apk);
            ex.close();
        });
        whole.start();
        try {
            DownloadManager dm = DownloadManager.getInstance(app);
            // Part count 0 here, 3 elsewhere; both tasks, one without parts and one from a server
            // without length or ranges, still end in an install, app1 first.
            dm.addTask(101, "com.example.recgame1", url("/apk/app1.apk"), "星点连珠", "", 0, "spot", true);
            dm.addTask(102, "com.example.recgame2", "http://127.0.0.1:" + whole.getAddress().getPort() + "/app2.apk",
                    "app2", "", 3, "spot", true);
            // Waits for each install intent in turn, so the second task's result is checked only
            // after the first.
            Robo.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
            assertApk(shadowOf(app).getNextStartedActivity(), "app1.apk");
            Robo.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
            assertApk(shadowOf(app).getNextStartedActivity(), "app2.apk");
        } finally {
            whole.stop(0);
        }
    }

    @Test
    public void failedDownloadsSayItAndGiveWayToTheQueuedTask() throws Exception {
        Robo.server();
        // "gone" can't be reached; "bad" answers the size request and fails every range request.
        HttpServer bad = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A thread pool lets bad answer several range requests at once, since the default executor
        // handles one exchange at a time.
        bad.setExecutor(Executors.newCachedThreadPool());
        bad.createContext("/", ex -> {
            boolean range = ex.getRequestHeaders().containsKey("Range");
            // A plain request gets 200 and 4096 zero bytes, so the size is known; every Range
            // request gets 500 with no body.
            ex.sendResponseHeaders(range ? 500 : 200, range ? -1 : 4096);
            if (!range) ex.getResponseBody().write(new byte[4096]);
            ex.close();
        });
        bad.start();
        try {
            DownloadManager dm = DownloadManager.getInstance(app);
            int closed;
            // Opening and closing a socket on port 0 yields a port nothing listens on, so every
            // connection to gone is refused.
            try (ServerSocket socket = new ServerSocket(0)) {
                closed = socket.getLocalPort();
            }
            dm.addTask(6, "com.example.gone", "http://127.0.0.1:" + closed + "/gone.apk", "gone", "", 3, "spot", true);
            dm.addTask(7, "com.example.bad", "http://127.0.0.1:" + bad.getAddress().getPort() + "/bad.apk",
                    "bad", "", 3, "spot", true);
            // The same task added twice: the first add shows the added toast, the second the
            // already-queued toast, and only one download runs.
            for (int i = 0; i < 2; i++) {
                dm.addTask(101, "com.example.recgame1", url("/apk/app1.apk"), "星点连珠", "", 3, "spot", true);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowToast.showedToast("已添加 星点连珠 下载任务"));
            assertTrue(ShadowToast.showedToast("星点连珠 已经在下载任务中"));
            // Each part retries for about 30 s before it gives up.
            Robo.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 45000);
            // After both failing tasks give up and show their failure toasts, the queued app1
            // still downloads and installs, and the manager ends idle.
            assertApk(shadowOf(app).getNextStartedActivity(), "app1.apk");
            assertTrue(ShadowToast.showedToast("gone 下载失败，请稍后重试"));
            assertTrue(ShadowToast.showedToast("bad 下载失败，请稍后重试"));
            assertFalse(DownloadManager.isBusy());
        } finally {
            bad.stop(0);
        }
    }
}
