/*
 * Connects ImageSplitterActivity's crop view, tab bar, pager and frame overlay fields to their
 * views by ID, and nulls all four again on unbind.
 */
package com.raldator.wallpaper;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.wallpaper.widget.CropFrameView;
import com.google.android.material.tabs.TabLayout;
import com.p7d9.mks.s4o9.R;
import com.yalantis.ucrop.view.UCropView;

public class ImageSplitterActivity_ViewBinding implements Unbinder {
  public ImageSplitterActivity target;

  @UiThread
  public ImageSplitterActivity_ViewBinding(ImageSplitterActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from the source view or the view has another type,
    // naming the field in the error.
    target.mUCropView = Utils.findRequiredViewAsType(source, R.id.ucrop, "field 'mUCropView'", UCropView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.cropFrameView = Utils.findRequiredViewAsType(source, R.id.view_crop_frame, "field 'cropFrameView'", CropFrameView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageSplitterActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUCropView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.cropFrameView = null;
  }
}
