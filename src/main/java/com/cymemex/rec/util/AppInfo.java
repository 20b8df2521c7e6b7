package com.cymemex.rec.util;

import java.io.Serializable;

import org.json.JSONObject;

public class AppInfo implements Serializable {
    private int appId;
    private String appName;
    private String appPackage;
    private String appIcon;
    private int autoDown;
    private String appDesc;
    private String wapUrl;
    private String apkUrl;
    private int activeType;
    private String spotImg;
    private String bannerImg;
    private int appOrder;

    public AppInfo() {
        super();
    }

    /**
     * Parameters arrive in a different order from the fields: ints first, then strings. link fills
     * wapUrl, apkLink fills apkUrl, spot fills spotImg and land fills bannerImg. No whitespace
     * stripping or URL prefixing happens here.
     */
    public AppInfo(int appId, int autoDown, int activeType, int appOrder, String appName,
    String packageName, String description, String icon, String link, String apkLink, String spot,
    String land) {
        super();
        this.appId = appId;
        this.appName = appName;
        this.appPackage = packageName;
        this.autoDown = autoDown;
        this.appDesc = description;
        this.wapUrl = link;
        this.appIcon = icon;
        this.apkUrl = apkLink;
        this.activeType = activeType;
        this.spotImg = spot;
        this.bannerImg = land;
        this.appOrder = appOrder;
    }

    /**
     * A missing key reads as 0 through optInt and as "" through optString. So a missing wapUrl,
     * appIcon or apkUrl ends up as AppUtil.officialUrl alone, while spotImg and bannerImg stay
     * empty.
     */
    public AppInfo(JSONObject app) {
        super();

        appId = app.optInt("appId");
        activeType = app.optInt("activeType");
        // The pattern "\\s*" removes inner spaces too, so "My App" becomes "MyApp".
        appName = app.optString("appName").replaceAll("\\s*", "");
        appPackage = app.optString("appPackage").replaceAll("\\s*", "");
        autoDown = app.optInt("autoDown");
        appOrder = app.optInt("appOrder");
        // appDesc is the only string kept as received, whitespace included.
        appDesc = app.optString("appDesc");
        wapUrl = app.optString("wapUrl").replaceAll("\\s*", "");
        if (!wapUrl.startsWith("http://") && !wapUrl.startsWith("https://")) {
            wapUrl = AppUtil.officialUrl + wapUrl;
        }
        appIcon = app.optString("appIcon").replaceAll("\\s*", "");
        if (!appIcon.startsWith("http://") && !appIcon.startsWith("https://")) {
            appIcon = AppUtil.officialUrl + appIcon;
        }
        apkUrl = app.optString("apkUrl").replaceAll("\\s*", "");
        if (!apkUrl.startsWith("http://") && !apkUrl.startsWith("https://")) {
            apkUrl = AppUtil.officialUrl + apkUrl;
        }
        spotImg = app.optString("spotImg").replaceAll("\\s*", "");
        // The empty check keeps an absent spot image as "" instead of the bare base URL, unlike
        // the three URLs above.
        if (!"".equals(spotImg) && !spotImg.startsWith("http://") && !spotImg.startsWith("https://")) {
            spotImg = AppUtil.officialUrl + spotImg;
        }
        bannerImg = app.optString("bannerImg").replaceAll("\\s*", "");
        if (!"".equals(bannerImg) && !bannerImg.startsWith("http://") && !bannerImg.startsWith("https://")) {
            bannerImg = AppUtil.officialUrl + bannerImg;
        }
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAutoDown(int autoDown) {
        this.autoDown = autoDown;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public void setAppPackage(String packageName) {
        this.appPackage = packageName;
    }

    public String getSpotImg() {
        return spotImg;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public int getAutoDown() {
        return autoDown;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public int getAppId() {
        return appId;
    }

    public int getActiveType() {
        return activeType;
    }

    public int getAppOrder() {
        return appOrder;
    }
}
