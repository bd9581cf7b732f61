/*
 * Binds the five layout views of PictureSaveCropActivity into its public fields and clears them
 * again. The constructor finds each id in the given root view, requires it to exist and casts it
 * to the field's type, naming the field if the lookup fails. unbind nulls the stored target and
 * then every field. A second unbind call throws IllegalStateException because target is already
 * null.
 */
package com.raldator.wallpaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p7d9.mks.s4o9.R;

public class PictureSaveCropActivity_ViewBinding implements Unbinder {
  public PictureSaveCropActivity target;

  @UiThread
  public PictureSaveCropActivity_ViewBinding(PictureSaveCropActivity target, View source) {
    this.target = target;

    target.img_save = Utils.findRequiredViewAsType(source, R.id.img_save, "field 'img_save'", ImageView.class);
    target.tv_complete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tv_complete'", TextView.class);
    target.tv_save_tip = Utils.findRequiredViewAsType(source, R.id.tv_save_tip, "field 'tv_save_tip'", TextView.class);
    target.ll_look = Utils.findRequiredViewAsType(source, R.id.ll_look, "field 'll_look'", LinearLayout.class);
    target.img_content = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'img_content'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureSaveCropActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_save = null;
    target.tv_complete = null;
    target.tv_save_tip = null;
    target.ll_look = null;
    target.img_content = null;
  }
}
