package app.reward;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import f.c.a.j.k.z.e_2;
import f.c.a.j.m.d.f_2;
import f.c.a.j.m.d.x;

import java.security.MessageDigest;

/**
 * 圆角处理
 */
public class RoundedCornersTransform extends f_2 {
        /**
         * Static, so the newest instance sets the radius for all instances and for roundBitmap.
         */
        public static float radius;

        /**
         * 圆角大小
         *
         * @param dp 圆角大小（dp）
         */
        public RoundedCornersTransform(int dp) {
                // Converts dp with the system density; 8 dp at density 3 gives a 24 px radius.
                radius = Resources.getSystem().getDisplayMetrics().density * dp;
            }

        @Override
        public Bitmap a(@NonNull e_2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                // Center-crops to the output size first, so the corners land on the final bitmap.
                toTransform = x.a(pool, toTransform, outWidth, outHeight);
                return roundBitmap(pool, toTransform);
            }

        public static Bitmap roundBitmap(e_2 pool, Bitmap bmp) {
                if (bmp == null)
                        return null;
                // Tries the pool first and allocates a new bitmap only when the pool returns null.
                Bitmap result = pool.a(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
                if (result == null) {
                        result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
                    }

                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();
                paint.setShader(new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                paint.setAntiAlias(true);

                RectF rectF = new RectF(0f, 0f, bmp.getWidth(), bmp.getHeight());
                // CLAMP stretches edge pixels, but the round rect matches the bitmap exactly, so
                // none are drawn.
                canvas.drawRoundRect(rectF, radius, radius, paint);
                return result;
            }

        @Override
        public void a(@NonNull MessageDigest messageDigest) {
            }
    }
