/*
 * Cuts a screenshot down to a content region chosen by layoutType. It trims 4 dp from each side
 * and bands from the top and bottom, then recycles the input and returns the crop. Band sizes mix
 * dp values converted to pixels with fixed 200-px constants.
 */
package app.reward;

import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

public class ScreenshotCropper {
    // 裁剪区域额外的顶部/底部偏移量（像素）
    private static final int BASE_TOP_OFFSET_PX = 200;
    private static final int BASE_BOTTOM_OFFSET_PX = 200;

    public static Bitmap cropForLayout(Context context, Bitmap screenshot, int layoutType, int targetHeight, int strideHeight) {


        int bestAreaHeight;
        int startY; // 裁剪区域起始Y
        // Base bands of 92 dp above and 72 dp below; each case adds to them.
        int newTopOffset = SizeUtils.dp2px(92);
        int newBottomOffset = SizeUtils.dp2px(72);
        switch (layoutType) {
            case 0:
                newBottomOffset += BASE_BOTTOM_OFFSET_PX;
                // E.g. a 2400-px screen at density 3: top 276, bottom 216 + 200 = 416, leaving
                // 1708 rows, and strideHeight 100 leaves 1608 rows starting at y 276.
                int UntreatedHeight = ScreenUtils.getScreenHeight() - newTopOffset - newBottomOffset;
                // strideHeight is taken off the height, not the start, so the crop ends that much
                // higher.
                bestAreaHeight = UntreatedHeight - strideHeight;
                startY=newTopOffset;
                break;
            case 1:
                // Layout 1 also adds 200 px to the top band, so the crop starts lower and is
                // shorter.
                newTopOffset +=BASE_TOP_OFFSET_PX;
                newBottomOffset += BASE_BOTTOM_OFFSET_PX;
                int untreatedHeight = ScreenUtils.getScreenHeight() - newTopOffset - newBottomOffset;
                bestAreaHeight = untreatedHeight - strideHeight;
                startY=newTopOffset;
                break;
            case 2:
                // Layout 2 takes its size from targetHeight, not the screen: the region ends
                // strideHeight above the bottom band, e.g. 2400 − 216 − 1200 − 100 gives startY
                // 884 for targetHeight 1000.
                bestAreaHeight = targetHeight + BASE_TOP_OFFSET_PX;
                // 从底部向上计算起始位置
                startY = ScreenUtils.getScreenHeight() - newBottomOffset - bestAreaHeight - strideHeight;
                break;
            default:
                // An unknown layoutType yields height 0, which Bitmap.createBitmap rejects with
                // IllegalArgumentException.
                startY = 0;
                bestAreaHeight = 0;
                break;
        }

        // The region must lie inside the screenshot, so the screenshot must be at least screen
        // size.
        Bitmap cropped = Bitmap.createBitmap(
                screenshot,
                SizeUtils.dp2px(4),
                startY,
                ScreenUtils.getScreenWidth() - SizeUtils.dp2px(8), // 4dp+4dp=8dp
                bestAreaHeight,
                null,
                false
        );
        // The input is recycled, so callers must not use screenshot after this call.
        screenshot.recycle();
        return cropped;
    }



}
