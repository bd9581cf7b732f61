/*
 * Draws a round check control that fills a colored ring and then reveals a text or icon label as a
 * progress value moves from 0 to 1. setChecked updates the state and visibility. applyChecked then
 * either animates progress through an ObjectAnimator on the "progress" property or sets it
 * directly, and every progress change redraws the view. onDraw builds the ring and the label in
 * two offscreen bitmaps, erases parts of each with CLEAR paints, and copies both onto the view
 * canvas. The paints are static and shared by all instances, so onDraw sets their colors and
 * stroke widths before each use.
 */
package com.raldator.wallpaper.widget.picker;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.p7d9.mks.s4o9.R;

import app.reward.ScreenUtil;

public class CheckBox extends View {
     /**
      * attached tracks whether the view is in a window and decides in applyChecked whether a
      * change may animate.
      */
     public boolean checked, drawBackground, hideWhenUnchecked, attached, smallerCircle;


    public Drawable icon;

    /**
     * These paints are shared by every instance and built once by the first init; a null
     * circlePaint means they do not exist yet.
     */
    public static TextPaint textPaint;
    public static Paint circlePaint;
    public static Paint clearPaint;
    public static Paint ringEraser;
    public static Paint borderPaint;
    /**
     * Edge length in pixels of both offscreen bitmaps; it must be set before init allocates them.
     */
    public int size;
    public int checkOffset;
    /**
     * Runs from 0 to 1: the first half fills the ring and the second half reveals the label.
     */
    public float progress;
    public Bitmap circleBitmap;
    public Bitmap contentBitmap;
    public Canvas circleCanvas;
    public Canvas contentCanvas;
    public int normalColor;
    public int backgroundColor;
    public int disabledColor;
    public int borderColor;
    public StaticLayout textLayout;
    public float textWidth;
    public float textHeight;
    /**
     * Direction of the last animateTo call. onDraw uses it so the radius dip plays at the start of
     * the animation whether the box is being checked or unchecked.
     */
    public boolean forward = true;
    public ObjectAnimator animator;

    public CheckBox(Context context) {
        this(context, null);
    }

     public CheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

     public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The numeric indexes are positions in the CheckBox styleable array. Each getter falls
        // back to its default when the attribute is missing, for example a 22dp size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.raldator.wallpaper.R.styleable.CheckBox);

