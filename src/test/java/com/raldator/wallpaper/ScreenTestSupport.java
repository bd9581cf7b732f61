package com.raldator.wallpaper;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.raldator.wallpaper.app.app;
import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.wallpaper.fragment.FreeFragment;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.reward.RewardDialogs;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the screen tests: every test starts like a fresh install (SPUtils keeps its preferences
 * across tests, EventBus the screens of earlier tests, the dialogs their flags, Glide its context),
 * and the user's actions: clicks, toasts, dialogs, started screens, local downloads.
 */
public abstract class ScreenTestSupport {
    /**
     * Every server started by serve; all are stopped after each test.
     */
    private static final List<HttpServer> SERVERS = new ArrayList<>();

    @Before
    public void resetAppState() {
        SPUtils.getInstance().clear();
        BFYConfig.getApp().getSharedPreferences("bfy_preference", 0).edit().clear().commit();
        // With the default instance nulled, EventBus.getDefault() builds a new bus, dropping the
        // subscribers of earlier screens.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        BaseActivity.lastDebounceTime = 0;
        RewardDialogs.dialogShowing = false;
        RewardDialogs.rewardStatus = 0;
        app.updateAvailable = false;
        FreeFragment.dialog = null;
        idle();
    }

    @After
    public void releaseAppState() {
        for (HttpServer server : SERVERS) server.stop(0);
        SERVERS.clear();
        // Glide keeps its context statically; tearing it down lets the next test's application
        // build a fresh one.
        Glide.tearDown();
    }

    /** A click past the app's 500 ms debounce, then the main looper runs what it posted. */
    public static void click(View view) {
        // Far enough in the past that the 500 ms debounce always lets this click through.
        BaseActivity.lastDebounceTime = -10_000;
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Real time, unlike idleFor, which only advances the looper's clock.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Turns an interrupt into a test failure.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (background downloads post back to it). */
    public static boolean await(BooleanSupplier condition) {
        // At most 150 rounds of 100 ms, about 15 s, before one last check decides.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            sleep(100);
            idle();
        }
        return condition.getAsBoolean();
    }

    /** Storage permission granted, as after the system prompt. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Membership as the app stores it: an end date in the far future. */
    public static void member() {
        SPUtils.getInstance().put("vipEndTime", "2099·12·31");
    }

    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static Intent nextStarted() {
        // Each call removes the intent it returns, so the next call gives the following start, or
        // null if there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lays a list out at phone size, so its items exist. */
    public static void layout(View view) {
        view.requestLayout();
        // An exact 1080 × 1920 size, so a list binds enough items for the tests to reach.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The first view of the type in the tree (the view itself included). */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Serves the same bytes for every path on 127.0.0.1, until the test ends. */
    public static HttpServer serve(byte[] body) throws IOException {
        // Port 0 picks a free port; callers read it from the returned server's address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every path gets status 200 and the same bytes, with the body length as the content
            // length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        SERVERS.add(server);
        return server;
    }
}
