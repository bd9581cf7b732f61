/*
 * A ViewPager that stays out of multi-finger gestures, so children keep pinch input, and that can
 * be told to stop taking drags. Each disallow-intercept request is recorded so that
 * dispatchTouchEvent can lift the flag for multi-pointer events.
 */
package com.raldator.wallpaper.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class PreviewViewPager extends ViewPager {
    public boolean scrollEnabled = true;
    public boolean disallowIntercept = false;

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // For a multi-pointer event while a child has blocked interception, the flag is cleared
        // for this dispatch and set again afterward. Both calls pass through the override, so
        // disallowIntercept ends up true again.
        if (ev.getPointerCount() > 1 && disallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public PreviewViewPager(Context context) {
        this(context,null);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Recorded so that dispatchTouchEvent knows whether a child has blocked interception.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public final void initTouchSlop() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        int touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The pager never intercepts while scrolling is disabled or while more than one finger is
        // down.
        if (!scrollEnabled || ev.getPointerCount() > 1) return false;
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

}
