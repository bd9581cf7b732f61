/*
 * Lays out its children in a square whose side equals its measured width. A photo view set from
 * outside goes beneath the other children, and the check box views are looked up once inflation
 * finishes.
 */
package com.raldator.wallpaper.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ms.banner.R;

public class SquareRelativeLayout extends RelativeLayout {
    public ImageView photoView;
    public CheckBox checkBox;
    public View checkBoxView;


    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run after the children exist; an id that is not found leaves its field
        // null.
        checkBox = findViewById(R.id.checkbox);
        checkBoxView = findViewById(com.p7d9.mks.s4o9.R.id.view_checkbox);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 0 as the default, getDefaultSize returns the spec size for EXACTLY or AT_MOST and 0
        // for UNSPECIFIED. For example, an exact width of 360px gives a 360x360 layout whatever
        // the height spec is.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // 以宽度为边长，使布局保持正方形
        int squareMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(squareMeasureSpec, squareMeasureSpec);

    }

    public void setPhotoView(ImageView photoView) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.photoView = photoView;
        // Index 0 keeps the photo under the check box and any other child.
        addView(photoView, 0, layoutParams);
    }

}
