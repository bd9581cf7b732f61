/*
 * Butter Knife binding for BarrageFragment. The constructor finds tv_go in the inflated view and
 * stores it on the fragment, and unbind clears it so the fragment stops holding the view.
 */
package com.raldator.wallpaper.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p7d9.mks.s4o9.R;

public class BarrageFragment_ViewBinding implements Unbinder {
  public BarrageFragment target;

  @UiThread
  public BarrageFragment_ViewBinding(BarrageFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or of another type, and names the field in the message.
    target.tv_go = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tv_go'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarrageFragment target = this.target;
    // unbind can run only once, because target is nulled next and a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_go = null;
  }
}
