/*
 * Stacks several image files vertically into one bitmap as wide as the screen minus 32 dp. stitch
 * works out the output height from the beans' heights and allocates result. It then decodes each
 * file at that width and draws it below the previous one: the first whole, every later one cut to
 * its bottom strip. currentHeight and result are instance state that stitch resets and
 * appendBitmap advances. recycle frees the output when it is no longer needed.
 */
package app.reward;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.raldator.wallpaper.bean.LineSplicingBean;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class LongImageStitcher {

    /**
     * Created lazily by getInstance, with no locking.
     */
    public static LongImageStitcher instance;
    /**
     * Y position where the next bitmap is drawn; reset to 0 at the start of each stitch.
     */
    public int currentHeight;
    public int targetWidth;
    public Bitmap result;

    public LongImageStitcher() {
        targetWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32); // 32dp
    }

    public static LongImageStitcher getInstance() {
        if (instance == null) {
            instance = new LongImageStitcher();
        }
        return instance;
    }

    // 按目标宽度缩放Bitmap
    public final synchronized Bitmap scaleToWidth(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // E.g. targetWidth 1000 and a 500-px-wide image give scale 2.0, applied to both axes so
        // the aspect ratio is kept.
        float scale = (float) targetWidth / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    // 裁剪底部指定高度
    public final synchronized Bitmap cropBottom(Bitmap bitmap, int pixelHeight) {
        // Bitmaps no taller than the strip are appended whole.
        if (bitmap.getHeight() > pixelHeight) {
            // Keeps the bottom pixelHeight rows at targetWidth, so the input must already be
            // scaled to that width.
            Bitmap cropped = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - pixelHeight, targetWidth, pixelHeight);
            return appendBitmap(cropped);
        }
        return appendBitmap(bitmap);
    }

    // 按采样率解码并缩放图片
    public final synchronized Bitmap decodeScaled(String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        int outWidth = options.outWidth;
        int inSampleSize = 1;
        // Halves only while the width is above targetWidth but below twice it: with target 1000,
        // width 1500 loops once to 750 and sample size 2, while widths 2500 or 800 keep size 1;
        // scaleToWidth sets the final width.
        while (outWidth > targetWidth && outWidth < targetWidth * 2) {
            outWidth >>= 1;
            inSampleSize <<= 1;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565; // 更小内存
        options.inDither = true;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        return scaleToWidth(bitmap);
    }

    // 主拼接方法
    public Bitmap stitch(List<LineSplicingBean> paths, float progress) {
        currentHeight = 0;
        int firstHeight = 0;
        int totalHeight = 0;
        for (int i = 0; i < paths.size(); i++) {
            if (i == 0) {
                // The first image's height times progress becomes the strip height kept from each
                // later image; e.g. heights 2000, 1800 and 400 with progress 0.3 give strip 600
                // and total 2000 + 600 + 400 = 3000.
                firstHeight = (int) ((paths.get(i).height) * progress);
                totalHeight += paths.get(i).height;
            } else {
                // A shorter image adds its full height, matching cropBottom, which appends such
                // images whole.
                if (firstHeight > paths.get(i).height) {
                    totalHeight += paths.get(i).height;
                } else {
                    totalHeight += firstHeight;
                }
            }
        }
        // The beans' heights are already at the list width, which is targetWidth, the width every
        // strip is scaled to (LineSplicingActivity.fillImageSize).
        result = Bitmap.createBitmap(targetWidth, totalHeight, Bitmap.Config.RGB_565);
        for (int i = 0; i < paths.size(); i++) {
            Bitmap scaleBitmap = decodeScaled(paths.get(i).path);
            if (i == 0) {
                appendBitmap(scaleBitmap);
            } else {
                cropBottom(scaleBitmap, firstHeight);
            }
        }
        return result;
    }

    // 释放内存
    public void recycle() {
        if (result != null) {
            result.recycle();
            result = null;
        }
    }

    // 拼接到结果图
    public final synchronized Bitmap appendBitmap(Bitmap bitmap) {
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, 0, currentHeight, paint);
        // Advances by the drawn height so the next piece starts directly below; the source is
        // recycled afterwards, so a bitmap passed here can't be reused.
        currentHeight += bitmap.getHeight();
        if (bitmap != null) {
            bitmap.recycle();
        }
        return result;
    }
}
