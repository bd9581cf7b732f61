// Stand-in for the dialog-layer library's ready-made animators (not served by any registry here).
package ui.dialog.layer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public final class LayerAnimations {

    private LayerAnimations() {
    }

    /** Fades the view in while it grows from 80% to full size. */
    public static Animator createInAnim(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8f, 1f));
        return set;
    }

    /** Fades the view out. */
    public static Animator createOutAnim(View view) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f);
    }
}
