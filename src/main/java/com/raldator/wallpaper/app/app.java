/*
 * Application subclass that boots shared services and decides when a splash ad screen opens on
 * return from the background. onCreate stores the singleton, initializes utility libraries and the
 * Realm database with a versioned migration, then runs initConfig and registers lifecycle
 * callbacks. initConfig sets configReady once the SDK configuration has been initialized with a
 * device identifier, fetching and caching that identifier on first run. The lifecycle callbacks
 * count started activities; the first start after going to the background passes checks on
 * configReady, a 700 ms window, a one-shot banAd preference, splash screens and membership before
 * opening SplashAdActivity.
 */
package com.raldator.wallpaper.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldator.wallpaper.SplashActivity;
import com.raldator.wallpaper.SplashAdActivity;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

import app.image.loader.PickerImageLoader;
import app.reward.AdConfigHelper;
import app.reward.DateFormatUtil;
import app.reward.PhotoRealmMigration;
import app.reward.DeviceIdHelper;
import app.reward.ScreenUtil;
import app.ui.picker.loader.ImagePickerManager;
import app.ui.picker.loader.PickerConfig;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lky.toucheffectsmodule.TouchEffectsManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.util.Date;

public class app extends Application {

    /**
     * Set in onCreate before any other setup, so getInstance and getAppInstance return null only
     * before the application is created.
     */
    public static app instance;
    /**
     * Number of activities between onStart and onStop; a change from 0 to 1 while inBackground is
     * set marks a return to the foreground.
     */
    public int startedActivityCount = 0;
    public boolean inBackground = false; // 标识应用是否进入后台
    /**
     * Device identifier from DeviceIdHelper, or "error" when fetching failed; filled only on the
     * first-run path of initConfig.
     */
    public String oaid = "";

    /**
     * Set on the main thread once BFYConfig.init has received an identifier, or at once when one
     * is cached; while false, returning to the foreground opens no splash ad.
     */
    public boolean configReady = false;

    public boolean statusFlag = false;

    static {
        // Runs at class load, before onCreate, so the scale effect is configured before
        // BaseActivity screens call TouchEffectsFactory.initTouchEffects.
        TouchEffectsManager.build(TouchEffectsWholeType.SCALE) // 将默认动效设置为缩放效果
                .addViewType("ALL")
                .setListWholeType(TouchEffectsWholeType.NONE); // 这些控件不会执行默认效果

    }

    public static app getAppInstance() {
        return instance;
    }

    public static app getInstance() {
        return instance;
    }

