/*
 * Posts and cancels status-bar notifications for an AppInfo, using its appId as the notification
 * ID. showNotification builds a Notification whose custom layout comes from buildRemoteViews.
 * buildRemoteViews takes the app icon from a per-appId bitmap cache that AppUtil.loadPicture
 * fills. The same appId is also the PendingIntent request code, so cancelNotification with that
 * appId removes the notification, and reposting replaces both the notification and its intent.
 */
package com.cymemex.rec.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.widget.RemoteViews;

import java.util.Random;

import com.cymemex.rec.DrawableIds;
import com.cymemex.rec.IdIds;
import com.cymemex.rec.LayoutIds;

public class NotificationHelper {
    private static Bitmap iconBitmap;
    /**
     * Pool of small icons; showNotification picks one at random unless the caller passes a
     * positive notifyIcon.
     */
    private static int[] actionIcons = { android.R.drawable.sym_action_email, android.R.drawable.sym_action_chat, android.R.drawable.sym_action_call,
            android.R.drawable.sym_call_missed };

    /**
     * Maps appId to its loaded Bitmap for the life of the process; no code here removes entries.
     */
    private static SparseArray bitmapCache = new SparseArray();

    /**
     * A null load result is stored too, and get still returns null for it, so the next call for
     * that appId tries loading again.
     */
    private static Bitmap loadIconBitmap(AppInfo info) {
        if (bitmapCache.get(info.getAppId()) == null) {
            bitmapCache.put(info.getAppId(), AppUtil.loadPicture("i/", info.getAppIcon()));
        }
        return (Bitmap) bitmapCache.get(info.getAppId());
    }

    private static RemoteViews buildRemoteViews(Context context, AppInfo info, int notifyIcon) {
        RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.rec_status_bar_notify);
        // The system download icons are reset to 0 so the layout shows the app's own picture.
        // showNotification still uses them as the status-bar icon.
        if (notifyIcon == android.R.drawable.stat_sys_download || notifyIcon == android.R.drawable.stat_sys_download_done) {
            notifyIcon = 0;
        }

        if (notifyIcon > 0) {
            views.setImageViewResource(IdIds.rec_notify_icon, notifyIcon);
        } else {
            // iconBitmap is a static field, so it keeps the most recently used icon between calls.
            iconBitmap = loadIconBitmap(info);
            if (iconBitmap != null) {
                views.setImageViewBitmap(IdIds.rec_notify_icon, iconBitmap);
            } else {
                views.setImageViewResource(IdIds.rec_notify_icon, DrawableIds.rec_icon_default);
            }
        }
        views.setTextViewText(IdIds.rec_notify_title, info.getAppName());
        views.setTextViewText(IdIds.rec_notify_content, info.getAppDesc());
        return views;
    }

    public static void cancelNotification(Context context, int notificationID) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationID);
    }
    
    public static void showNotification(Context context, Intent intent, AppInfo info, int flag, int notifyIcon, boolean isAutoCancel) {
        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notify = new Notification();
        // The random pick is replaced by notifyIcon whenever notifyIcon is positive.
        notify.icon = actionIcons[new Random().nextInt(actionIcons.length)];
        if (notifyIcon > 0) {
            notify.icon = notifyIcon;
        }
        // isAutoCancel only controls the ticker text; auto-cancel behaviour itself must come
        // through flag.
        if (isAutoCancel) {
            notify.tickerText = info.getAppDesc();
        }
        // flag replaces all notification flags rather than adding to them.
        notify.flags = flag;
        // A blank Intent ensures PendingIntent.getActivity always receives an intent.
        if (intent == null) {
            intent = new Intent();
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, info.getAppId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notify.contentIntent = contentIntent;
        notify.contentView = buildRemoteViews(context, info, notifyIcon);
        // Exact equality: the old notification is cancelled before reposting only when flag is
        // FLAG_NO_CLEAR alone. FLAG_NO_CLEAR combined with other bits does not trigger it.
        if (flag == Notification.FLAG_NO_CLEAR) {// 常驻通知先取消旧的
            mNM.cancel(info.getAppId());
        }
        mNM.notify(info.getAppId(), notify);
    }

}
