package com.raldator.wallpaper.widget.range;

/**
 * Told when the bar's value changes (by the user or by setProgress) and when a drag starts and
 * stops.
 */
public interface OnRangeChangedListener {
    /**
     * As RangeSeekBar calls these methods, rightValue is always the bar's maximum and isLeft is
     * always true.
     */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
