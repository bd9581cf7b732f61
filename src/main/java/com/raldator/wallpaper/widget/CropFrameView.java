/*
 * A preview overlay drawn over the crop image. Each onDraw recomputes the centred frame from the
 * view size, padding and ratio, then splits it into a grid of cells. For each cell it paints white
 * over the gap and rounded-corner area outside the cell's inner shape, then strokes a border just
 * inside that shape. The setters only store values; a caller changes as many as it needs and then
 * calls refresh once to redraw.
 */
package com.raldator.wallpaper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 切图预览框：盖在裁剪图上，按当前宫格样式画出格子、圆角和边框，和保存出来的宫格图一样
 * The frame is the largest centred rectangle of the ratio, as the crop view's frame. numX is the
 * number of rows and numY the number of columns, as the save splits and joins the pieces.
 */
public class CropFrameView extends View {
    /**
     * Width divided by height of the frame; updateFrameRect treats zero or a negative value as 1.
     */
    public float ratio = 1f;
    public int numX = 3;
    public int numY = 3;
    public int borderColor = Color.WHITE;
    /**
     * Read as a percentage of the cell width, not as pixels (see the stroke below).
     */
    public int borderWidth;
    public boolean round;

    public RectF frameRect = new RectF();
    public Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path path = new Path();

    public CropFrameView(Context context) {
        this(context, null);
    }

    public CropFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gapPaint.setColor(Color.WHITE);
        gapPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setGrid(int numX, int numY) {
        this.numX = numX;
        this.numY = numY;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setRound(boolean round) {
        this.round = round;
    }

    /**
     * 参数设置完后重绘
     */
    public void refresh() {
        invalidate();
    }

    /**
     * The frame fills the available width unless that makes it too tall. Example with a 300×500
     * area: ratio 1.5 gives 300×200, while ratio 0.5 would need a height of 600, so it becomes
     * 250×500. Either way it is centred in the padded area.
     */
    public final void updateFrameRect() {
        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = ratio > 0 ? ratio : 1f;
        float w = availW;
        float h = w / r;
        if (h > availH) {
            h = availH;
            w = h * r;
        }
        float cx = getPaddingLeft() + availW / 2f;
        float cy = getPaddingTop() + availH / 2f;
        frameRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cell sizes divide by numX and numY, so a grid with no rows or columns draws nothing.
        if (numX <= 0 || numY <= 0) return;
        updateFrameRect();
        // Before layout the view is 0×0 and the frame is empty, so there is nothing to draw.
        if (frameRect.isEmpty()) return;
        // The width is divided by numY because numY counts columns.
        float cellW = frameRect.width() / numY;
        float cellH = frameRect.height() / numX;
        // 格子间的白色间隔：屏幕宽时为 4dp，随框宽缩放
        float gap = 4 * getResources().getDisplayMetrics().density * frameRect.width() / getResources().getDisplayMetrics().widthPixels;
        // 圆角半径同保存时：整图宽度的 1/30
        float radius = round ? frameRect.width() / 30f : 0f;
        // 边框粗细同保存时：圆角样式取一半，按格宽的百分比
        float margins = round ? borderWidth / 2 : borderWidth;
        // Example: borderWidth 10 with round cells gives 10/2 = 5 (integer division, so 11 also
        // gives 5). With a 120 px cell the stroke is 5/100×120 = 6 px.
        float stroke = margins / 100f * cellW;
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(stroke);
        for (int row = 0; row < numX; row++) {
            for (int col = 0; col < numY; col++) {
                float left = frameRect.left + col * cellW;
                float top = frameRect.top + row * cellH;
                RectF cell = new RectF(left, top, left + cellW, top + cellH);
                RectF inner = new RectF(cell);
                // Only edges shared with a neighbour shrink, by half the gap each, so two adjacent
                // cells are a full gap apart and the frame's outer edges stay flush.
                if (col > 0) inner.left += gap / 2;
                if (col < numY - 1) inner.right -= gap / 2;
                if (row > 0) inner.top += gap / 2;
                if (row < numX - 1) inner.bottom -= gap / 2;
                // 格子外（间隔和圆角外）填白
                path.reset();
                // With EVEN_ODD the area covered by both shapes cancels out, so only the ring
                // between the cell and its rounded inner rect, the gap and corners, is filled
                // white.
                path.setFillType(Path.FillType.EVEN_ODD);
                path.addRect(cell, Path.Direction.CW);
                path.addRoundRect(inner, radius, radius, Path.Direction.CW);
                canvas.drawPath(path, gapPaint);
                if (borderWidth > 0 && stroke > 0) {
                    RectF b = new RectF(inner);
                    // Insetting by half the stroke keeps the whole stroke inside the inner shape
                    // instead of spilling onto the white gap.
                    b.inset(stroke / 2, stroke / 2);
                    canvas.drawRoundRect(b, radius, radius, borderPaint);
                }
            }
        }
    }
}
