/*
 * Starts the app from its launcher activity under Robolectric and follows each started activity
 * until none is left, failing unless it ends on MainActivity. It accepts the consent dialog on the
 * first screen, prints the tab titles read from tabBar and draws the final screen's decor view
 * into target/main-screen.png. It uses the static idle, dialog and started-intent helpers of
 * ScreenTestSupport without extending it.
 */
package com.raldator.wallpaper;

import static com.raldator.wallpaper.ScreenTestSupport.idle;
import static com.raldator.wallpaper.ScreenTestSupport.idleFor;
import static com.raldator.wallpaper.ScreenTestSupport.latestDialog;
import static com.raldator.wallpaper.ScreenTestSupport.nextStarted;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.p7d9.mks.s4o9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way a launcher does and walks it to the main screen:
 * mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 * Prints each screen reached and the tab titles, and saves target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("application: " + application.getClass().getName());
        // The launcher activity is found through the package manager by action, category and
        // package, as a launcher does, rather than by class name.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
        ResolveInfo info = application.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(application, info.activityInfo.name);

        Activity screen = open(launcher);
        Dialog consent = latestDialog();
        System.out.println("consent dialog shown: " + (consent != null && consent.isShowing()) + ", agreeing");
        // Clicking tvKnow accepts; the 1000 ms idle lets the first screen start the next.
        consent.findViewById(R.id.tvKnow).performClick();
        idleFor(1000);

        Intent next;
        // Each opened screen may start another; the loop opens them in turn until nextStarted
        // returns null, leaving the last in screen.
        while ((next = nextStarted()) != null) {
            screen = open(next);
        }
        if (!(screen instanceof MainActivity)) {
            throw new AssertionError("did not reach the main screen: " + screen.getClass().getName());
        }
        LinearLayout tabs = ((MainActivity) screen).tabBar;
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each tab is a LinearLayout whose second child is its title; titles are joined with "
            // | ".
            titles.append(i == 0 ? "" : " | ").append(((TextView) ((LinearLayout) tabs.getChildAt(i)).getChildAt(1)).getText());
        }
        System.out.println("tabs: " + titles);

        idleFor(500);
        View decor = screen.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size, which the class qualifiers fix at 360 x 760
        // dp at xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        // Creates target if missing so the stream can open.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Builds the class named in the intent's component with that same intent, so its extras
        // reach the activity.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        System.out.println("screen: " + cls.getSimpleName());
        return activity;
    }
}
