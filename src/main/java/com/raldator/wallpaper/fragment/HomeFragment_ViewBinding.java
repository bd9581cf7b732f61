/*
 * Binds HomeFragment's eight view fields to its inflated layout and clears them again. The
 * constructor fills each field by id from the root view, and unbind nulls the same fields and
 * forgets the fragment. HomeFragment's initView reads these fields, so binding must happen before
 * it runs.
 */
package com.raldator.wallpaper.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.wallpaper.view.HomeBannerView;
import com.raldator.wallpaper.view.HomeHeaderView;
import com.p7d9.mks.s4o9.R;

public class HomeFragment_ViewBinding implements Unbinder {
    public HomeFragment target;

    /**
     * Runs on the UI thread; each lookup fails with an error naming the quoted field if the id is
     * absent from source or the view has another type.
     */
    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.iv_pro = Utils.findRequiredViewAsType(source, R.id.iv_pro, "field 'iv_pro'", ImageView.class);
        target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
        target.home_header_view = Utils.findRequiredViewAsType(source, R.id.home_header_view, "field 'home_header_view'", HomeHeaderView.class);
        target.cl_home_banner_no_vip = Utils.findRequiredViewAsType(source, R.id.cl_home_banner_no_vip, "field 'cl_home_banner_no_vip'", ConstraintLayout.class);
        target.home_banner_vip_first = Utils.findRequiredViewAsType(source, R.id.home_banner_vip_first, "field 'home_banner_vip_first'", HomeBannerView.class);
        target.home_banner_vip_second = Utils.findRequiredViewAsType(source, R.id.home_banner_vip_second, "field 'home_banner_vip_second'", HomeBannerView.class);
        target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // Copying target to a local and nulling the field first means a repeated unbind throws
        // instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_pro = null;
        target.iv_point = null;
        target.iv_screen = null;
        target.home_header_view = null;
        target.cl_home_banner_no_vip = null;
        target.home_banner_vip_first = null;
        target.home_banner_vip_second = null;
        target.iv_new_update = null;
    }
}
