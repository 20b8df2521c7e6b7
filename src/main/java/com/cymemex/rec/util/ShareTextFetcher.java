/*
 * Background thread that fills ShareUtil.shareText, the text that share later sends. While the
 * cache window has not passed, it reuses the text saved in the owner's store. Otherwise it posts
 * to the server's share_text endpoint, parses the JSON reply and saves any non-empty text.
 * Whatever happens, the finally block sets defaultShareText when no text was found.
 */
package com.cymemex.rec.util;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

import com.cymemex.rec.download.NetworkUtil;

class ShareTextFetcher extends Thread {
    final ShareUtil owner;

    ShareTextFetcher(ShareUtil owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            long lastGetTime = owner.store.getDefLong("a", 0L);
            // The window in hours is the stored "b" value times 5; the default 5 gives 25 hours.
            long outtime = owner.store.getDefLong("b", 5L) * 5L;
            // 缓存未过期时优先使用本地保存的分享文字
            if ((Math.abs(System.currentTimeMillis() - lastGetTime) / (60 * 60 * 1000)) < outtime) {
                owner.shareText = owner.store.getEfghValue("a");
                if (owner.shareText != null && !"".equals(owner.shareText)) {
                    return;
                }
            }
            String shareTextURL = AppUtil.officialUrl + "/api.php?op=get_info" + "&t=share_text";
            String result = NetworkUtil.postWithHeaders(owner.context, shareTextURL, "", "");
            if (result != null) {
                DebugLog.logInfo("ShareUtil", "Got share text from server");
                // Skips anything before the first brace. With no brace the whole reply goes to
                // JSONObject, which throws JSONException; that is caught here, and finally falls
                // back to the default text.
                int index = result.indexOf("{");
                if (index <= -1) {
                    index = 0;
                }
                JSONObject json = new JSONObject(result.substring(index));
                owner.shareText = json.optString("shareText");
                if (owner.shareText != null && !"".equals(owner.shareText)) {
                    owner.store.saveEfghValue("a", owner.shareText);
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (owner.shareText == null || "".equals(owner.shareText)) {
                owner.shareText = owner.defaultShareText;
            }
        }
    }
}
