/*
 * Implements the picker's ImageLoader with Glide: full loads, thumbnails decoded at a given size,
 * grid image views and a loading spinner. Each load is tied to the target view's own context
 * rather than the stored one.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.p7d9.mks.s4o9.R;

import app.ui.picker.loader.ImageLoader;

/**
 * The picker's image engine, backed by Glide.
 */
public class PickerImageLoader implements ImageLoader {
    public Context context;

    public PickerImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public void load(ImageView imageView, Uri uri) {
        // Glide decodes the photo to fit the view's measured size, with no fixed override.
        Glide.with(imageView.getContext()).load(uri).into(imageView);
    }

    /**
     * Decoding at width × height keeps memory per thumbnail bounded, e.g. 270 × 270 px for a 270
     * px cell.
     */
    @Override
    public void loadSized(ImageView imageView, Uri uri, int width, int height) {
        // 网格缩略图：按格子大小解码并居中裁剪
        Glide.with(imageView.getContext()).load(uri).override(width, height).centerCrop().into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        // Centre-crop suits square grid cells; PickerPreviewActivity switches its pages to
        // FIT_CENTER.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * A centred frame-animation spinner, for a FrameLayout parent; hidden by the caller once the
     * image is ready.
     */
    @Override
    public ImageView createPlaceholderView(Context context) {
        ImageView imageView = new ImageView(context);
        // Gravity.CENTER only takes effect inside a FrameLayout, which is why these params are
        // FrameLayout ones.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // anim_loading must be a frame animation, because the next line casts the drawable to
        // AnimationDrawable and starts it at once.
        imageView.setImageResource(R.drawable.anim_loading);
        ((AnimationDrawable) imageView.getDrawable()).start();
        return imageView;
    }
}
