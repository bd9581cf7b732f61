/*
 * Runs the launch screen, which first waits for two asynchronous config requests. It then asks for
 * privacy consent and phone permissions, or skips that when the saved version matches the current
 * one. Next it waits for configReady on the app object and for the ad SDK, shows a splash ad and
 * opens MainActivity. Control passes from checkAppVersion through the privacy dialog and
 * requestPhonePermission to checkOaidAndInit, initAdSdk and jumpToMain. Flags shared by callbacks
 * and timers stop checkAppVersion and jumpToMain from running twice, and two CountDownTimers bound
 * the waits to 8 and 10 seconds.
 */
package com.raldator.wallpaper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.raldator.wallpaper.app.app;
import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.p7d9.mks.s4o9.R;

import app.reward.AdConfigHelper;
import app.reward.PrivacyCallback;
import app.reward.PrivacyDialogHelper;
import app.reward.SplashSkipListener;
import app.reward.SplashAdHelper;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;

/**
 * 开屏页
 */
public class SplashActivity extends BaseActivity {

    /**
     * checkAppVersion and onRequestPermissionsResult both return early while this is null, so
     * nothing starts without the bound view.
     */
    @BindView(R.id.splash_container)
    public ViewGroup container;

    // 两个异步请求是否已返回
    public boolean resultReady, showResultReady;

    // 是否已经发起权限请求
    public boolean permissionRequested;

    // 是否已经跳转
    public boolean jumped;

    // 需要的权限
    public final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    // 定时器
    public CountDownTimer adTimer, oaidTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Swipe-back is turned off so the splash cannot be dismissed by gesture.
        getSwipeBackLayout().setEnableGesture(false);

        // 开始同步广告配置
        AdConfigHelper.syncAdParams(success -> {
            // Whichever callback arrives second continues the flow. If getTenseCity returns first
            // it sets showResultReady, and this callback then sees it true and posts
            // checkAppVersion. The success value is not checked, so a failed sync still counts as
            // returned.
            synchronized (SplashActivity.this) {
                resultReady = true;
                if (showResultReady) {
                    // The callbacks may run off the UI thread, and checkAppVersion shows a dialog,
                    // so it is posted to the UI thread.
                    runOnUiThread(() -> {
                        checkAppVersion();
                    });
                }
            }
        });

