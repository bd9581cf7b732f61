/*
 * Ties PictureLookActivity's annotated view fields to views in the inflated layout and releases
 * them again. The constructor looks up each ID in source and assigns the cast view to the matching
 * field. unbind, allowed once, sets the same eight fields back to null.
 */
package com.raldator.wallpaper;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.wallpaper.widget.picker.PreviewViewPager;
import com.p7d9.mks.s4o9.R;

public class PictureLookActivity_ViewBinding implements Unbinder {
    public PictureLookActivity target;

    @UiThread
    public PictureLookActivity_ViewBinding(PictureLookActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is absent from source or the view is not of the
        // given class; the quoted field name goes into that error message.
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", RelativeLayout.class);
        target.back_icon = Utils.findRequiredViewAsType(source, R.id.back_icon, "field 'back_icon'", ImageView.class);
        target.tv_complete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tv_complete'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // This ID comes from the ad library's R class, matching the @BindView on containerView.
        target.containerView = Utils.findRequiredViewAsType(source, com.bfy.adlibrary.R.id.container, "field 'containerView'", FrameLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", PreviewViewPager.class);
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PictureLookActivity target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so this binding no longer holds the activity.
        this.target = null;

        target.navigationView = null;
        target.back_icon = null;
        target.tv_complete = null;
        target.tv_title = null;
        target.containerView = null;
        target.viewPager = null;
        target.ll_bottom = null;
        target.tv_save = null;
    }
}
