/*
 * Binds CropActivity's view fields to views found by id in the given root and clears them again on
 * unbind. Each lookup is required, so a missing or wrongly typed view makes the constructor throw
 * instead of leaving a null field.
 */
package com.raldator.wallpaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p7d9.mks.s4o9.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropActivity_ViewBinding implements Unbinder {
    public CropActivity target;

    @UiThread
    public CropActivity_ViewBinding(CropActivity target, View source) {
        this.target = target;

        target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);

        target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
        target.scrollView_below = Utils.findRequiredViewAsType(source, R.id.scrollView_below, "field 'scrollView_below'", ScrollView.class);
        target.img_below = Utils.findRequiredViewAsType(source, R.id.img_below, "field 'img_below'", ImageView.class);

        // view_mask is kept as a plain View, so no type check is made for it.
        target.view_mask = Utils.findRequiredView(source, R.id.view_mask, "field 'view_mask'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CropActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a second unbind call reaches the exception above instead
        // of clearing the fields again.
        this.target = null;

        target.tv_save = null;
        target.cropImageView = null;
        target.scrollView_below = null;
        target.img_below = null;
        target.view_mask = null;
    }
}
