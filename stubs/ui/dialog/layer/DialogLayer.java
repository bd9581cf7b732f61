// Stand-in for the dialog-layer library's DialogLayer (not served by any registry here): a full-screen
// android.app.Dialog that shows one content layout over a dim colour, with gravity, cancel flags,
// in/out animators, a data binder, click and click-to-dismiss ids and dismiss listeners.
// The out animator is run to its end at once, so dismiss() closes the dialog synchronously.
package ui.dialog.layer;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Setters only record settings until show. show inflates the content once into a reused root,
 * builds a new Dialog, and applies gravity, clicks and data binders before starting the in
 * animator. dismiss calls onDismissing, ends both animators and closes the dialog before calling
 * onDismissed. Back-key and outside-tap cancelling are decided by this class rather than by the
 * Dialog's own cancel flag.
 */
public class DialogLayer {

    private static final class Click {
        final Layer.OnViewClickListener listener;
        final boolean dismiss;

        Click(Layer.OnViewClickListener listener, boolean dismiss) {
            this.listener = listener;
            this.dismiss = dismiss;
        }
    }

    private final Context context;
    private int layoutId;
    private boolean cancelableOnBackKey = true;
    private boolean cancelableOnTouchOutside = true;
    private int backgroundColor = Color.TRANSPARENT;
    private int gravity = Gravity.CENTER;
    private long animDuration = -1;
    private Layer.AnimProvider animProvider;
    private final List<Layer.DataBinder> dataBinders = new ArrayList<>();
    private final Map<Integer, List<Click>> clicks = new LinkedHashMap<>();
    private final List<Layer.OnDismissListener> dismissListeners = new ArrayList<>();

    private FrameLayout root;
    private View content;
    private Dialog dialog;
    private Animator inAnimator;
    private boolean dismissing;

    public DialogLayer(Context context) {
        this.context = context;
    }

    public static DialogLayer with(Context context) {
        return new DialogLayer(context);
    }

    public DialogLayer contentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /** Background blur: not drawn by this stand-in. */
    public DialogLayer backgroundBlurPercent(float percent) {
        return this;
    }

    public DialogLayer cancelable(boolean cancelable) {
        cancelableOnBackKey = cancelable;
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public DialogLayer cancelableOnBackKey(boolean cancelable) {
        cancelableOnBackKey = cancelable;
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public DialogLayer backgroundColor(int color) {
        return backgroundColorInt(color);
    }

    public DialogLayer backgroundColorInt(int color) {
        backgroundColor = color;
        if (root != null) {
            root.setBackgroundColor(color);
        }
        return this;
    }

    public DialogLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogLayer animDuration(long duration) {
        animDuration = duration;
        return this;
    }

    public DialogLayer contentAnim(Layer.AnimProvider provider) {
        animProvider = provider;
        return this;
    }

    public DialogLayer bindData(Layer.DataBinder binder) {
        dataBinders.add(binder);
        return this;
    }

    public DialogLayer onDismissListener(Layer.OnDismissListener listener) {
        dismissListeners.add(listener);
        return this;
    }

    public DialogLayer onClick(int viewId, Layer.OnViewClickListener listener) {
        addClick(viewId, listener, false);
        return this;
    }

    public DialogLayer onClick(Layer.OnViewClickListener listener, int viewId, int... viewIds) {
        addClick(viewId, listener, false);
        for (int id : viewIds) {
            addClick(id, listener, false);
        }
        return this;
    }

    public DialogLayer onClickToDismiss(int viewId, Layer.OnViewClickListener listener) {
        addClick(viewId, listener, true);
        return this;
    }

    public DialogLayer onClickToDismiss(int viewId, int... viewIds) {
        addClick(viewId, null, true);
        for (int id : viewIds) {
            addClick(id, null, true);
        }
        return this;
    }

    /** The view with this id in the content layout (the layout is inflated on first need). */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        ensureContent();
        return content == null ? null : (V) content.findViewById(id);
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (isShow()) {
            return;
        }
        ensureContent();
        dismissing = false;
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                if (cancelableOnBackKey) {
                    DialogLayer.this.dismiss();
                }
            }
        };
        dialog.setCancelable(false);
        dialog.setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        root.setBackgroundColor(backgroundColor);
        if (content != null) {
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            if (lp instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) lp).gravity = gravity;
                content.setLayoutParams(lp);
            }
            bindClicks();
            for (Layer.DataBinder binder : new ArrayList<>(dataBinders)) {
                binder.bindData(this);
            }
        }
        dialog.show();
        if (content != null && animProvider != null) {
            inAnimator = animProvider.inAnim(content);
            if (inAnimator != null) {
                if (animDuration >= 0) {
                    inAnimator.setDuration(animDuration);
                }
                inAnimator.start();
            }
        }
    }

    public void dismiss() {
        if (dismissing || !isShow()) {
            return;
        }
        dismissing = true;
        for (Layer.OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismissing(this);
        }
        if (inAnimator != null) {
            inAnimator.end();
            inAnimator = null;
        }
        if (content != null && animProvider != null) {
            Animator out = animProvider.outAnim(content);
            if (out != null) {
                if (animDuration >= 0) {
                    out.setDuration(animDuration);
                }
                out.start();
                out.end();
            }
        }
        dialog.dismiss();
        for (Layer.OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismissed(this);
        }
    }

    private void addClick(int viewId, Layer.OnViewClickListener listener, boolean dismiss) {
        List<Click> list = clicks.get(viewId);
        if (list == null) {
            list = new ArrayList<>();
            clicks.put(viewId, list);
        }
        list.add(new Click(listener, dismiss));
        if (content != null) {
            bindClicks();
        }
    }

    private void ensureContent() {
        if (root != null) {
            return;
        }
        root = new FrameLayout(context);
        root.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        if (layoutId != 0) {
            content = LayoutInflater.from(context).inflate(layoutId, root, false);
            // Taps on the content itself must not reach the root, which treats them as outside taps.
            content.setClickable(true);
            root.addView(content);
        }
    }

    private void bindClicks() {
        for (Map.Entry<Integer, List<Click>> entry : clicks.entrySet()) {
            View view = content.findViewById(entry.getKey());
            if (view == null) {
                continue;
            }
            final List<Click> list = entry.getValue();
            view.setOnClickListener(v -> {
                boolean dismiss = false;
                for (Click click : new ArrayList<>(list)) {
                    if (click.listener != null) {
                        click.listener.onClick(this, v);
                    }
                    dismiss |= click.dismiss;
                }
                if (dismiss) {
                    dismiss();
                }
            });
        }
    }
}
