/*
 * Shows a splash ad in a full-screen container and closes itself when the ad ends. It reuses the
 * regular splash layout.
 */
package com.raldator.wallpaper;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.raldator.wallpaper.app.app;
import com.raldator.wallpaper.base.BaseActivity;
import com.p7d9.mks.s4o9.R;

import app.reward.SplashSkipListener;
import app.reward.SplashAdHelper;

public class SplashAdActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    public FrameLayout container;
    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without configReady on the app object, the activity closes at once instead of showing an
        // ad.
        if (!app.getAppInstance().configReady) {
            finish();
        } else {
            loadSplashAd();
        }
    }

    // 处理自定义的开屏广告
    public final void loadSplashAd() {
        // Always passes true as the VIP argument, and the skip callback just finishes this
        // activity.
        SplashAdHelper.showSplashAd(this, container, true, new SplashSkipListener() {
            @Override
            public void skipNextPager() {
                finish();
            }
        });
    }

    /**
     * Back is ignored, so the screen can only close through the skip callback.
     */
    @Override
    public void onBackPressed() {

        // 不允许回退退出，所以不做任何处理
    }
}
