/*
 * Binds ImageDetailActivity's banner, VIP bar and download label to views found by id in the given
 * root, and clears them on unbind. Each lookup is required and typed, so a missing view or one of
 * another class makes the constructor throw.
 */
package com.raldator.wallpaper;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ms.banner.Banner;
import com.p7d9.mks.s4o9.R;

public class ImageDetailActivity_ViewBinding implements Unbinder {
    public ImageDetailActivity target;

    @UiThread
    public ImageDetailActivity_ViewBinding(ImageDetailActivity target, View source) {
        this.target = target;

        target.banner_view = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'banner_view'", Banner.class);
        target.cl_up_vip = Utils.findRequiredViewAsType(source, R.id.cl_up_vip, "field 'cl_up_vip'", ConstraintLayout.class);
        target.tv_download = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means a repeated unbind hits the exception above.
        this.target = null;

        target.banner_view = null;
        target.cl_up_vip = null;
        target.tv_download = null;
    }
}
