/*
 * A fragment with one button that opens the barrage screen.
 */
package com.raldator.wallpaper.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.raldator.barrage.ui.BarrageActivity;
import com.p7d9.mks.s4o9.R;

import com.raldator.wallpaper.base.BaseFragment;

public class BarrageFragment extends BaseFragment {

    @BindView(R.id.tv_go)
    public TextView tv_go;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_barrage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tv_go.setOnClickListener(v -> {
            // Returns early when isFastClick reports true, so a tap it flags starts nothing.
            if (BarrageFragment.isFastClick()) return;
            // requireActivity throws if the fragment is not attached, so this must run only while
            // it is.
            BarrageActivity.start(requireActivity(), "YOUR_SECURITY_KEY");
        });
    }
}
