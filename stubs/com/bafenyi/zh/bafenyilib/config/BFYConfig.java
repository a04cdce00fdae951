// Stand-in for the maker's SDK configuration, com.bafenyi.zh.bafenyilib.config.BFYConfig (not served).
// It keeps the app, ids and version that init/setApp are given. No params server answers here, so every "other param" is the
// caller's default and the update version is the app's own version code (no newer version).
package com.bafenyi.zh.bafenyilib.config;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class BFYConfig {
    private static Application app;
    private static String appId, appSecret, versionName, versionCode;

    public static void setApp(Application application) {
        app = application;
    }

    public static void init(String appName, String packageName, String appId, String appSecret,
                            String versionName, String versionCode, String channel, Application application) {
        init(appName, packageName, appId, appSecret, versionName, versionCode, channel, "", application);
    }

    public static void init(String appName, String packageName, String appId, String appSecret,
                            String versionName, String versionCode, String channel, String oaid,
                            Application application) {
        BFYConfig.appId = appId;
        BFYConfig.appSecret = appSecret;
        BFYConfig.versionName = versionName;
        BFYConfig.versionCode = versionCode;
        app = application;
    }

    public static Application getApp() {
        return app;
    }

    /** The app's version name. */
    public static String getAppVersion() {
        return versionName != null ? versionName : packageInfo().versionName;
    }

    /** The app's version code, as a decimal string. */
    public static String getAppVersionCode() {
        return versionCode != null ? versionCode : String.valueOf(packageInfo().versionCode);
    }

    /** The newest version the server knows; with no server it is the app's own version code. */
    public static String getUpdateVersion() {
        return getAppVersionCode();
    }

    /** A server-side parameter; no params server answers here, so the caller's default. */
    public static String getOtherParamsForKey(String key, String defaultValue) {
        return defaultValue;
    }

    /** The ad server the params would name; none here. */
    public static String getAdServer() {
        return "";
    }

    public static String getStaticticalAppid() {
        return appId;
    }

    public static String getStatisticalAppSecret() {
        return appSecret;
    }

    /** When params were last fetched: never ("0"). */
    public static String getLastUpdateTime() {
        return "0";
    }

    private static PackageInfo packageInfo() {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
