/*
 * Binds ShotFragment's three ShotView cards by id from its inflated root view so initView can call
 * setData on them; unbind nulls them again and forgets the fragment.
 */
package com.raldator.wallpaper.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.wallpaper.view.ShotView;
import com.p7d9.mks.s4o9.R;

public class ShotFragment_ViewBinding implements Unbinder {
    public ShotFragment target;

    @UiThread
    public ShotFragment_ViewBinding(ShotFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is missing from source or the
        // view is not a ShotView.
        target.shot_view_shot = Utils.findRequiredViewAsType(source, R.id.shot_view_shot, "field 'shot_view_shot'", ShotView.class);
        target.shot_view_line_splicing = Utils.findRequiredViewAsType(source, R.id.shot_view_line_splicing, "field 'shot_view_line_splicing'", ShotView.class);
        target.shot_view_image_splitter = Utils.findRequiredViewAsType(source, R.id.shot_view_image_splitter, "field 'shot_view_image_splitter'", ShotView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShotFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shot_view_shot = null;
        target.shot_view_line_splicing = null;
        target.shot_view_image_splitter = null;
    }
}
