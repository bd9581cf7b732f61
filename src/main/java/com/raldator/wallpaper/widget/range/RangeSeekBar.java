/*
 * A single-thumb slider drawn by hand. A touch maps its x to a value along the track between
 * lineLeft and lineRight; applyProgress clamps and snaps that value, stores it, redraws and tells
 * the listener. onDraw maps the value back to x and draws the grey track, the coloured part up to
 * the thumb, any step drawables and the thumb. While a drag is under way it also shows the
 * formatted value above the thumb. min, max and steps are read from XML attributes only.
 */
package com.raldator.wallpaper.widget.range;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.p7d9.mks.s4o9.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 单滑块进度条：范围 rsb_min..rsb_max，可分 rsb_steps 段（滑块停在段点上）；拖动时在滑块上方显示当前值
 */
public class RangeSeekBar extends View {
    public float minValue;
    public float maxValue;
    /**
     * 0 means the value moves freely; above 0 it snaps to steps+1 evenly spaced points.
     */
    public int steps;
    public float progress;
    public boolean tracking;
    public DecimalFormat indicatorFormat = new DecimalFormat("0");
    public OnRangeChangedListener listener;
    public List<Drawable> stepDrawables = new ArrayList<>();

    public Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The track is inset by this radius at both ends, so the thumb stays inside the view at min
     * and max.
     */
    public float thumbRadius;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        minValue = a.getFloat(R.styleable.RangeSeekBar_rsb_min, 0f);
        maxValue = a.getFloat(R.styleable.RangeSeekBar_rsb_max, 100f);
        steps = a.getInt(R.styleable.RangeSeekBar_rsb_steps, 0);
        a.recycle();
        // The thumb starts at the minimum until setProgress or a touch moves it.
        progress = minValue;

        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 9 * density;
        linePaint.setColor(0xFFE5E5E5);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF48BAF3);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(0xFFFFFFFF);
        thumbPaint.setShadowLayer(2 * density, 0, density, 0x33000000);
        textPaint.setColor(0xFF48BAF3);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndicatorTextDecimalFormat(String formatPattern) {
        indicatorFormat = new DecimalFormat(formatPattern);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置每个段点的图，需要 steps+1 张
     */
    public void setStepsDrawable(List<Integer> drawableIds) {
        // The list is rebuilt each time; onDraw uses at most the first steps+1 entries and skips
        // null ones.
        stepDrawables.clear();
        for (Integer id : drawableIds) {
            stepDrawables.add(ContextCompat.getDrawable(getContext(), id));
        }
        invalidate();
    }

    /**
     * Moves the thumb to the value (kept in range, on a step if there are steps) and tells the
     * listener, not from the user.
     */
    public void setProgress(float value) {
        applyProgress(value, false);
    }

    public final void applyProgress(float value, boolean isFromUser) {
        // The value is clamped first and then snapped. Example with min 0, max 100 and steps 4:
        // the step size is 25, so 37 gives round(1.48)=1, which is 25, and 40 gives round(1.6)=2,
        // which is 50.
        value = Math.max(minValue, Math.min(maxValue, value));
        if (steps > 0) {
            float stepSize = (maxValue - minValue) / steps;
            value = minValue + Math.round((value - minValue) / stepSize) * stepSize;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            // Called on every apply, even when the value does not change. The thumb value goes out
            // as the left value and maxValue as the right.
            listener.onRangeChanged(this, progress, maxValue, isFromUser);
        }
    }

    public final float lineLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    public final float lineRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    public final float valueToX(float value) {
        float range = maxValue - minValue;
        // A zero or reversed range would divide by zero, so the thumb is placed at the left end
        // instead.
        float fraction = range <= 0 ? 0 : (value - minValue) / range;
        return lineLeft() + fraction * (lineRight() - lineLeft());
    }

    public final float xToValue(float x) {
        float width = lineRight() - lineLeft();
        float fraction = width <= 0 ? 0 : (x - lineLeft()) / width;
        // The fraction is clamped to 0..1, so a drag past either end gives min or max. Example:
        // with the track from 20 to 220 and x 120, the fraction is 0.5, so the result is min plus
        // half the range.
        return minValue + Math.max(0f, Math.min(1f, fraction)) * (maxValue - minValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                // Stops a scrolling parent from taking over the gesture once the drag has started.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // The bar has one thumb, so isLeft is always reported as true.
                if (listener != null) listener.onStartTrackingTouch(this, true);
                // A tap jumps the thumb straight to the touched point instead of waiting for a
                // move.
                applyProgress(xToValue(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                applyProgress(xToValue(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) listener.onStopTrackingTouch(this, true);
                // Redraws so the value text above the thumb disappears now that tracking is off.
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The vertical centre of the padded content area; the track, step marks and thumb all
        // share it.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float thumbX = valueToX(progress);
        canvas.drawLine(lineLeft(), cy, lineRight(), cy, linePaint);
        canvas.drawLine(lineLeft(), cy, thumbX, cy, progressPaint);
        // 段点
        if (steps > 0 && !stepDrawables.isEmpty()) {
            for (int i = 0; i <= steps && i < stepDrawables.size(); i++) {
                Drawable d = stepDrawables.get(i);
                if (d == null) continue;
                // The x of step i: for example, step 2 of 4 on 0..100 sits at value 50.
                float x = valueToX(minValue + (maxValue - minValue) * i / steps);
                // Falls back to half the thumb radius when the drawable reports no intrinsic size
                // (a value of -1 or less).
                int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : (int) (thumbRadius / 2);
                int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : (int) (thumbRadius / 2);
                d.setBounds((int) (x - w / 2f), (int) (cy - h / 2f), (int) (x + w / 2f), (int) (cy + h / 2f));
                d.draw(canvas);
            }
        }
        canvas.drawCircle(thumbX, cy, thumbRadius, thumbPaint);
        if (tracking) {
            // The text baseline sits above the thumb by half the text size, so the value clears
            // the thumb.
            canvas.drawText(indicatorFormat.format(progress), thumbX, cy - thumbRadius - textPaint.getTextSize() / 2, textPaint);
        }
    }
}
