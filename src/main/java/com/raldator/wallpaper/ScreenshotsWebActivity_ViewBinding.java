/*
 * Fills the view fields of a ScreenshotsWebActivity from an inflated view tree, and clears them
 * again on unbind. The constructor looks up nine views by id and casts each one to the declared
 * widget type. unbind nulls the same nine fields, so the two calls pair up: bind once, then unbind
 * once.
 */
package com.raldator.wallpaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p7d9.mks.s4o9.R;

public class ScreenshotsWebActivity_ViewBinding implements Unbinder {
  public ScreenshotsWebActivity target;

  @UiThread
  public ScreenshotsWebActivity_ViewBinding(ScreenshotsWebActivity target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is missing from source or the view has a different
    // type, and the quoted field name goes into that error message.
    target.back_icon = Utils.findRequiredViewAsType(source, R.id.back_icon, "field 'back_icon'", ImageView.class);
    target.ll_url_show = Utils.findRequiredViewAsType(source, R.id.ll_url_show, "field 'll_url_show'", LinearLayout.class);
    target.tv_url = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tv_url'", TextView.class);
    target.tv_web_title = Utils.findRequiredViewAsType(source, R.id.tv_web_title, "field 'tv_web_title'", TextView.class);
    target.ll_web = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
    target.rl_red_stroke = Utils.findRequiredViewAsType(source, R.id.rl_red_stroke, "field 'rl_red_stroke'", RelativeLayout.class);
    target.cl_end = Utils.findRequiredViewAsType(source, R.id.cl_end, "field 'cl_end'", ConstraintLayout.class);
    target.iv_reload = Utils.findRequiredViewAsType(source, R.id.iv_reload, "field 'iv_reload'", ImageView.class);
    target.cl_bottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'cl_bottom'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenshotsWebActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity drop its references to the view tree after unbinding.
    target.back_icon = null;
    target.ll_url_show = null;
    target.tv_url = null;
    target.tv_web_title = null;
    target.ll_web = null;
    target.rl_red_stroke = null;
    target.cl_end = null;
    target.iv_reload = null;
    target.cl_bottom = null;
  }
}