        normalColor = typedArray.getColor(1, getResources().getColor(R.color.color_48baf3));
        backgroundColor = typedArray.getColor(7, getResources().getColor(R.color.transparent_70_white));
        disabledColor = typedArray.getColor(4, getResources().getColor(R.color.color_058363));
        borderColor = typedArray.getColor(0, 0xffffffff);
        size = typedArray.getDimensionPixelSize(2, ScreenUtil.dpToPx(22));
        hideWhenUnchecked = typedArray.getBoolean(5, false);
        icon = typedArray.getDrawable(3);
        smallerCircle = typedArray.getBoolean(6, false);
        // The array is recycled before init runs, and init needs size already read to allocate the
        // bitmaps.
        typedArray.recycle();
        init();
    }

    //取消动画
    public final void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    //开始动画
    public final void animateTo(boolean done) {
        // Any running animator is stopped first so that two animators never write progress at the
        // same time.
        cancelAnimation();
        forward = done;
        // With a single target value, the animator starts from the current getProgress result, so
        // an interrupted animation turns back from where it stopped. It writes each value through
        // setProgress, which redraws.
        animator = ObjectAnimator.ofFloat(this, "progress", done ? 1 : 0);
        animator.setDuration(300);
        animator.start();
    }

    //状态改变
    public void setChecked(boolean value, boolean animated) {
        // Setting the current state again does nothing, so it never restarts an animation.
        if (value == checked) {
            return;
        }
        checked = value;
        // Unchecking hides the view only when hideWhenUnchecked is set; checking always makes it
        // visible again.
        if (!checked) {
            if (hideWhenUnchecked) {
                setVisibility(INVISIBLE);
            }
        } else {
            setVisibility(VISIBLE);
        }
        applyChecked(animated);
    }

    //初始化
    public final void init() {
        // Only the first instance builds the shared paints; later instances reuse them.
        if (circlePaint == null) {
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(0xffffffff);
            textPaint.setTextSize(ScreenUtil.dpToPx(15));

            circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            clearPaint.setColor(0);
            // CLEAR mode makes this paint erase pixels in the offscreen bitmaps instead of drawing
            // color.
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            ringEraser = new Paint(Paint.ANTI_ALIAS_FLAG);
            ringEraser.setColor(0);
            ringEraser.setStyle(Paint.Style.STROKE);
            // onDraw replaces this stroke width on every draw with the current radius.
            ringEraser.setStrokeWidth(ScreenUtil.dpToPx(28));
            ringEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(ScreenUtil.dpToPx(1.5f));
        }
        // The default offset of 1.5dp moves the icon down. Background drawing is on by default.
        setCheckOffset(ScreenUtil.dpToPx(1.5f));
        setDrawBackground(true);

        // The bitmaps take the size known at this point. ARGB_4444 keeps an alpha channel, which
        // the erase steps need.
        circleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        circleCanvas = new Canvas(circleBitmap);
        contentBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        contentCanvas = new Canvas(contentBitmap);
    }

    public void applyChecked(boolean animated) {
        // It animates only when the view is attached to a window. Otherwise it cancels any
        // animation and jumps straight to 0 or 1, and forward stays unchanged.
        if (attached && animated) {
            animateTo(checked);
        } else {
            cancelAnimation();
            setProgress(checked ? 1 : 0);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public float getProgress() {
        return progress;
    }

    //当View被添加到Window中以后执行
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A view that is invisible or gone skips all drawing.
        if (getVisibility() != VISIBLE) {
            return;
        }
        // With the background off and progress at 0, nothing is drawn.
        if (drawBackground || progress != 0) {
            circleBitmap.eraseColor(Color.TRANSPARENT);

            // Integer division halves the width and height inside the padding, so odd sizes round
            // down; for example, width 45 with no padding gives cx 22.
            float cx = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2;
            float cy = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2;
            // The circle fits the smaller side. x and y are the top-left corner of its bounding
            // square in view coordinates.
            float roundRadius = Math.min(cx, cy);
            float x = cx + getPaddingLeft() - roundRadius;
            float y = cy + getPaddingTop() - roundRadius;

            // For example, progress 0.25 gives roundProgress 0.5 and checkProgress 0, and progress
            // 0.75 gives roundProgress 1 and checkProgress 0.5.
            float roundProgress = progress >= 0.5f ? 1.0f : progress / 0.5f;
            float checkProgress = progress < 0.5f ? 0 : (progress - 0.5f) / 0.5f;

            float bottomProgress = forward ? progress : (1 - progress);
            float bottomRadius;
            float spanRadius;
            // The background radius dips by up to 2dp. spanRadius rises to 2dp at 0.2 and falls
            // back to 0 at 0.4; for example, bottomProgress 0.1 shrinks the radius by 1dp.
            if (bottomProgress < 0.2f) {
                spanRadius = ScreenUtil.dpToPx(2) * bottomProgress / 0.2f;
                bottomRadius = roundRadius - spanRadius;
            } else if (bottomProgress < 0.4f) {
                spanRadius = ScreenUtil.dpToPx(2) - ScreenUtil.dpToPx(2) * (bottomProgress - 0.2f) / 0.2f;
                bottomRadius = roundRadius - spanRadius;
            } else {
                bottomRadius = roundRadius;
            }

            // The background circle is inset by 1.5dp, and its border is drawn only while the box
            // is unchecked.
            if (drawBackground) {
                circlePaint.setColor(backgroundColor);
                canvas.drawCircle(x + roundRadius, y + roundRadius, bottomRadius - ScreenUtil.dpToPx(1.5f), circlePaint);
                if (!checked) {
                    borderPaint.setColor(borderColor);
                    canvas.drawCircle(x + roundRadius, y + roundRadius, bottomRadius - ScreenUtil.dpToPx(1.5f), borderPaint);
                }
            }

            circlePaint.setColor(isEnabled() ? normalColor : disabledColor);
            // The circle is filled first. A centered disk is then erased whose radius shrinks as
            // roundProgress grows, so the ring thickens inward until the circle is solid at
            // roundProgress 1.
            circleCanvas.drawCircle(roundRadius, roundRadius, smallerCircle ? roundRadius - ScreenUtil.dpToPx(1.2f) : roundRadius, circlePaint);
            circleCanvas.drawCircle(roundRadius, roundRadius, smallerCircle ? (roundRadius - ScreenUtil.dpToPx(1.2f)) * (1.0f - roundProgress) : roundRadius * (1.0f - roundProgress), clearPaint);

            canvas.drawBitmap(circleBitmap, x, y, null);

            // The label has its own bitmap, so erasing it does not touch the ring.
            contentBitmap.eraseColor(Color.TRANSPARENT);
            if (textLayout != null) {
                contentCanvas.save();
                // The text is centered using the width and height of its first line, measured in
                // setText.
                contentCanvas.translate(roundRadius - textWidth / 2, roundRadius - textHeight / 2);
                textLayout.draw(contentCanvas);
                contentCanvas.restore();
            } else if (icon != null) {
                int w = icon.getIntrinsicWidth();
                int h = icon.getIntrinsicHeight();
                int l = (int) roundRadius - w / 2;
                int t = (int) roundRadius - h / 2;
                // The icon is centered at its intrinsic size and then moved down by checkOffset.
                icon.setBounds(l, t + checkOffset, l + w, t + h + checkOffset);
                icon.draw(contentCanvas);
            }

            // A stroke roundRadius wide, centered on radius roundRadius/2 +
            // checkProgress×roundRadius, erases everything from checkProgress×roundRadius outward.
            // The label therefore shows from the center out; at 0.5, only the inner half of the
            // radius is visible.
            ringEraser.setStrokeWidth(roundRadius);
            contentCanvas.drawCircle(roundRadius, roundRadius, roundRadius / 2 + checkProgress * roundRadius, ringEraser);
            canvas.drawBitmap(contentBitmap, x, y, null);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    //设置距顶部距离
    public void setCheckOffset(int value) {
        checkOffset = value;
    }

    //设置是否绘制背景
    public void setDrawBackground(boolean value) {
        drawBackground = value;
    }

    //设置常态颜色
    public void setNormalColor(int color) {
        normalColor = color;
    }

    //设置动画进度
    public void setProgress(float progress) {
        // The animator calls this setter through the "progress" property name, and each call
        // triggers a redraw.
        this.progress = progress;
        invalidate();
    }


    public void setSize(int value) {
        size = value;
    }

    //设置内容文字
    public void setText(String text) {
        // Non-empty text replaces the icon as the label. The layout wraps at 100dp, and only the
        // size of its first line is kept for centering.
        if (!TextUtils.isEmpty(text)) {
            textLayout = new StaticLayout(text, textPaint, ScreenUtil.dpToPx(100), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            if (textLayout.getLineCount() > 0) {
                textWidth = textLayout.getLineWidth(0);
                textHeight = textLayout.getLineBottom(0);
                invalidate();
            } else {
                textLayout = null;
            }
        } else {
            // Empty or null text clears the label, so the icon, if set, is drawn instead.
            textLayout = null;
            invalidate();
        }
    }
}
