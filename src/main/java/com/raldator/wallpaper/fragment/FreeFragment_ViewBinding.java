/*
 * Butter Knife binding for FreeFragment. The constructor finds the image grid, the upgrade button
 * and the play view in the inflated layout and stores them on the fragment. unbind nulls all three
 * once and throws on a second call.
 */
package com.raldator.wallpaper.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.wallpaper.view.FreePlayView;
import com.p7d9.mks.s4o9.R;

public class FreeFragment_ViewBinding implements Unbinder {
  public FreeFragment target;

  @UiThread
  public FreeFragment_ViewBinding(FreeFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or of the wrong type, naming the field in the
    // message.
    target.rv_free_img = Utils.findRequiredViewAsType(source, R.id.rv_free_img, "field 'rv_free_img'", RecyclerView.class);
    target.iv_free_up_vip = Utils.findRequiredViewAsType(source, R.id.iv_free_up_vip, "field 'iv_free_up_vip'", ImageView.class);
    target.free_play_view = Utils.findRequiredViewAsType(source, R.id.free_play_view, "field 'free_play_view'", FreePlayView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeFragment target = this.target;
    // Guards against a second unbind: target is nulled right after, so a repeat call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be freed while the fragment object lives on.
    target.rv_free_img = null;
    target.iv_free_up_vip = null;
    target.free_play_view = null;
  }
}
