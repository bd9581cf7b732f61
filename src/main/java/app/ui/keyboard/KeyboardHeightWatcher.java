/*
 * Measures the soft keyboard on every global layout pass and reports when it appears, changes
 * height or disappears. The keyboard height is the screen height from ScreenUtil.metrics minus the
 * bottom of the window's visible frame. keyboardHeight keeps the last reported value, so repeated
 * layouts with no change stay silent. The listener gets the height and the visible frame's width
 * and bottom.
 */
package app.ui.keyboard;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import app.reward.ScreenUtil;

public class KeyboardHeightWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
   public View view;
   public final Rect visibleFrame;
   /**
    * Height in pixels a gap must exceed to count as a keyboard.
    */
   public final int threshold;
   public int keyboardHeight = 0;
   public KeyboardListener listener;

   public KeyboardHeightWatcher(View view, KeyboardListener listener) {
       this.view = view;
       // Initialised before the threshold is computed, because dpToPx reads ScreenUtil.metrics.
       ScreenUtil.init(view.getContext().getApplicationContext());
       visibleFrame = new Rect();
       // For example, 60dp at density 3.0 gives 180 px.
       threshold = (int) DensityUtil.dpToPx(60);
       this.listener = listener;
   }

   // 检测键盘高度
   public final void checkKeyboardHeight() {
       view.getRootView().getWindowVisibleDisplayFrame(visibleFrame);
       // 屏幕总高度
       DisplayMetrics dm = ScreenUtil.metrics;
       // 根据当前可见区域与屏幕总高度计算键盘弹起高度
       int height = dm.heightPixels - visibleFrame.bottom;
       // With heightPixels 2400 and bottom 1600, height is 800, which is above 180, so "showing"
       // is reported; a later change to 900 reports "showing" again.
       if (keyboardHeight != height && height > threshold) {
           keyboardHeight = height;
           if (listener!=null){
               listener.onKeyboardChanged(true, keyboardHeight, visibleFrame.width(), visibleFrame.bottom);
           }
       } else if (keyboardHeight != 0 && height <= threshold) {
           keyboardHeight = 0;
           if (listener!=null){
               listener.onKeyboardChanged(false, keyboardHeight, visibleFrame.width(), visibleFrame.bottom);
           }
       }
   }

   @Override
   public void onGlobalLayout() {
       // view is a public, non-final field, so a null here skips the measurement.
       if (view == null) {
           return;
       }
       checkKeyboardHeight();
   }

}
