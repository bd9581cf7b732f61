// Stand-in for the dialog-layer library's DialogLayer under its shrunk name (not served by any
// registry here): maps the short method names onto ui.dialog.layer.DialogLayer.
package m.a.a;

import android.content.Context;
import android.view.View;

import ui.dialog.layer.DialogLayer;
import ui.dialog.layer.Layer;

public class d_2 extends DialogLayer {

    public d_2(Context context) {
        super(context);
    }

    /** with(context) */
    public static d_2 a(Context context) {
        return new d_2(context);
    }

    /** contentView(layoutId) */
    public d_2 b(int layoutId) {
        contentView(layoutId);
        return this;
    }

    /** Background blur: not drawn by this stand-in. */
    public d_2 a(float blurPercent) {
        return this;
    }

    /** cancelableOnBackKey */
    public d_2 a(boolean cancelable) {
        cancelableOnBackKey(cancelable);
        return this;
    }

    /** cancelableOnTouchOutside */
    public d_2 b(boolean cancelable) {
        cancelableOnTouchOutside(cancelable);
        return this;
    }

    /** backgroundColorInt */
    public d_2 a(int color) {
        backgroundColorInt(color);
        return this;
    }

    /** gravity */
    public d_2 d(int gravity) {
        gravity(gravity);
        return this;
    }

    /** animDuration */
    public d_2 a(long duration) {
        animDuration(duration);
        return this;
    }

    /** contentAnim */
    public d_2 a(final f_2.m_2 anim) {
        contentAnim(new Layer.AnimProvider() {
            @Override
            public android.animation.Animator inAnim(View view) {
                return anim.a(view);
            }

            @Override
            public android.animation.Animator outAnim(View view) {
                return anim.b(view);
            }
        });
        return this;
    }

    /** bindData */
    public d_2 a(final f_2.n_2 binder) {
        bindData(layer -> binder.a((d_2) layer));
        return this;
    }

    /** Dismiss listener. */
    public d_2 a(final f_2.p listener) {
        onDismissListener(new Layer.OnDismissListener() {
            @Override
            public void onDismissing(DialogLayer layer) {
                listener.b((d_2) layer);
            }

            @Override
            public void onDismissed(DialogLayer layer) {
                listener.a((d_2) layer);
            }
        });
        return this;
    }

    /** onClick(viewId, listener) */
    public d_2 a(int viewId, f_2.o listener) {
        onClick(viewId, wrap(listener));
        return this;
    }

    /** onClickToDismiss(viewId, listener) */
    public d_2 b(int viewId, f_2.o listener) {
        onClickToDismiss(viewId, wrap(listener));
        return this;
    }

    /** onClick(listener, viewIds) */
    public d_2 a(f_2.o listener, int viewId, int... viewIds) {
        onClick(wrap(listener), viewId, viewIds);
        return this;
    }

    /** onClickToDismiss(viewIds) */
    public d_2 a(int viewId, int... viewIds) {
        onClickToDismiss(viewId, viewIds);
        return this;
    }

    /** show */
    public void c() {
        show();
    }

    /** dismiss */
    public void a() {
        dismiss();
    }

    /** isShow */
    public boolean b() {
        return isShow();
    }

    /** getView */
    public <V extends View> V c(int id) {
        return getView(id);
    }

    private static Layer.OnViewClickListener wrap(final f_2.o listener) {
        return (layer, view) -> listener.a((d_2) layer, view);
    }
}
