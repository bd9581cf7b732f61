/*
 * Binds ViewHomeTitle's views for ButterKnife. The constructor looks up each of the nine @BindView
 * views in source by ID and type and stores it on the target, and unbind sets those fields back to
 * null. findRequiredViewAsType throws when an ID is absent or has the wrong type, so the inflated
 * layout must contain all nine views.
 */
package com.raldator.wallpaper.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ms.banner.Banner;
import com.p7d9.mks.s4o9.R;

public class ViewHomeTitle_ViewBinding implements Unbinder {
  public ViewHomeTitle target;

  @UiThread
  public ViewHomeTitle_ViewBinding(ViewHomeTitle target, View source) {
    this.target = target;

    target.settingBannerView = Utils.findRequiredViewAsType(source, R.id.settingBannerView, "field 'settingBannerView'", Banner.class);
    target.tv_one = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tv_one'", TextView.class);
    target.iv_one = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'iv_one'", ImageView.class);
    target.tv_two = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tv_two'", TextView.class);
    target.iv_two = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'iv_two'", ImageView.class);
    target.tv_three = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tv_three'", TextView.class);
    target.iv_three = Utils.findRequiredViewAsType(source, R.id.iv_three, "field 'iv_three'", ImageView.class);
    target.tv_four = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'tv_four'", TextView.class);
    target.iv_four = Utils.findRequiredViewAsType(source, R.id.iv_four, "field 'iv_four'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHomeTitle target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are set to null, ViewHomeTitle.setUI returns early because its tv_one
    // check fails.
    target.settingBannerView = null;
    target.tv_one = null;
    target.iv_one = null;
    target.tv_two = null;
    target.iv_two = null;
    target.tv_three = null;
    target.iv_three = null;
    target.tv_four = null;
    target.iv_four = null;
  }
}
