/*
 * Converts dp to pixels using the display metrics in ScreenUtil.metrics, read again on each call.
 */
package app.ui.keyboard;

import android.util.TypedValue;

import app.reward.ScreenUtil;

/**
 * 尺寸转换工具类
 */
public class DensityUtil {

    /**
     * 屏幕适配-dp转px
     */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ScreenUtil.metrics);
    }
}
