/*
 * Binds six layout views of RankingActivity into its public fields: the gallery RecyclerView, the
 * title, position, upgrade and download labels, and an image view. The constructor finds each id
 * in the root view, requires it to exist and casts it, naming the field if the lookup fails.
 * unbind clears the stored target first and then every field. A second unbind call throws
 * IllegalStateException because target is already null.
 */
package com.raldator.wallpaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p7d9.mks.s4o9.R;

public class RankingActivity_ViewBinding implements Unbinder {
  public RankingActivity target;

  @UiThread
  public RankingActivity_ViewBinding(RankingActivity target, View source) {
    this.target = target;

    target.rv_img = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rv_img'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
    target.tv_up_vip = Utils.findRequiredViewAsType(source, R.id.tv_up_vip, "field 'tv_up_vip'", TextView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.tv_download = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_img = null;
    target.tv_title = null;
    target.tv_position = null;
    target.tv_up_vip = null;
    target.iv_image = null;
    target.tv_download = null;
  }
}
