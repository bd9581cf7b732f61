/*
 * Ties PictureLookItemActivity's four annotated view fields to views in source and releases them
 * again. The constructor assigns each found view, cast to its type, to its field. unbind, allowed
 * once, sets the four fields back to null.
 */
package com.raldator.wallpaper;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.wallpaper.widget.picker.PreviewViewPager;
import com.p7d9.mks.s4o9.R;

public class PictureLookItemActivity_ViewBinding implements Unbinder {
    public PictureLookItemActivity target;

    @UiThread
    public PictureLookItemActivity_ViewBinding(PictureLookItemActivity target, View source) {
        this.target = target;

        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", RelativeLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // The container ID comes from the ad library's R class, matching the activity's @BindView.
        target.containerView = Utils.findRequiredViewAsType(source, com.bfy.adlibrary.R.id.container, "field 'containerView'", FrameLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", PreviewViewPager.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        PictureLookItemActivity target = this.target;
        // Calling unbind a second time throws, because target was cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.navigationView = null;
        target.tv_title = null;
        target.containerView = null;
        target.viewPager = null;

    }
}
