/*
 * Shows images in a two-column grid. The "title" and "addr" extras of the launching intent supply
 * the header text and the adapter's input. The back icon closes the screen, and an event of type 0
 * makes the adapter redraw every item.
 */
package com.raldator.wallpaper;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.wallpaper.base.BaseActivity;
import com.p7d9.mks.s4o9.R;

import app.adapter.ImageListAdapter;

public class ImageListActivity extends BaseActivity{

    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.rv_img)
    public RecyclerView rv_img;

    /**
     * Static, so every instance shares it, and it keeps the last opened address after this screen
     * closes.
     */
    public static String imageAddr;
    public String title;
    public ImageListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        imageAddr = getIntent().getStringExtra("addr");
        tv_title.setText(title);
        setupBackButton();
        setupRecyclerView();

        // Registered after setupRecyclerView, so adapter is already assigned when this listener is
        // added.
        registerEventListener(event -> {
            if (event.getType() == 0) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public final void setupBackButton() {
        setClickListeners(new int[]{R.id.iv_back}, v -> {
            if (isRapidCall()) return;
            if (v.getId() == R.id.iv_back) finish();
        });
    }

    public final void setupRecyclerView() {
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rv_img.setLayoutManager(manager);
        adapter = new ImageListAdapter(this, title, imageAddr, 0);
        rv_img.setAdapter(adapter);
    }
}
