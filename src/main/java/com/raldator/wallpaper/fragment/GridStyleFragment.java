/*
 * A fragment that offers grid styles in a horizontal list. initView builds the styles list through
 * initStyles, then gives it to GridStyleAdapter, so the list must exist before the adapter. Each
 * style holds an icon, its numX and numY counts, a round flag and an aspect ratio that defaults to
 * 1.0.
 */
package com.raldator.wallpaper.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.wallpaper.adapter.GridStyleAdapter;
import com.raldator.wallpaper.bean.GridStyleBean;
import com.p7d9.mks.s4o9.R;

import com.raldator.wallpaper.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GridStyleFragment extends BaseFragment {

    @BindView(R.id.style_recyclerView)
    public RecyclerView recyclerView;
    public GridStyleAdapter styleAdapter;
    public List<GridStyleBean> styles;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_grid_style;
    }

    /**
     * Same as the five-argument form called with 1.0f as the aspect ratio.
     */
    public final void addStyle(int iconRes, int numX, int numY, boolean isRound) {
        GridStyleBean style = new GridStyleBean();
        style.iconRes = iconRes;
        style.numX = numX;
        style.numY = numY;
        style.isRound = isRound;
        style.aspectRatio = 1.0f;
        // styles must already exist; initStyles creates it before the first add.
        styles.add(style);
    }

    public final void addStyle(int iconRes, int numX, int numY, boolean isRound, float aspectRatio) {
        GridStyleBean style = new GridStyleBean();
        style.iconRes = iconRes;
        style.numX = numX;
        style.numY = numY;
        style.isRound = isRound;
        style.aspectRatio = aspectRatio;
        styles.add(style);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initStyles();
        styleAdapter = new GridStyleAdapter(getContext(), styles);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(styleAdapter);
    }

    public final void initStyles() {
        // A new list on each call, so a repeat call replaces the styles instead of appending, and
        // an adapter built earlier keeps the old list.
        styles = new ArrayList<>();

        // Styles come in pairs with the round form first, so positions 0, 2, 4 and so on are round
        // and the odd positions are plain; reordering changes what each adapter position shows.
        addStyle(R.mipmap.icon_style_3_3_round, 3, 3, true);
        addStyle(R.mipmap.icon_style_3_3, 3, 3, false);

        addStyle(R.mipmap.icon_style_2_2_round, 2, 2, true);
        addStyle(R.mipmap.icon_style_2_2, 2, 2, false);

        addStyle(R.mipmap.icon_style_1_2_round, 1, 2, true);
        addStyle(R.mipmap.icon_style_1_2, 1, 2, false);

        addStyle(R.mipmap.icon_style_1_3_round, 1, 3, true);
        addStyle(R.mipmap.icon_style_1_3, 1, 3, false);

        addStyle(R.mipmap.icon_style_2_3_round, 2, 3, true);
        addStyle(R.mipmap.icon_style_2_3, 2, 3, false);

        // Only this last pair sets its own ratio, 1.5f. It uses the same 2 and 3 counts as the
        // earlier pair and differs only in that ratio.
        addStyle(R.mipmap.icon_style_rectangle_2_3_round, 2, 3, true, 1.5f);
        addStyle(R.mipmap.icon_style_rectangle_2_3, 2, 3, false, 1.5f);

    }
}
