/*
 * Robolectric tests of RecActivity opened for one app from the stub's rec.json. They check the
 * page URL, the rec JavaScript bridge that downloads, closes the page and keeps or clears refused
 * packages, the install prompt opened from the finished download's notification, the
 * WebViewClient's dialogs and outside links, the service start after back presses, and the
 * wireless settings offer without a network. setUp mounts storage and starts the stub server
 * before reading the app, so each test begins with a reachable server.
 */
package com.cymemex.rec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebViewClient;

import com.cymemex.rec.database.DbManager;
import com.cymemex.rec.util.AppInfo;
import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.JSInterface;
import com.renmelix.five.AdHelper;
import com.renmelix.five.Robo;
import com.renmelix.five.Welcome;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import recserver.RecServer;

/** Job 17: RecActivity, its JavaScript bridge and the install prompt of a finished download. */
@RunWith(RobolectricTestRunner.class)
public class RecActivityTest {

    Application app = RuntimeEnvironment.getApplication();
    RecServer server;
    AppInfo info;

    @Before
    public void setUp() throws Exception {
        Robo.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = Robo.server();
        // The first appList entry of rec.json is the app each test opens; the tests use id 101 for
        // it in downloads and notifications.
        String json = new String(Files.readAllBytes(new File("stubs/recserver/data/rec.json").toPath()), "UTF-8");
        info = new AppInfo(new JSONObject(json).getJSONArray("appList").getJSONObject(0));
    }

    RecActivity start(Intent intent) {
        return Robolectric.buildActivity(RecActivity.class, intent).setup().get();
    }

    Intent page() {
        // RecFrom notify becomes the source in the count record the server receives.
        return new Intent(app, RecActivity.class).putExtra("RecInfo", info).putExtra("RecFrom", "notify");
    }

    @Test
    public void showsThePageAndTheBridgeWorks() throws Exception {
        RecActivity activity = start(page());
        // The server's string is the failure message; the page loaded must be the app's wap URL.
        assertEquals(server + "", info.getWapUrl(), shadowOf(activity.webView).getLastLoadedUrl());
        JSInterface js = (JSInterface) shadowOf(activity.webView).getJavascriptInterface("rec");
        // getNetworkType gives 1 under the default network and 2 once Robo switches to wifi.
        assertEquals(1, js.getAppVersion());
        assertEquals(1, js.getNetworkType());
        Robo.setNetwork(ConnectivityManager.TYPE_WIFI);
        assertEquals(2, js.getNetworkType());

        String pkg = info.getAppPackage();
        js.downloadAPK(101, info.getApkUrl(), "", info.getAppName(), pkg, 1);
        // close finishes the page and drops it from AppUtil.pendingTasks while the download goes
        // on; its install intent arrives within 10000 ms.
        js.close();
        assertTrue(activity.isFinishing());
        assertFalse(AppUtil.pendingTasks.contains(activity));
        Intent install = Robo.waitForStarted(activity, 10000);
        DownloadTest.assertApk(install, "app1.apk");
        Robo.waitFor(() -> server.received.size() == 2, 5000);
        assertTrue(server.received.toString(), server.received.get(0)
                .startsWith("count modelid=2&id=101 package=" + pkg + " source=notify"));

        // The finished download's notification opens the install prompt.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Opens RecActivity with the intent saved in notification 101; it starts the install of
        // the same file, cancels that notification and finishes.
        RecActivity prompt = start(shadowOf(shadowOf(nm).getNotification(101).contentIntent).getSavedIntent());
        assertEquals(install.getData(), shadowOf(prompt).getNextStartedActivity().getData());
        assertNull(shadowOf(nm).getNotification(101));
        assertTrue(prompt.isFinishing());

        DbManager db = DbManager.getInstance(app);
        // dontNeed marks the package refused; clearOne clears that one package and clearAll clears
        // every refusal.
        js.dontNeed(101, pkg);
        assertTrue(db.isRefused(pkg));
        js.clearOne(pkg);
        assertFalse(db.isRefused(pkg));
        js.dontNeed(101, pkg);
        js.clearAll();
        assertFalse(db.isRefused(pkg));
    }

    @Test
    public void loadingDialogsCloseAndOutsideLinksLeaveThePage() throws Exception {
        RecActivity activity = start(page());
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // A redirect within the API address starts a second page before the first finishes.
        client.onPageStarted(activity.webView, AppUtil.apiUrl + "?op=app&id=101", null);
        // The second start comes before the first page finishes, so one finish must close the
        // loading dialogs of both.
        client.onPageStarted(activity.webView, AppUtil.apiUrl + "?op=app&id=102", null);
        client.onPageFinished(activity.webView, AppUtil.apiUrl + "?op=app&id=102");
        // Every dialog shown so far must be closed, not only the latest.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        // A link outside the API address opens in another app and is not loaded by the page too.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://example.com/app1.html"));
        // True means the WebView does not load the outside URL; the activity starts another app
        // with it as data instead.
        assertEquals("http://example.com/app1.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOnThePageLetsTheServiceStartWhenWelcomeLeaves() throws Exception {
        RecActivity page = start(page());
        // The channel is set before Welcome starts, so its back press starts the service.
        AdHelper.appChannel = "official";
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // No service starts while Welcome is still open; it starts only when Welcome backs out.
        assertNull(shadowOf(app).getNextStartedService());
        welcome.onBackPressed();
        assertEquals(CymemexService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkOffersTheWirelessSettings() throws Exception {
        Robo.setNetwork(-1);
        RecActivity activity = start(page());
        // Without a network no WebView is made and an alert offers settings; its positive button
        // opens wireless settings and the page stays open.
        assertNull(activity.webView);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());
    }
}
