/*
 * Shows a list row whose icon, title, description and their two text colours all come from XML
 * attributes. Tapping the row opens RankingActivity with the title text as the "title" extra.
 */
package com.raldator.wallpaper.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raldator.wallpaper.RankingActivity;
import com.raldator.wallpaper.base.BaseActivity;
import com.p7d9.mks.s4o9.R;

public class HomeItemView extends LinearLayout {
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;

    public HomeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_home_item, this);
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_home_item_title);
        descView = findViewById(R.id.tv_home_item_desc);

        loadAttributes(context, attrs);
        setOnClickListener(view -> {
            if (BaseActivity.isRapidCall()) {
                return;
            }
            Intent intent = new Intent(context, RankingActivity.class);
            intent.putExtra("title", titleView.getText().toString());
            context.startActivity(intent);
        });
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        // Styleable indexes: 0 description, 1 icon, 2 title colour, 3 description colour, 4 title.
        // A missing icon falls back to icon_home_item_first and missing colours to
        // color_b2b2b2_100; a missing title or description gives null text.
        TypedArray attributes = context.obtainStyledAttributes(attrs, com.raldator.wallpaper.R.styleable.HomeItemView);
        iconView.setImageResource(attributes.getResourceId(1, R.mipmap.icon_home_item_first));
        titleView.setText(attributes.getString(4));
        // Colours are read with getResourceId, so a value that is not a resource reference falls
        // back to the default colour and is then resolved through the Resources.
        titleView.setTextColor(context.getResources().getColor(attributes.getResourceId(2, R.color.color_b2b2b2_100)));
        descView.setTextColor(context.getResources().getColor(attributes.getResourceId(3, R.color.color_b2b2b2_100)));
        descView.setText(attributes.getString(0));
        // Recycled only once every attribute has been read.
        attributes.recycle();
    }

}
