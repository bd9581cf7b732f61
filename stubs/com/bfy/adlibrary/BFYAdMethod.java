// Stand-in for the ad SDK's (com.bfy.adlibrary, not served by any registry here) BFYAdMethod:
// initAd only marks the SDK initialised; no ad is ever shown: the splash skips to the next page,
// full-screen and reward videos report an error and never a reward.
package com.bfy.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;

public final class BFYAdMethod {

    private static final String NO_AD = "no ad available";

    private static boolean initialised;
    private static String oaid = "";
    private static boolean requestAndroidId;

    private BFYAdMethod() {
    }

    public static void initAd(Context context, String appName, boolean debug, String adJson, boolean multiProcess) {
        initialised = true;
    }

    public static boolean isNotInitAd() {
        return !initialised;
    }

    public static boolean isTTInit() {
        return initialised;
    }

    public static void setOAID(String value) {
        oaid = value;
    }

    public static void setIsRequestAndroidId(boolean value) {
        requestAndroidId = value;
    }

    public static void showSplashAd(Activity activity, ViewGroup container, String adServer, String adJson,
                                    boolean canClick, String splashMode, SplashAdCallBack callBack) {
        callBack.skipNextPager();
    }

    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson,
                                             FullScreenVideoAdCallback callback) {
        callback.error(false, NO_AD, 0);
    }

    public static void showRewardVideoAd(Activity activity, boolean canClick, String adServer, String adJson,
                                         RewardVideoAdCallBack callBack) {
        callBack.onErrorRewardVideo(false, NO_AD, 0, false);
    }
}
