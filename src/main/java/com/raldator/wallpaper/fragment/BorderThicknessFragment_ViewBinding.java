/*
 * Butter Knife binding for BorderThicknessFragment. The constructor finds the seek bar and stores
 * it on the fragment, and unbind drops that reference once and refuses a second call.
 */
package com.raldator.wallpaper.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.wallpaper.widget.range.RangeSeekBar;
import com.p7d9.mks.s4o9.R;

public class BorderThicknessFragment_ViewBinding implements Unbinder {
  public BorderThicknessFragment target;

  @UiThread
  public BorderThicknessFragment_ViewBinding(BorderThicknessFragment target, View source) {
    this.target = target;

    // Throws if seekBar is absent from the layout or is not a RangeSeekBar.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", RangeSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BorderThicknessFragment target = this.target;
    // Guards against a second unbind: target is nulled right after, so a repeat call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
  }
}
