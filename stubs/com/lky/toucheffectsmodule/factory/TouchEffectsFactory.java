// Stand-in for the touch-effects library's per-activity hook (not served by any registry here): a
// plain no-op, the press effects are visual only.
package com.lky.toucheffectsmodule.factory;

import android.app.Activity;

import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

public final class TouchEffectsFactory {

    private TouchEffectsFactory() {
    }

    public static void initTouchEffects(Activity activity) {
    }

    public static void initTouchEffects(Activity activity, TouchEffectsWholeType type) {
    }
}
