package com.raldator.wallpaper;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.wallpaper.fragment.FreeFragment;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowToast;

import app.reward.RewardDialogs;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Small helpers shared by the screen tests (clicks, toasts, local downloads, clean state). */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /** A click past the app's 500 ms debounce, then the main looper runs what it posted. */
    public static void click(View view) {
        BaseActivity.lastDebounceTime = -10_000;
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Membership as the app stores it: an end date in the far future. */
    public static void member() {
        SPUtils.getInstance().put("vipEndTime", "2099·12·31");
    }

    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Lays a list out at phone size, so its items exist. */
    public static void layout(View view) {
        view.requestLayout();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Runs the main looper until the condition holds (background downloads post back to it). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** Serves the same bytes for every path on 127.0.0.1. */
    public static HttpServer serve(byte[] body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * SPUtils keeps its preferences across tests, Glide its context, the dialogs their flags and
     * EventBus the screens of earlier tests: each test starts and ends clean.
     */
    public static void reset() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SPUtils.getInstance().clear();
        Glide.tearDown();
        RewardDialogs.dialogShowing = false;
        FreeFragment.dialog = null;
    }
}
