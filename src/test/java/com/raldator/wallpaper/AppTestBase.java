package com.raldator.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import app.reward.RewardDialogs;

/**
 * Shared set-up for the start/home/settings tests: static state the app keeps between screens
 * (preferences cached by SPUtils, the EventBus singleton, debounce times, dialog flags) is reset so
 * every test starts like a fresh install.
 */
public abstract class AppTestBase {

    @Before
    public void resetAppState() throws Exception {
        SPUtils.getInstance().clear();
        BFYConfig.getApp().getSharedPreferences("bfy_preference", 0).edit().clear().commit();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        BaseActivity.lastDebounceTime = 0;
        RewardDialogs.dialogShowing = false;
        RewardDialogs.rewardStatus = 0;
        com.raldator.wallpaper.app.app.initialized = false;
        idle(0);
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks like a user: after the 500 ms debounce window of the previous tap has passed. */
    static void tap(View view) {
        BaseActivity.lastDebounceTime = 0;
        view.performClick();
        idle(0);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}