        // 两个回调都返回后才继续
        BFYMethod.getTenseCity("YOUR_APP_ID", "YOUR_APP_SECRET", "yingyongbao", (success, isShow, title, showCity) -> {
            // The flags are set from two callbacks on any threads; the lock makes each
            // check-and-set one step, so exactly one of them continues.
            synchronized (SplashActivity.this) {
                if (resultReady) {
                    runOnUiThread(() -> {
                        checkAppVersion();
                    });
                } else {
                    showResultReady = true;
                }
            }
        });
    }

    // 统一入口：判断版本和权限
    public final void checkAppVersion() {
        // permissionRequested keeps the consent and permission flow from starting twice, and a
        // null container means there is no view to show the ad in.
        if (container == null || permissionRequested) return;
        permissionRequested = true;

        // 获取参数判断是否在开屏是否申请权限
        app.getAppInstance().applyInitPermission = BFYConfig.getOtherParamsForKey("isApplyInitPermission", "").equals("true");
        // The stored value is written only after the user agrees in the privacy dialog. An empty
        // or different value, as on first launch or after an update, leads to the dialog.
        String savedVersion = PreferenceUtil.getString("app_version", "");
        if (!TextUtils.isEmpty(savedVersion) && savedVersion.equals(AppUtils.getAppVersionName())) {
            // 已升级过，跳过权限检查
            app.getAppInstance().initAdSdk();
            // The app object's initAdSdk runs first; this class's own initAdSdk runs later, from
            // checkOaidAndInit.
            checkOaidAndInit();
            return;
        }

        // 升级后需要检测主要权限
        PrivacyCallback callback = new PrivacyCallback() {
            // On agreement the current version is saved so later launches skip the dialog.
            // PhoneState is set false when the remote flag disables the startup permission
            // request; otherwise requestPhonePermission decides it.
            @Override
            public void onAgree() {
                app.getAppInstance().initAdSdk();
                PreferenceUtil.put("app_version", AppUtils.getAppVersionName());
                if (!app.getAppInstance().applyInitPermission) {
                    PreferenceUtil.put("PhoneState", false);
                    checkOaidAndInit();
                } else {
                    requestPhonePermission();
                }
            }

            @Override
            public void onDisagree() {
                // Declining closes the splash without ever opening MainActivity.
                finish();
            }
        };

        PrivacyDialogHelper.showPrivacyDialog(this, callback);
    }

    public final void requestPhonePermission() {
        // When hasPermissions reports the permissions granted there is no system prompt and the
        // flow goes straight on. Otherwise the answer arrives in onRequestPermissionsResult under
        // request code 1315.
        if (PrivacyDialogHelper.hasPermissions(SplashActivity.this, permissions)) {
            PreferenceUtil.put("PhoneState", true);
            checkOaidAndInit();
        } else {
            ActivityCompat.requestPermissions(SplashActivity.this, permissions, 1315);
        }
    }

    public final void checkOaidAndInit() {
        // 等待 OAID 初始化，8 秒没有返回则直接初始化
        if (app.getAppInstance().configReady) {
            initAdSdk();
        } else {
            // Polls every 500 ms for up to 8000 ms, about 16 ticks. The first tick that sees
            // configReady starts the SDK and cancels the timer.
            oaidTimer = new CountDownTimer(8000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (app.getAppInstance().configReady) {
                        // Once oaidTimer is cleared, a later tick skips the init call, so this
                        // path starts the SDK only once.
                        if (oaidTimer != null) {
                            initAdSdk();
                            oaidTimer.cancel();
                        }
                        oaidTimer = null;
                    }
                }

                @Override
                public void onFinish() {
                    // On timeout a marker is saved and configReady is forced true, so
                    // SplashAdActivity and later checks treat the config as ready.
                    SPStaticUtils.put("oaid_", "error");
                    app.getAppInstance().configReady = true;
                    initAdSdk();
                }

            };
            oaidTimer.start();
        }
    }

    // 初始化广告 SDK，并检查是否加载完毕
    public final void initAdSdk() {
        // PhoneState is true only when the permission check passed or READ_PHONE_STATE was
        // granted; otherwise it is false, which is also the default.
        BFYMethod.setPhoneState(PreferenceUtil.getBoolean("PhoneState", false));
        BFYMethod.report(this, "");
        // The ad app name is the app_name string with an _android suffix, and the ad JSON comes
        // from the remote params, empty if none was sent.
        BFYAdMethod.initAd(this, getResources().getString(com.qq.e.R.string.app_name) + "_android", false, BFYConfig.getOtherParamsForKey("adJson", ""), false);
        // 判断是否配置广告，未配置则直接进入首页
        if (AdConfigHelper.isAdEnabled()) {
            // Polls every 500 ms for up to 10 s. For example, if the SDK reports ready at about 2
            // s, the splash ad is shown then and the timer is cancelled, so onFinish never runs.
            adTimer = new CountDownTimer(10000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // 检查广告是否初始化完成
                    if (!BFYAdMethod.isNotInitAd() && BFYAdMethod.isTTInit()) {
                        if (adTimer != null) {
                            final boolean isVip = app.isVipActive() || BFYConfig.getTenseCity();
                            // 发起开屏广告
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SplashAdHelper.showSplashAd(SplashActivity.this, container, isVip, new SplashSkipListener() {
                                        @Override
                                        public void skipNextPager() {
                                            // 广告结束后跳转
                                            jumpToMain();
                                        }
                                    });
                                }
                            });

                            adTimer.cancel();
                        }
                        // Clearing adTimer makes any later tick skip the show call, so the ad is
                        // requested only once.
                        adTimer = null;
                    }
                }

                @Override
                public void onFinish() {
                    // 超时直接进入首页
                    jumpToMain();
                }

            };
            adTimer.start();
        } else {
            // With ads disabled, the main screen opens after a fixed 1000 ms delay.
            new Handler().postDelayed(this::jumpToMain, 1000);
        }
    }

    // 跳转首页，只执行一次
    public final void jumpToMain() {
        // Both the ad's skip callback and the timer's onFinish can call this; the flag lets only
        // the first call open MainActivity.
        if (this.jumped) return;
        this.jumped = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // 不允许回退退出，所以不做任何处理
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timers stops their ticks from starting the SDK or navigating after the
        // activity is destroyed.
        if (adTimer != null) adTimer.cancel();
        if (oaidTimer != null) oaidTimer.cancel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns early if the views are already unbound.
        if (container == null) return;
        // An interrupted request delivers empty arrays; the 1315 step still goes on.
        if (permissions.length == 0 && requestCode != 1315) return;
        switch (requestCode) {
            case 1315:
                // Only READ_PHONE_STATE decides PhoneState; the storage permissions in the same
                // request are not checked. The flow continues whether or not anything was granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    PreferenceUtil.put("PhoneState", true);
                }
                checkOaidAndInit();
                break;
        }
    }

}
