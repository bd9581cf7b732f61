// Stand-in for the maker's app SDK (bafenyilib) BFYConfig (not served by any registry here): keeps
// the values given to setApp/init; there is no config server, so remote parameters answer their
// defaults and no newer version is ever offered.
package com.raldator.zh.bafenyilib.config;

import android.app.Application;

public final class BFYConfig {

    private static Application app;
    private static String appName = "";
    private static String packageName = "";
    private static String appId = "";
    private static String appSecret = "";
    private static String versionName = "";
    private static String versionCode = "0";
    private static String channel = "";
    private static String oaid = "";

    private BFYConfig() {
    }

    public static void setApp(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }

    public static void init(String appName, String packageName, String appId, String appSecret,
                            String versionName, String versionCode, String channel, Application application) {
        init(appName, packageName, appId, appSecret, versionName, versionCode, channel, "", application);
    }

    public static void init(String appName, String packageName, String appId, String appSecret,
                            String versionName, String versionCode, String channel, String oaid,
                            Application application) {
        BFYConfig.appName = appName;
        BFYConfig.packageName = packageName;
        BFYConfig.appId = appId;
        BFYConfig.appSecret = appSecret;
        BFYConfig.versionName = versionName;
        BFYConfig.versionCode = versionCode;
        BFYConfig.channel = channel;
        BFYConfig.oaid = oaid;
        app = application;
    }

    /** No server parameters are ever fetched, so the default is the answer. */
    public static String getOtherParamsForKey(String key, String defValue) {
        return defValue;
    }

    public static String getAppVersionCode() {
        return versionCode;
    }

    /** The newest version known is the installed one. */
    public static String getUpdateVersion() {
        return versionCode;
    }

    public static String getAdServer() {
        return "";
    }

    public static boolean getTenseCity() {
        return false;
    }

    /** Parameters were never fetched. */
    public static String getLastUpdateTime() {
        return "";
    }
}
