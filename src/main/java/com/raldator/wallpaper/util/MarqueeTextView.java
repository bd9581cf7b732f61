/*
 * A text view that reports itself as focused at all times, so a single-line marquee keeps
 * scrolling without the view holding real focus.
 */
package com.raldator.wallpaper.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跑马灯文字：始终当作有焦点，单行长标题就会一直滚动。
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        // The marquee only runs while the view reports focus, so returning true here keeps it
        // moving.
        return true;
    }
}
