// Stand-in for the notch-screen library's manager (not served by any registry here): lays the
// activity out into the display cutout and reports the cutout the window has.
package com.smarx.notchlib;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

public final class NotchScreenManager {

    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    private NotchScreenManager() {
    }

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    /** Lets the activity's content extend into the cutout on the short edges. */
    public void setDisplayInNotch(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(params);
    }

    /** Answers, once the window is attached, with the cutout it reports. */
    public void getNotchInfo(Activity activity, final INotchScreen.NotchScreenCallback callback) {
        final View decor = activity.getWindow().getDecorView();
        decor.post(() -> {
            INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets insets = decor.getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                if (cutout != null) {
                    info.hasNotch = true;
                    info.notchRects.addAll(cutout.getBoundingRects());
                }
            }
            callback.onResult(info);
        });
    }
}
