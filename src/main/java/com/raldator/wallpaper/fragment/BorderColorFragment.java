/*
 * A fragment that lists border color swatches in a horizontal list. initView first fills beans
 * with eleven drawable and color pairs through initBorderColors, then hands that list to
 * BorderColorAdapter, so the list must exist before the adapter is built. Each swatch pairs a
 * drawable for display with the ARGB color value it carries.
 */
package com.raldator.wallpaper.fragment;

import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.wallpaper.adapter.BorderColorAdapter;
import com.raldator.wallpaper.bean.BorderColorBean;
import com.p7d9.mks.s4o9.R;

import com.raldator.wallpaper.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BorderColorFragment extends BaseFragment {

    @BindView(R.id.color_recyclerView)
    public RecyclerView recyclerView;
    public BorderColorAdapter adapter;
    public List<BorderColorBean> beans;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_border_color;
    }

    /**
     * beans must not be null; initBorderColors creates the list before the first add.
     */
    public final void addBorderColor(int resId, int color) {
        BorderColorBean colorBean = new BorderColorBean();
        colorBean.res = resId;
        colorBean.color = color;
        beans.add(colorBean);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Must run before the adapter is constructed, because the adapter receives the beans list.
        initBorderColors();
        adapter = new BorderColorAdapter(getContext(), beans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    public final void initBorderColors() {
        // A new list on each call, so calling it again replaces the swatches instead of appending,
        // and an adapter built earlier keeps the old list.
        beans = new ArrayList<>();
        addBorderColor(R.drawable.shape_border_color_1, Color.WHITE);
        // Colors are full ARGB ints, and the leading ff sets alpha to 255, so every swatch is
        // opaque.
        addBorderColor(R.drawable.shape_border_color_2, 0xffEEEEEE);
        addBorderColor(R.drawable.shape_border_color_3, 0xff232323);
        addBorderColor(R.drawable.shape_border_color_4, 0xffC80000);
        addBorderColor(R.drawable.shape_border_color_5, 0xffFFE2B4);
        addBorderColor(R.drawable.shape_border_color_6, 0xff00C828);
        addBorderColor(R.drawable.shape_border_color_7, 0xff5AA5FF);
        addBorderColor(R.drawable.shape_border_color_8, 0xff005BC8);
        addBorderColor(R.drawable.shape_border_color_9, 0xffFFC05A);
        addBorderColor(R.drawable.shape_border_color_10, 0xffFFB4B4);
        addBorderColor(R.drawable.shape_border_color_11, 0xffF55AFB);
    }

}
