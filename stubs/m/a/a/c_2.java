// Stand-in for the dialog-layer library's animator helpers under their shrunk names (not served by
// any registry here).
package m.a.a;

import android.animation.Animator;
import android.view.View;

import ui.dialog.layer.LayerAnimations;

public final class c_2 {

    private c_2() {
    }

    /** Alpha out. */
    public static Animator a(View view) {
        return LayerAnimations.createOutAnim(view);
    }

    /** Zoom and alpha in. */
    public static Animator b(View view) {
        return LayerAnimations.createInAnim(view);
    }
}
