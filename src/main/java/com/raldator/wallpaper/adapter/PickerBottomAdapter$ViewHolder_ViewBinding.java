/*
 * Connects the holder of the bottom picker list to its views. It finds the rounded content image,
 * the delete and frame images, and the linear and relative picker layouts in the source view, and
 * stores each one on the target. Lookups fail when an id is absent or the view has another type.
 * Unbind nulls the target reference first, so it works only once, and then it clears all five
 * fields so the holder no longer refers to the row.
 */
package com.raldator.wallpaper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.p7d9.mks.s4o9.R;

public class PickerBottomAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PickerBottomAdapter$ViewHolder target;

  @UiThread
  public PickerBottomAdapter$ViewHolder_ViewBinding(PickerBottomAdapter$ViewHolder target, View source) {
    this.target = target;

    // The content view is cast to RoundedImageView, so the layout must use that class for this id
    // or the lookup fails.
    target.img_content = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'img_content'", RoundedImageView.class);
    target.img_del = Utils.findRequiredViewAsType(source, R.id.img_del, "field 'img_del'", ImageView.class);
    target.img_frame = Utils.findRequiredViewAsType(source, R.id.img_frame, "field 'img_frame'", ImageView.class);
    target.ll_picker = Utils.findRequiredViewAsType(source, R.id.ll_picker, "field 'll_picker'", LinearLayout.class);
    target.rl_picker = Utils.findRequiredViewAsType(source, R.id.rl_picker, "field 'rl_picker'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Because this.target is cleared before the fields are reset, a second unbind call sees null
    // and throws.
    PickerBottomAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_content = null;
    target.img_del = null;
    target.img_frame = null;
    target.ll_picker = null;
    target.rl_picker = null;
  }
}
