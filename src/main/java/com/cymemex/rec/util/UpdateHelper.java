/*
 * Runs app update checks through the UmengUpdateAgent library and builds the update prompt.
 * checkUpdate and checkUpdateSilently both go through checkUpdateWith and differ only in the
 * UpdateCallback they pass: a DialogUpdateCallback that shows createUpdateDialog, or an
 * UpdateNotifier. checkUpdateWith turns off the library's automatic popup and routes results
 * through UmengUpdateAdapter, so the callback decides what the user sees. hasNewVersion answers
 * from the stored value alone, without a network call.
 */
package com.cymemex.rec.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.cymemex.rec.database.DbManager;
import com.cymemex.rec.download.NetworkUtil;

public class UpdateHelper {

    /**
     * Layout, view and string IDs are looked up by name through ResourceHelper, so renaming any of
     * those resources breaks this method at run time rather than at build time.
     */
    public static Dialog createUpdateDialog(Context context, UpdateInfo updateinfo) {
    	ResourceHelper resourceHelper=ResourceHelper.getInstance(context);
    	//获取所需要的Layout Id
    	int mlayoutId=resourceHelper.getLayoutId("update_dialog");
    	int mcontentId=resourceHelper.getViewId("umeng_update_content");
    	int mokId=resourceHelper.getViewId("umeng_update_id_ok");
    	int mcancelId=resourceHelper.getViewId("umeng_update_id_cancel");
    	
        // UI
        int UMWIFI = resourceHelper.getStringId(
    			"UMWIFI");
        int UMUpdateNow =resourceHelper.getStringId(
    			"UMUpdateNow");
        int UMTargetSize =resourceHelper.getStringId(
    			"UMTargetSize");
        int UMNewVersion =resourceHelper.getStringId(
    			"UMNewVersion");
        
        int app_name =resourceHelper.getStringId(
    			"app_name");
        
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        View mainView = LayoutInflater.from(context).inflate(mlayoutId, null);
        int netWorkType = NetworkUtil.getNetworkType(context);
        // When NetworkUtil reports a type of 2 or above, the cancel button is hidden and the
        // dialog cannot be cancelled, so the only choice left is the OK button. Its label then
        // gets the UMWIFI string in front.
        if (netWorkType >= 2) {
            mainView.findViewById(mcancelId).setVisibility(View.GONE);
            ((Button) mainView.findViewById(mokId)).setText(context.getString(UMWIFI) + context.getString(UMUpdateNow));
            dialog.setCancelable(false);
        }
        mainView.findViewById(mokId).setOnClickListener(new DownloadClickListener(context, updateinfo, app_name, dialog));
        mainView.findViewById(mcancelId).setOnClickListener(new DismissClickListener(dialog));

        // Example: the text reads the new-version label and version on the first line, the size
        // label and AppUtil.formatSize(targetSize) on the second, then a blank line, then the
        // update log.
        String content = context.getString(UMNewVersion) + updateinfo.version + "\n" + context.getString(UMTargetSize)
                + (AppUtil.formatSize(updateinfo.targetSize)) + "\n\n" + updateinfo.updateLog;
        TextView tv = (TextView) mainView.findViewById(mcontentId);
        tv.setText(content);

        // Full-screen translucent backdrop (alpha 0x99 over dark grey) with the inflated layout
        // centred on it.
        RelativeLayout bg = new RelativeLayout(context);
        bg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        bg.setBackgroundColor(Color.argb(0x99, 0x23, 0x23, 0x23));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        bg.addView(mainView, params);

        dialog.setContentView(bg);
        // The window attributes are copied and stretched to fill the screen after setContentView,
        // so the backdrop covers the whole display.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    public static void checkUpdate(Context context) {
        checkUpdateWith(context, new DialogUpdateCallback(context));
    }

    private static void checkUpdateWith(Context context, UpdateCallback callback) {
        // Screen config is set up before the class check, so it runs even when the update library
        // is absent.
        AppUtil.initScreenConfig(context);
        try {
            // Probes for the library class at run time. Without it, the callback gets
            // onUnavailable and no UmengUpdateAgent method is reached, which would otherwise throw
            // NoClassDefFoundError.
            Class.forName("com.umeng.update.UmengUpdateAgent");
        } catch (ClassNotFoundException no) {
            callback.onUnavailable();
            return;
        }

        // Turns off delta updates, Wi-Fi-only checking and the automatic popup, so every result
        // goes to the adapter.
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.setDeltaUpdate(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAdapter l = new UmengUpdateAdapter(callback);
        // The listener is set through a static method on the agent, so each check replaces the
        // previous check's callback.
        UmengUpdateAgent.setUpdateListener(l);
        UmengUpdateAgent.update(context);
    }

    public static boolean hasNewVersion(Context context) {
        // Compares the value stored under "d" with the installed version code. Example: a stored
        // 12 against an installed 10 returns true. A missing value defaults to 0, so it returns
        // false.
        long lastUpdateVersion = DbManager.getInstance(context).getAbcdLong("d", 0L);
        int curVersion = AppUtil.getVersionCode(context);
        DebugLog.logInfo("silenceUpdate", "has update : " + (lastUpdateVersion > curVersion));
        return lastUpdateVersion > curVersion;
    }

    public static void checkUpdateSilently(Context context) {
        checkUpdateWith(context, new UpdateNotifier(context));
    }
}
