/*
 * Fills five fields of a line-splicing row from the source view: three relative layouts and two
 * image views. Each lookup fails if its id is absent or has the wrong type. Unbind clears the
 * stored target first, so a repeat call throws, and then it nulls every field it set.
 */
package com.raldator.wallpaper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p7d9.mks.s4o9.R;

public class LineSplicingAdapter$ViewHolder_ViewBinding implements Unbinder {
  public LineSplicingAdapter.ViewHolder target;

  @UiThread
  public LineSplicingAdapter$ViewHolder_ViewBinding(LineSplicingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rl_line = Utils.findRequiredViewAsType(source, R.id.rl_line, "field 'rl_line'", RelativeLayout.class);
    target.rl_main_line = Utils.findRequiredViewAsType(source, R.id.rl_main_line, "field 'rl_main_line'", RelativeLayout.class);
    target.img_line = Utils.findRequiredViewAsType(source, R.id.img_line, "field 'img_line'", ImageView.class);
    target.img_frame = Utils.findRequiredViewAsType(source, R.id.img_frame, "field 'img_frame'", ImageView.class);
    target.rl_sort = Utils.findRequiredViewAsType(source, R.id.rl_sort, "field 'rl_sort'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LineSplicingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the holder keeps no views after
    // unbinding.
    target.rl_line = null;
    target.rl_main_line = null;
    target.img_line = null;
    target.img_frame = null;
    target.rl_sort = null;
  }
}
