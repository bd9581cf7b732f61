// Stand-in for the notch-screen library's manager under its shrunk name (not served by any registry
// here): lays the activity out into the display cutout and reports the cutout the window has.
package f.m.a;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public final class b {

    /** What the window reports: a = has a notch, b = the notch rectangles. */
    public static final class NotchInfo {
        public boolean a;
        public List<Rect> b = new ArrayList<>();
    }

    public interface NotchCallback {
        void onNotchInfo(NotchInfo info);
    }

    private static final b INSTANCE = new b();

    private b() {
    }

    public static b b() {
        return INSTANCE;
    }

    /** Lets the activity's content extend into the cutout on the short edges. */
    public void a(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(params);
    }

    /** Answers, once the window is attached, with the cutout it reports. */
    public void a(Activity activity, final NotchCallback callback) {
        final View decor = activity.getWindow().getDecorView();
        decor.post(() -> {
            NotchInfo info = new NotchInfo();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets insets = decor.getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                if (cutout != null) {
                    info.a = true;
                    info.b.addAll(cutout.getBoundingRects());
                }
            }
            callback.onNotchInfo(info);
        });
    }
}
