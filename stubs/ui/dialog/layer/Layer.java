// Stand-in for the dialog-layer library's Layer callbacks (not served by any registry here):
// the listener types a DialogLayer takes.
package ui.dialog.layer;

import android.animation.Animator;
import android.view.View;

public final class Layer {

    private Layer() {
    }

    /** Gives the animators that move the content in when shown and out when dismissed. */
    public interface AnimProvider {
        Animator inAnim(View view);

        Animator outAnim(View view);
    }

    /** Called when a view of the layer is clicked. */
    public interface OnViewClickListener {
        void onClick(DialogLayer layer, View view);
    }

    /** Called once the content view exists, to fill it before it is shown. */
    public interface DataBinder {
        void bindData(DialogLayer layer);
    }

    /** Called when the layer starts to close and when it has closed. */
    public interface OnDismissListener {
        void onDismissing(DialogLayer layer);

        void onDismissed(DialogLayer layer);
    }
}
