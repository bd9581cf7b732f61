/*
 * Finds the frame, grid image and style container views of a grid-style row inside the source view
 * and assigns them to the holder; unbind nulls all three again. A missing id or a wrong view type
 * makes the lookup fail, and unbind throws if it is called a second time.
 */
package com.raldator.wallpaper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p7d9.mks.s4o9.R;

public class GridStyleAdapter$ViewHolder_ViewBinding implements Unbinder {
  public GridStyleAdapter.ViewHolder target;

  @UiThread
  public GridStyleAdapter$ViewHolder_ViewBinding(GridStyleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.img_frame = Utils.findRequiredViewAsType(source, R.id.img_frame, "field 'img_frame'", ImageView.class);
    target.img_grid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'img_grid'", ImageView.class);
    target.ll_style = Utils.findRequiredViewAsType(source, R.id.ll_style, "field 'll_style'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridStyleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_frame = null;
    target.img_grid = null;
    target.ll_style = null;
  }
}
