/*
 * Shows a banner card whose title and description come from XML attributes. Its icon is the
 * "8.jpg" image in a remote folder named after the title, loaded by Glide. Tapping the card opens
 * ImageListActivity for that collection and passes an analytics flag chosen from the title text as
 * the "mta" extra.
 */
package com.raldator.wallpaper.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.wallpaper.ImageListActivity;
import com.raldator.wallpaper.base.BaseActivity;
import com.bumptech.glide.Priority;
import com.p7d9.mks.s4o9.R;

import app.reward.RoundedCornersTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class HomeBannerView extends ConstraintLayout {
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;

    public HomeBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_home_banner, this);
        iconView = findViewById(R.id.iv_home_new_icon);
        titleView = findViewById(R.id.tv_home_new_title);
        descView = findViewById(R.id.tv_home_new_desc);

        // Attributes are applied only after the views are found, because loadAttributes writes
        // into titleView and descView.
        loadAttributes(context, attrs);
        setOnClickListener(view -> {
            if (BaseActivity.isRapidCall()) {
                return;
            }

            Intent intent = new Intent(context, ImageListActivity.class);
            intent.putExtra("title", titleView.getText().toString());
            intent.putExtra("addr", "合集/");

            String homeTitleStr = titleView.getText().toString();
            // Defaults to "005", so any title not listed below sends the same flag as the first
            // case.
            String mtaFlagStr = "005";
            switch (homeTitleStr) {
                case "美女·高清大图":
                    mtaFlagStr = "005";
                    break;
                case "来杯浪漫Mojito":
                    mtaFlagStr = "006";
                    break;
                case "透明主题":
                    mtaFlagStr = "007";
                    break;
                case "宝藏插画师":
                    mtaFlagStr = "008";
                    break;
            }
            intent.putExtra("mta", mtaFlagStr);

            context.startActivity(intent);
        });
    }

    /**
     * Reads styleable index 1 as the title and index 0 as the description. The title must be set
     * before the Glide URL is built, since the URL is taken from titleView's text: title T loads
     * ".../合集/T/8.jpg".
     */
    public final void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, com.raldator.wallpaper.R.styleable.HomeBannerView);
        titleView.setText(attributes.getString(1));
        descView.setText(attributes.getString(0));

        // DiskCacheStrategy.ALL keeps both the downloaded source and the cropped, rounded result
        // on disk.
        RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new RoundedCornersTransform(10));
        Glide.with(context).load("https://storage.example/新壁纸大全精选/合集/" + titleView.getText().toString() + "/8.jpg").apply(options).into(iconView);

        // Recycled last; the TypedArray must not be read after this call.
        attributes.recycle();
    }
}
