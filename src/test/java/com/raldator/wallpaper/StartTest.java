/*
 * Covers start-up. The application initialisation stores the device-id lookup result. The splash
 * screen shows a consent dialog on first start and skips it on later starts. Refusing twice closes
 * the splash. Returning from the background shows a splash ad, but only to non-members and not on
 * the splash screen itself. toBackgroundAndBack runs one stop and restart with a pause between
 * them, and the next started activity shows whether an ad was opened.
 */
package com.raldator.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.p7d9.mks.s4o9.R;
import com.raldator.wallpaper.app.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.reward.DateFormatUtil;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ScreenTestSupport {

    @Test
    public void applicationInitialisesAndStoresTheDeviceIdError() {
        app application = app.getAppInstance();
        // The default Realm is available once the application has initialised.
        assertNotNull(Realm.getDefaultInstance());
        // first launch: no cached device id, the lookup's stand-in reports an unsupported device
        application.configReady = false;
        // configReady is cleared first so the later assertion shows that this call is what sets
        // it.
        application.initConfig();
        idle();
        // The lookup answers once the main looper idles; its unsupported-device result is cached
        // as "error" under "oaid_".
        assertEquals("error", SPStaticUtils.getString("oaid_", ""));
        assertTrue(application.configReady);
    }

    @Test
    public void agreeingToTheConsentOpensTheMainScreen_andTheNextStartSkipsIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After idling, the consent dialog is the most recently shown dialog.
        idle(); // the two start-up requests answer
        Dialog consent = latestDialog();
        assertTrue(consent.isShowing());
        // Agreeing to the consent dialog.
        consent.findViewById(R.id.tvKnow).performClick();
        // 1000 ms of scheduled time lets the ad timer run out, after which MainActivity is started
        // and the splash finishes.
        idleFor(1000); // the ad timer ticks, the splash-ad stand-in skips on
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The dialog count before the second launch is recorded; an unchanged count afterwards
        // proves the agreement was remembered and no consent dialog appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(1000);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusingTheConsentTwiceClosesTheSplash() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        // Child 0 of the dialog's content lies outside the dialog box, and tapping it does not
        // dismiss the dialog.
        click(((android.view.ViewGroup) latestDialog().findViewById(android.R.id.content)).getChildAt(0)); // a tap outside
        assertTrue(latestDialog().isShowing());
        // The first refusal opens a second dialog asking the user to agree; it does not close the
        // splash.
        click(latestDialog().findViewById(R.id.tvNotKnow));
        Dialog second = latestDialog(); // "need to agree" dialog
        assertFalse(controller.get().isFinishing());
        // Refusing the second dialog finishes the splash without starting any screen.
        click(second.findViewById(R.id.tvNotKnow));
        assertTrue(controller.get().isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void returningFromBackgroundShowsTheSplashAdToNonMembersOnly() {
        idle(); // device-id answer: config ready
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Going to the background and back past the time threshold starts SplashAdActivity for a
        // non-member.
        toBackgroundAndBack(main);
        Intent ad = nextStarted();
        assertEquals(SplashAdActivity.class.getName(), ad.getComponent().getClassName());
        // the ad stand-in skips at once, so the ad screen closes itself
        ActivityController<SplashAdActivity> adScreen = Robolectric.buildActivity(SplashAdActivity.class, ad).setup();
        // The ad screen finishes itself during setup.
        assertTrue(adScreen.get().isFinishing());
        // The ad screen is destroyed so it does not linger before the next return.
        adScreen.pause().stop().destroy();

        // A VIP end time of now plus 86,400,000 ms, one day ahead, makes the user a member, so the
        // next return starts nothing.
        SPUtils.getInstance().put("vipEndTime", DateFormatUtil.formatDate(System.currentTimeMillis() + 86400000L));
        toBackgroundAndBack(main);
        assertNull(nextStarted());
    }

    @Test
    public void returningToTheSplashScreenShowsNoAd() {
        idle();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Even after a long enough gap, returning to the splash screen itself opens no ad.
        toBackgroundAndBack(splash);
        assertNull(nextStarted());
    }

    static void toBackgroundAndBack(ActivityController<?> controller) {
        // Pause and stop put the screen in the background the way leaving the app would.
        controller.pause().stop();
        sleep(800); // returns quicker than 700 ms show no ad
        // Restart and resume bring it back; the idleFor(200) that follows runs work posted on
        // return, such as starting the ad screen.
        controller.restart().resume();
        idleFor(200);
    }
}
