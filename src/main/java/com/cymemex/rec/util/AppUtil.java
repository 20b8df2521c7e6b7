package com.cymemex.rec.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.cymemex.rec.CymemexService;
import com.cymemex.rec.RecActivity;
import com.cymemex.rec.StringIds;
import com.cymemex.rec.database.DbManager;
import com.cymemex.rec.download.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shared state and helpers of the rec SDK.
 */
public class AppUtil {

    public static boolean debuggable = false;

    /**
     * The rec server. A setting: the system property "rec.server" points it at a server on this
     * machine (stubs/recserver).
     */
    public static String officialUrl = System.getProperty("rec.server", "http://127.0.0.1:8080");
    public static String apiUrl = officialUrl + "/api.php";
    public static String serverUrl = officialUrl;

    // Event parameters for NetworkUtil.reportEvent.
    public static Map cache = new HashMap();
    // Activities that are open; exitApp waits until none is left.
    public static List pendingTasks = new ArrayList();

    public static boolean recEnabled = true;
    // Percentages from the rec server: selfAdRate and selfSpotRate.
    public static int selfAdRate = 30;
    public static int selfSpotRate = 30;
    public static long lastLogId;

    public static final String[] recViewNames = {"notify", "page", "banner", "splash", "spot", "update"};
    public static final String[] recActionNames = {"show", "click", "download"};

    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity = 1;
    public static float screenScale = 1;
    public static boolean isLandscape;

    private static final String officialPackage = "com.renmelix.five";

    public static void initScreenConfig(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
        // Scale against a 320-pixel-wide screen.
        screenScale = Math.min(screenWidth, screenHeight) / 320f;
        isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        DbManager db = DbManager.getInstance(context);
        recEnabled = db.getAbcdLong("h", 1L) != 0;
        selfAdRate = (int) db.getAbcdLong("e", 30L);
        selfSpotRate = (int) db.getAbcdLong("f", 30L);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True only for the official package. Otherwise a warning offers the official page of app
     * appId, and the caller stops.
     */
    public static boolean checkOfficialVersion(final Context context, final int appId) {
        if (officialPackage.equals(context.getPackageName())) {
            return true;
        }
        new AlertDialog.Builder(context).setTitle(StringIds.rec_warning)
                .setMessage(StringIds.rec_not_offical).setCancelable(false)
                .setPositiveButton(StringIds.rec_goto_offical, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(officialUrl + "/?a=app&id=" + appId)));
                    }
                }).show();
        return false;
    }

    public static String getChannel(Context context) {
        String channel = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                channel = info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return channel == null ? "official" : channel;
    }

    /**
     * Once no activity and no download is left, the background service takes over.
     */
    public static void exitApp(Context context) {
        if (pendingTasks.isEmpty() && !DownloadManager.isBusy()) {
            context.startService(new Intent(context, CymemexService.class));
        }
    }

    /**
     * Sends a key press to the activity in front.
     */
    public static void sendKeyEvent(final int keyCode) {
        if (pendingTasks.isEmpty()) {
            return;
        }
        final Activity activity = (Activity) pendingTasks.get(pendingTasks.size() - 1);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            }
        });
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static int getAppIcon(Context context) {
        return context.getApplicationInfo().icon;
    }

    /**
     * Package names of the installed apps that are not part of the system.
     */
    public static List getUserAppPackages(Context context) {
        List packages = new ArrayList();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (info.applicationInfo == null
                    || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(info.packageName);
            }
        }
        return packages;
    }

    /**
     * Drops the recs whose app is installed, refused, or shown as often as recMax allows.
     */
    public static void filterRecs(DbManager db, List recs, List installed) {
        long maxShows = db.getAbcdLong("c", 3L);
        for (Iterator i = recs.iterator(); i.hasNext(); ) {
            String pkg = ((AppInfo) i.next()).getAppPackage();
            if (installed.contains(pkg) || db.isRefused(pkg) || db.getShowCount(pkg) >= maxShows) {
                i.remove();
            }
        }
    }

    public static int getDateField(long millis, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(field);
    }

    /**
     * The cached file of a picture URL, under the storage folder of its type ("i/" icons, "b/"
     * banners, "s/" spots).
     */
    public static File pictureFile(String type, String url) {
        String dir = resolveStoragePath(type);
        String name = getFileName(url);
        if (dir == null || name == null) {
            return null;
        }
        return new File(dir + name);
    }

    public static Bitmap loadPicture(String type, String url) {
        File file = pictureFile(type, url);
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * A rec tap: reports it, then starts the installed app, downloads it (activeType 1), or opens
     * its page.
     */
    public static void dispatchRec(Context context, AppInfo info, String from, String action) {
        new UpdateShowReporter(context, info, from, action).start();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(info.getAppPackage());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        } else if (info.getActiveType() == 1) {
            DownloadManager.getInstance(context).addTask(info.getAppId(), info.getAppPackage(),
                    info.getApkUrl(), info.getAppName(), info.getAppIcon(), 3, from, true);
        } else {
            Intent page = new Intent(context, RecActivity.class);
            page.putExtra("RecInfo", info);
            page.putExtra("RecFrom", from);
            page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(page);
        }
    }

    public static String formatSize(String bytes) {
        long size;
        try {
            size = Long.parseLong(bytes.trim());
        } catch (Exception ex) {
            return bytes;
        }
        if (size >= 1024 * 1024) {
            return String.format("%.1fM", size / (1024f * 1024f));
        }
        return String.format("%.1fK", size / 1024f);
    }

    /**
     * A launcher shortcut that opens the downloaded APK's install prompt.
     */
    public static void createShortcut(Context context, int id, String pkg, String name, String icon,
                                      String apkPath, String from) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, install);
        Bitmap bitmap = loadPicture("i/", icon);
        if (bitmap != null) {
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
        }
        context.sendBroadcast(shortcut);
    }

    /**
     * The SDK's folder for sub on external storage, made if needed; null without writable
     * storage.
     */
    public static String resolveStoragePath(String sub) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "cymemex/" + sub);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir.getPath() + "/";
    }

    public static long getFreeSpaceMb() {
        return Environment.getExternalStorageDirectory().getUsableSpace() / (1024 * 1024);
    }

    /**
     * The last path segment of a URL, without its query; null when there is none.
     */
    public static String getFileName(String url) {
        if (url == null) {
            return null;
        }
        int query = url.indexOf('?');
        String path = query > -1 ? url.substring(0, query) : url;
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() == 0 ? null : name;
    }

    public static PackageInfo getArchiveInfo(Context context, String path) {
        if (!new File(path).exists()) {
            return null;
        }
        return context.getPackageManager().getPackageArchiveInfo(path, 0);
    }
}
