// Stand-in for the touch-effects library's per-activity hook under its shrunk name (not served by
// any registry here): a plain no-op, the press effects are visual only.
package f.i.a.e;

import android.app.Activity;

import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

public final class a {

    private a() {
    }

    public static void a(Activity activity) {
    }

    public static void a(Activity activity, TouchEffectsWholeType type) {
    }
}
