/*
 * Butter Knife binding for LineSplicingActivity: the constructor looks up five views by id under
 * the given root and stores them in the activity's fields, throwing if a required view is missing.
 * unbind nulls those fields and drops the activity, and calling it a second time throws
 * IllegalStateException.
 */
package com.raldator.wallpaper;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.wallpaper.widget.range.RangeSeekBar;
import com.p7d9.mks.s4o9.R;

public class LineSplicingActivity_ViewBinding implements Unbinder {
  public LineSplicingActivity target;

  @UiThread
  public LineSplicingActivity_ViewBinding(LineSplicingActivity target, View source) {
    this.target = target;

    // Each lookup also checks the view's type, and the quoted string names the field in the error
    // message.
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", RangeSeekBar.class);
    target.ll_sort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'll_sort'", LinearLayout.class);
    target.rl_height = Utils.findRequiredViewAsType(source, R.id.rl_height, "field 'rl_height'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LineSplicingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second call meets the null check above even though the fields are nulled
    // afterwards.
    this.target = null;

    target.tv_save = null;
    target.recyclerView = null;
    target.seekBar = null;
    target.ll_sort = null;
    target.rl_height = null;
  }
}
