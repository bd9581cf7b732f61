// Stand-in for the dialog-layer library's callback types under their shrunk names (not served by
// any registry here); d_2 adapts them onto ui.dialog.layer.DialogLayer.
package m.a.a;

import android.animation.Animator;
import android.view.View;

public final class f_2 {

    private f_2() {
    }

    /** Content animators: a = in, b = out. */
    public interface m_2 {
        Animator a(View view);

        Animator b(View view);
    }

    /** Data binder, called with the layer once its content view exists. */
    public interface n_2 {
        void a(d_2 dialog);
    }

    /** Click on a view of the layer. */
    public interface o {
        void a(d_2 dialog, View view);
    }

    /** Dismiss listener: a = dismissed, b = dismissing. */
    public interface p {
        void a(d_2 dialog);

        void b(d_2 dialog);
    }
}