    /**
     * When ads are not shown or review state is on, every user counts as a member. Otherwise the
     * stored end value and the formatted current time, both with "·" removed, are parsed as
     * integers and subtracted; e.g. an end of 20 against a now of 15 gives 5 > 0, active, while
     * equal values give 0, not active.
     */
    public static boolean isVipActive() {
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
            Date date1 = new Date();
            String vipEndTime = SPUtils.getInstance().getString("vipEndTime", "0").replace("·", "");

            String nowTime = DateFormatUtil.formatDate(date1.getTime()).replace("·", "");

            // 会员到期时间晚于当前时间才算有效
            return (Integer.parseInt(vipEndTime) - Integer.parseInt(nowTime)) > 0;
        }
        return true;
    }

    /**
     * Unlike isVipActive, reads only the stored isVip flag (false when absent) and ignores any end
     * time.
     */
    public boolean isVip() {
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
            return SPUtils.getInstance().getBoolean("isVip");
        }
        return true;
    }

    /**
     * Read, increment and write back on the free_count preference, starting from 0 when absent.
     */
    public void incrementFreeCount() {
        int count = SPUtils.getInstance().getInt("free_count", 0);
        count++;
        SPUtils.getInstance().put("free_count", count);
    }

    public long lastClickTime = 0;

    /**
     * Returns true if called again within intervalMillis ms of the last accepted call; only an
     * accepted call moves lastClickTime forward, so repeated rejected calls do not extend the
     * window.
     */
    public final boolean isClickTooFrequent(int intervalMillis) {
        long current = System.currentTimeMillis();
        // With lastClickTime 1000 and an interval of 700, a call at 1500 gives 500 < 700 and
        // returns true; a call at 1800 returns false and stores 1800.
        if (current - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = current;
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initConfig, whose callbacks call getAppInstance.
        instance = this;
        BFYConfig.setApp(this);

        Utils.init(this);
        ScreenUtil.init(this);
        // Realm.init must come before building the configuration; schema version 2 with
        // PhotoRealmMigration upgrades existing longScreen.realm files to the current schema.
        Realm.init(this);
//        数据库升级
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .name("longScreen.realm")
                .schemaVersion(2)
                .migration(new PhotoRealmMigration())
                .build();
        Realm.setDefaultConfiguration(configuration);


        // configReady may still be false when the first activity starts, if the identifier fetch
        // started here is pending.
        initConfig();
        registerLifecycleCallbacks();
    }


    public final void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // inBackground starts false, so the cold start never enters this branch; only a
                // return after onActivityStopped set it does.
                if (++startedActivityCount == 1 && inBackground) {
                    // 应用进入前台
                    Log.e("MyApplication", "onActivityStarted: 应用进入前台");
                    inBackground = false;

                    if (!configReady) {
                        return;
                    }

                    // onActivityStopped stamps lastClickTime on entering the background, so a
                    // return within 700 ms shows no ad.
                    if (isClickTooFrequent(700)) {
                        return;
                    }

                    // banAd is a one-shot flag: it suppresses a single foreground ad and is
                    // cleared here.
                    if (PreferenceUtil.getBoolean("banAd", false)) {
                        PreferenceUtil.put("banAd", false);
                        return;
                    }
                    if (activity instanceof SplashActivity || activity instanceof SplashAdActivity) {
                        return;
                    }

                    if (isVipActive()) {
                        return;
                    }

                    if (activity instanceof BFYBaseActivity) {
                        // Handler() binds to the main looper, where lifecycle callbacks run; the
                        // isFinishing check skips the launch if the activity began closing during
                        // the 100 ms delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!activity.isFinishing()) {
                                    activity.startActivity(new Intent(activity, SplashAdActivity.class));
                                }
                            }
                        }, 100);
                    }

                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // The !inBackground guard makes the background transition run once, even when the
                // count is at or below zero on later stops.
                if (--startedActivityCount <= 0 && !inBackground) {
                    // 应用进入后台
                    Log.e("MyApplication", "onActivityStarted: 应用进入后台");
                    inBackground = true;
                    lastClickTime = System.currentTimeMillis();
                    PreferenceUtil.put("banService", false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    /**
     * Configures the image picker with PickerImageLoader, then starts the ad SDK. The cached
     * identifier is passed only when it is non-empty and not the "error" marker written by
     * initConfig; the Android ID request is enabled only when the remote parameter reportUserData
     * equals "true".
     */
    public void initAdSdk() {
        PickerConfig.PickerConfigBuilder builder = new PickerConfig.PickerConfigBuilder();
        builder.setContext(getApplicationContext());
        builder.setImageLoader(new PickerImageLoader(getApplicationContext()));
        PickerConfig config = builder.build();
        ImagePickerManager.init(config);

        String oaid = SPStaticUtils.getString("oaid_", "");
        if (!TextUtils.isEmpty(oaid) && !oaid.equals("error")) {
            BFYAdMethod.setOAID(oaid);
        }

        BFYAdMethod.setIsRequestAndroidId(BFYConfig.getOtherParamsForKey("reportUserData", "").equals("true"));
        BFYAdMethod.initAd(getInstance(), AppUtils.getAppName() + "_android", true, AdConfigHelper.getAdConfigJson(), false);
    }


    /**
     * With no cached identifier the SDK config is initialized at once without one, and again on
     * the main thread once DeviceIdHelper reports. Both the success and the error callback cache a
     * value, so later launches take the else branch and set configReady immediately.
     */
    public final void initConfig() {
        String oaid = SPStaticUtils.getString("oaid_", "");
        if (oaid.equals("")) {
            BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), "YOUR_BFY_APP_ID", "YOUR_BFY_APP_SECRET", AppUtils.getAppVersionName(), String.valueOf(AppUtils.getAppVersionCode()), "yingyongbao", instance);
            DeviceIdHelper.DeviceIdCallback callback = new DeviceIdHelper.DeviceIdCallback() {
                @Override
                public void onOaidGot(@NonNull String oaid) {
                    SPStaticUtils.put("oaid_", oaid);
                    app.this.oaid = oaid;
                    // Posting to the main looper keeps BFYConfig.init and the configReady update
                    // on the thread where the lifecycle callbacks read configReady.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), "YOUR_BFY_APP_ID", "YOUR_BFY_APP_SECRET", AppUtils.getAppVersionName(), String.valueOf(AppUtils.getAppVersionCode()), "yingyongbao", app.this.oaid, getAppInstance());
                        configReady = true;
                    });
                }

                @Override
                public void onError(@NonNull String message) {
                    // Caching "error" keeps the next launch from fetching again; initAdSdk skips
                    // this marker.
                    app.this.oaid = "error";
                    SPStaticUtils.put("oaid_", app.this.oaid);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), "YOUR_BFY_APP_ID", "YOUR_BFY_APP_SECRET", AppUtils.getAppVersionName(), String.valueOf(AppUtils.getAppVersionCode()), "yingyongbao", app.this.oaid, getAppInstance());
                        configReady = true;
                    });
                }
            };

            DeviceIdHelper helper = new DeviceIdHelper(callback);
            helper.fetchDeviceIds(this);
        } else {
            BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), "YOUR_BFY_APP_ID", "YOUR_BFY_APP_SECRET", AppUtils.getAppVersionName(), String.valueOf(AppUtils.getAppVersionCode()), "yingyongbao", SPStaticUtils.getString("oaid_", ""), instance);
            configReady = true;
        }
    }

    /**
     * Folder at the root of external storage, returned with a trailing separator so a file name
     * can be appended directly.
     */
    public String getScreenshotDir() {
        return new File(Environment.getExternalStorageDirectory(), "滚动截屏").getAbsolutePath() + "/";
    }

    public static boolean updateAvailable;

    // Whether the splash asks for the phone-state permission after the main ones (remote setting).
    public boolean applyInitPermission;
}
