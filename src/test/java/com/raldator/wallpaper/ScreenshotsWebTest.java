/*
 * Drives the web page screen through Robolectric. Each test builds ScreenshotsWebActivity with the
 * test address in the "urlstr" extra, then calls the web view's registered clients through its
 * shadow to mark the page as loaded. Loading is what lets the start button work and brings up the
 * reload button and the bottom bar. The tests cover the text zoom limits, reload, the frame
 * position the capture code relies on, the screen-capture consent request and its refusal, the
 * no-scroll notice, and a queued capture being dropped once the screen is destroyed.
 */
package com.raldator.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.p7d9.mks.s4o9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The web page screen and the start of a capture. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotsWebTest extends ScreenTestSupport {
    /**
     * The address only has to match what the shadow web view records as last loaded and what the
     * URL bar shows.
     */
    static final String URL = "http://127.0.0.1/article";

    /**
     * Runs create, start and resume with the address in "urlstr"; the first test checks that it
     * reaches both the web view and the tv_url bar.
     */
    static ScreenshotsWebActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenshotsWebActivity.class).putExtra("urlstr", URL);
        return Robolectric.buildActivity(ScreenshotsWebActivity.class, intent).setup().get();
    }

    /** The page finishes loading and reports its title, as the web view would. */
    static WebView load(ScreenshotsWebActivity activity, String title) {
        // The WebView is found by type inside ll_web, the container the screen places it in,
        // rather than by its own id.
        WebView web = find(activity.findViewById(R.id.ll_web), WebView.class);
        // Robolectric loads no pages, so the clients the screen registered are called by hand:
        // page finished first, then pending main-thread work, then the title, as a real load
        // reports them.
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        idle();
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        return web;
    }

    /**
     * Shorthand for reading one view's visibility by id.
     */
    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void pageLoadsAndTextZoomStaysWithinItsLimits() {
        ScreenshotsWebActivity activity = open();
        WebView web = find(activity.findViewById(R.id.ll_web), WebView.class);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(URL, ((TextView) activity.findViewById(R.id.tv_url)).getText().toString());

        // before the page has loaded, capture cannot start
        click(activity.findViewById(R.id.tv_start));
        // With no finished page, tapping start only shows toast_url_loading; toast() returns the
        // latest toast text.
        assertEquals(activity.getString(R.string.toast_url_loading), toast());

        // The title means "sample article", an ordinary title, unlike the failure titles in the
        // next test.
        load(activity, "示例文章");
        assertEquals(View.VISIBLE, visibility(activity, R.id.iv_reload));
        assertEquals(View.VISIBLE, visibility(activity, R.id.cl_bottom));
        // where the capture code takes the web view to be: 92 dp below the top with a 24 dp status
        // bar, 72 dp above the bottom
        layout(activity.findViewById(android.R.id.content));
        View frame = (View) activity.findViewById(R.id.ll_web).getParent();
        // getTop is relative to the parent, so the 92 dp the capture code counts from the screen's
        // top shows here as 92 − 24 = 68 dp, converted to pixels.
        assertEquals(SizeUtils.dp2px(92 - 24), frame.getTop());
        // The frame ends 72 dp above the 1920-pixel laid-out height.
        assertEquals(1920 - SizeUtils.dp2px(72), frame.getBottom());

        // Despite its name, iv_increase lowers text zoom by 10 per tap: four taps take it 100 → 90
        // → 80 → 70 → 60, the lower limit.
        for (int i = 0; i < 4; i++) {
            click(activity.findViewById(R.id.iv_increase)); // 字号减小 100 -> 60
        }
        // A fifth tap at 60 leaves the zoom unchanged and only shows toast_size_min.
        click(activity.findViewById(R.id.iv_increase));
        assertEquals(activity.getString(R.string.toast_size_min), toast());
        assertEquals(60, web.getSettings().getTextZoom());
        // iv_toreduce raises zoom by 10 per tap: eight taps take 60 to 140, the upper limit.
        for (int i = 0; i < 8; i++) {
            click(activity.findViewById(R.id.iv_toreduce)); // 字号增大 60 -> 140
        }
        // A ninth tap at 140 changes nothing and shows toast_size_max.
        click(activity.findViewById(R.id.iv_toreduce));
        assertEquals(activity.getString(R.string.toast_size_max), toast());
        assertEquals(140, web.getSettings().getTextZoom());

        // Reload calls the web view's reload exactly once, resets the zoom to 100 and hides the
        // reload button again.
        click(activity.findViewById(R.id.iv_reload));
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(100, web.getSettings().getTextZoom());
        assertEquals(View.GONE, visibility(activity, R.id.iv_reload));
    }

    @Test
    public void aPageThatFailedHidesTheBottomBar() {
        ScreenshotsWebActivity activity = open();
        // A title of "网页无法打开" ("the page can't be opened") or "about:blank" counts as a failed
        // load, so the bottom bar stays GONE.
        load(activity, "网页无法打开");
        assertEquals(View.GONE, visibility(activity, R.id.cl_bottom));
        load(activity, "about:blank");
        assertEquals(View.GONE, visibility(activity, R.id.cl_bottom));
    }

    @Test
    public void startAsksForScreenCaptureAndARefusalEndsTheCapture() {
        ScreenshotsWebActivity activity = open();
        load(activity, "示例文章");
        // Starting after a load enters capture mode: the red frame and end bar show, the back icon
        // hides, and the consent screen is started for a result with request code 11.
        click(activity.findViewById(R.id.tv_start));
        assertEquals(View.VISIBLE, visibility(activity, R.id.rl_red_stroke));
        assertEquals(View.VISIBLE, visibility(activity, R.id.cl_end));
        assertEquals(View.GONE, visibility(activity, R.id.back_icon));
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, consent.requestCode);

        // A cancelled consent result leaves capture mode, bringing back the back icon and the URL
        // bar.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, visibility(activity, R.id.rl_red_stroke));
        assertEquals(View.GONE, visibility(activity, R.id.cl_end));
        assertEquals(View.VISIBLE, visibility(activity, R.id.back_icon));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_url_show));

        // the next start asks again
        click(activity.findViewById(R.id.tv_start));
        // The refusal is not remembered, so consent is requested again with the same code.
        assertEquals(11, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void noScrollNoticeContinuesOrLeaves() {
        ScreenshotsWebActivity activity = open();
        // Called directly, with the activity itself passed as the dialog's context.
        activity.showWebNotifyDialog(activity);
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // Continuing dismisses the dialog and leaves the screen running.
        click(dialog.findViewById(R.id.view_web_notify)); // 继续浏览
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.showWebNotifyDialog(activity);
        // Choosing another address finishes the screen.
        click(latestDialog().findViewById(R.id.tvOpen)); // 换个网址
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingDropsAQueuedCapture() {
        // The controller is kept so the lifecycle can later be driven all the way to destroy.
        ActivityController<ScreenshotsWebActivity> controller = Robolectric.buildActivity(ScreenshotsWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScreenshotsWebActivity.class).putExtra("urlstr", URL)).setup();
        ScreenshotsWebActivity activity = controller.get();
        // The private method posts captureRunnable on captureHandler.
        ReflectionHelpers.callInstanceMethod(activity, "scheduleCapture"); // as each scroll step does
        // Pause, stop and destroy run in the order a real exit would.
        controller.pause().stop().destroy();
        Handler capture = ReflectionHelpers.getField(activity, "captureHandler");
        // After destroy, the handler holds no pending post of that runnable; Handler.hasCallbacks
        // requires API 29 or later.
        assertFalse(capture.hasCallbacks(ReflectionHelpers.getField(activity, "captureRunnable")));
    }
}
