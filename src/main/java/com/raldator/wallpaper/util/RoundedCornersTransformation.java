/*
 * A Glide bitmap transformation that redraws the source into a pooled ARGB bitmap of the same
 * size. It rounds only one top corner and leaves a band of margin pixels around the picture
 * undrawn. The source is painted through a clamped BitmapShader, so each shape drawn shows the
 * matching source pixels: one round rect gives the corner arc and two plain rects fill the rest.
 * equals, hashCode and updateDiskCacheKey all take radius, margin and corner type, so Glide's
 * caches keep differently set instances apart.
 */
package com.raldator.wallpaper.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 单个圆角处理：只把 cornerType 指定的那个角磨圆（半径为像素），四周留出 margin。
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    private static final String ID = "com.raldator.wallpaper.util.RoundedCornersTransformation";

    public enum CornerType {
        TOP_LEFT, TOP_RIGHT
    }

    public int radius;
    public int diameter;
    public int margin;
    public CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        // The corner is drawn as a diameter-sized round rect; the filler rects cover three of its
        // corners, so only one arc stays visible.
        this.diameter = radius * 2;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // outWidth and outHeight are not used; the result keeps the source's own size.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Pixels this method never draws, the cut corner and the margin band, must stay
        // see-through, so the bitmap is marked as having alpha.
        bitmap.setHasAlpha(true);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float right = width - margin;
        float bottom = height - margin;
        if (cornerType == CornerType.TOP_LEFT) {
            // 左上角画圆角，其余部分用两个矩形补齐
            canvas.drawRoundRect(new RectF(margin, margin, margin + diameter, margin + diameter), radius, radius, paint);
            // Example with TOP_LEFT, a 100×80 image, margin 5 and radius 10: the round rect is
            // (5,5,25,25), this strip is (5,15,15,75) under the arc, and the next rect
            // (15,5,95,75) fills everything to its right.
            canvas.drawRect(new RectF(margin, margin + radius, margin + radius, bottom), paint);
            canvas.drawRect(new RectF(margin + radius, margin, right, bottom), paint);
        } else {
            // 右上角
            canvas.drawRoundRect(new RectF(right - diameter, margin, right, margin + diameter), radius, radius, paint);
            // This mirrors the left case: a block from the left margin up to right-radius at full
            // height, plus a strip under the arc at the right edge.
            canvas.drawRect(new RectF(margin, margin, right - radius, bottom), paint);
            canvas.drawRect(new RectF(right - radius, margin + radius, right, bottom), paint);
        }
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation
                && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).margin == margin
                && ((RoundedCornersTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Equal instances give equal hashes, as equals requires; unequal ones may still share a
        // hash, and equals decides then.
        return ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // ID keeps this key apart from other transformations' keys, and the three fields give each
        // setting its own disk cache entry.
        messageDigest.update((ID + radius + margin + cornerType).getBytes(Charset.forName("UTF-8")));
    }
}
