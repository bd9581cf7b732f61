/*
 * A Glide transformation that center-crops each bitmap to the requested size, then paints it
 * through a shader into a rounded rectangle, leaving the corners transparent. The corner radius is
 * fixed per instance, in pixels, from the system display density.
 */
package app.reward;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 圆角处理
 */
public class RoundedCornersTransform extends BitmapTransformation {
        /**
         * Each instance keeps its own radius for roundBitmap.
         */
        public float radius;

        /**
         * 圆角大小
         *
         * @param dp 圆角大小（dp）
         */
        public RoundedCornersTransform(int dp) {
                // Uses system resources, not the app's, and is not rounded: 8 dp at density 2.75
                // gives 22 px.
                radius = Resources.getSystem().getDisplayMetrics().density * dp;
            }

        @Override
        public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                // Cropping first makes the bitmap exactly outWidth × outHeight, so the corners are
                // rounded at the size that is shown.
                toTransform = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
                return roundBitmap(pool, toTransform);
            }

        public Bitmap roundBitmap(BitmapPool pool, Bitmap bmp) {
                if (bmp == null)
                        return null;
                // Asks Glide's pool for a same-sized ARGB_8888 bitmap, and creates one if the pool
                // returns null; ARGB is needed for transparent corners.
                Bitmap result = pool.get(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
                if (result == null) {
                        result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
                    }

                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();
                // The shader has the same size as the rectangle, so CLAMP's edge repeat never
                // shows and only the rounded area is painted.
                paint.setShader(new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                paint.setAntiAlias(true);

                RectF rectF = new RectF(0f, 0f, bmp.getWidth(), bmp.getHeight());
                canvas.drawRoundRect(rectF, radius, radius, paint);
                return result;
            }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            }
    }
