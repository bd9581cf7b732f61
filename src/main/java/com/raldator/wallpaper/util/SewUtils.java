/*
 * Stacks one bitmap under another in a new ARGB bitmap without changing either input, so chained
 * calls build a long image piece by piece.
 */
package com.raldator.wallpaper.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 长图拼接工具
 */
public class SewUtils {

    /**
     * 把 bottom 接在 top 的下方，宽度取两者较大值
     */
    public static Bitmap sewBitmaps(Bitmap top, Bitmap bottom) {
        int width = Math.max(top.getWidth(), bottom.getWidth());
        // A new ARGB_8888 bitmap starts transparent, so a narrower input leaves a transparent
        // strip on its right.
        Bitmap result = Bitmap.createBitmap(width, top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(top, 0, 0, null);
        // bottom starts at top's height, so the two sets of rows meet with no gap or overlap.
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return result;
    }
}
