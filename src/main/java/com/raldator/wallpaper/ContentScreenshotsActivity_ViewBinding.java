/*
 * Binds ContentScreenshotsActivity's et_url field to the R.id.et_url view of the given source
 * view. unbind clears that field and the stored target, and may run only once.
 */
package com.raldator.wallpaper;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p7d9.mks.s4o9.R;

public class ContentScreenshotsActivity_ViewBinding implements Unbinder {
    public ContentScreenshotsActivity target;

    @UiThread
    public ContentScreenshotsActivity_ViewBinding(ContentScreenshotsActivity target, View source) {
        this.target = target;

        // ButterKnife throws if the view is missing or is not an EditText, so the layout must
        // contain one with this id.
        target.et_url = Utils.findRequiredViewAsType(source, R.id.et_url, "field 'et_url'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContentScreenshotsActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its field, so the binding holds no reference to the
        // activity afterwards.
        this.target = null;

        target.et_url = null;
    }
}
