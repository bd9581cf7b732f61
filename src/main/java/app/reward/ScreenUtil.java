/*
 * Static cache of screen measures plus helpers that post work to the main thread. init() stores
 * the display density, loads display metrics and size, and reads the status bar height. Metrics
 * and size are swapped as needed so height is never less than width, whatever the orientation at
 * init. dpToPx uses the cached density, which stays 1.0 until init has run.
 */
package app.reward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕工具类
 */
public class ScreenUtil {
    /**
     * Stays 1.0 until init() runs, so earlier dpToPx calls treat dp as px.
     */
    public static float density = 1.0f;

    public static Point screenSize = new Point();
    public static DisplayMetrics metrics = new DisplayMetrics();

    //  主线程Handler
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());


    public static int statusBarHeight = 0;

    public static int getSdkVersion() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * Rounds up: at density 2.75, 10dp is 27.5 and becomes 28 px.
     */
    public static int  dpToPx(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(density * value);
    }

    /**
     * 计算屏幕相关的尺寸
     */
    public static void initScreenMetrics(Context context) {
        try {
            // Any exception here is only logged, leaving metrics and screenSize with their earlier
            // values.
            final WindowManager wm = (WindowManager) context.getSystemService(
                    Context.WINDOW_SERVICE);

            if (wm != null) {
                final Display display = wm.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(metrics);
                    display.getSize(screenSize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: a 2400 x 1080 landscape reading is stored as width 1080, height 2400, so
        // callers always see portrait values.
        if (metrics != null && metrics.heightPixels < metrics.widthPixels) {
            final int temp = metrics.heightPixels;
            metrics.heightPixels = metrics.widthPixels;
            metrics.widthPixels = temp;
        }

        if (screenSize != null && screenSize.y < screenSize.x) {
            final int temp = screenSize.y;
            screenSize.y = screenSize.x;
            screenSize.x = temp;
        }
    }

    public static void runOnMain(Runnable action) {
        runOnMainDelayed(action, 0L);
    }
    public static void runOnMainDelayed(Runnable action, long delay) {
        // A delay of 0 uses post, so the action runs on a later pass of the main looper, even when
        // called on the main thread.
        if (delay == 0L) {
            mainHandler.post(action);
        } else {
            mainHandler.postDelayed(action, delay);
        }
    }
    public static int getStatusBarHeight() {
        // System resources are used, so the platform's status_bar_height dimension is read, not an
        // app resource.
        final Resources resources = Resources.getSystem();
        @SuppressLint("DiscouragedApi") final int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
    public static void init(Context context){
        // Density is set first so dpToPx is usable as soon as init returns.
        density = context.getResources().getDisplayMetrics().density;
        initScreenMetrics(context);
        statusBarHeight = getStatusBarHeight();
    }
}
