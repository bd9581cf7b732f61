/*
 * Ties a GridStyleFragment to its inflated layout. The constructor looks up the RecyclerView by id
 * in the root view and stores it on the fragment, and unbind later drops that reference.
 */
package com.raldator.wallpaper.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p7d9.mks.s4o9.R;

public class GridStyleFragment_ViewBinding implements Unbinder {

    public GridStyleFragment target;

    @UiThread
    public GridStyleFragment_ViewBinding(GridStyleFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.style_recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GridStyleFragment target = this.target;
        // target is nulled just below, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
