/*
 * Butter Knife binding for BorderColorFragment. The constructor finds the color list view and
 * stores it on the fragment, and unbind drops that reference once and refuses a second call.
 */
package com.raldator.wallpaper.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p7d9.mks.s4o9.R;

public class BorderColorFragment_ViewBinding implements Unbinder {
  public BorderColorFragment target;

  @UiThread
  public BorderColorFragment_ViewBinding(BorderColorFragment target, View source) {
    this.target = target;

    // Throws if color_recyclerView is absent from the layout or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.color_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BorderColorFragment target = this.target;
    // Guards against a second unbind: target is nulled right after, so a repeat call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
