// Stand-in for the uCrop library's GestureCropImageView (not served by any registry here):
// the crop frame is the largest centred rectangle of the target aspect ratio; the image is scaled
// to cover the frame (centre-crop) and can be moved with one finger and zoomed with two, always
// still covering the frame. cropAndSaveImage cuts the bitmap under the frame and writes it to the
// output uri. Rotation is not supported (setRotateEnabled only keeps the flag).
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.OutputStream;

public class GestureCropImageView extends TransformImageView {
    private static final float MAX_ZOOM = 5f;

    OverlayView overlay;
    private final RectF cropRect = new RectF();
    /** Frame width / height; 0 or less means the image's own ratio. */
    private float targetAspectRatio;
    private boolean rotateEnabled = true;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector panDetector;

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // Only one-finger panning is handled; uCrop also zooms on a double tap.
        panDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                moveTo(currentScale, transX - distanceX, transY - distanceY);
                return true;
            }
        });
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        updateCropRect();
    }

    /** Scales the image up if needed and moves it so that it covers the whole frame. */
    public void setImageToWrapCropBounds() {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        float minScale = minScale();
        if (currentScale < minScale) {
            zoomBy(minScale / currentScale, cropRect.centerX(), cropRect.centerY());
        } else {
            moveTo(currentScale, transX, transY);
        }
    }

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    /** Writes the part of the bitmap under the frame to the output uri and reports it to the callback. */
    public void cropAndSaveImage(Bitmap.CompressFormat compressFormat, int compressQuality, BitmapCropCallback callback) {
        try {
            if (bitmap == null || outputUri == null) {
                throw new IllegalStateException("No image loaded");
            }
            Rect crop = new Rect(
                    Math.round((cropRect.left - transX) / currentScale),
                    Math.round((cropRect.top - transY) / currentScale),
                    Math.round((cropRect.right - transX) / currentScale),
                    Math.round((cropRect.bottom - transY) / currentScale));
            if (!crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || crop.isEmpty()) {
                throw new IllegalStateException("The crop frame is outside the image");
            }
            Bitmap out = Bitmap.createBitmap(crop.width(), crop.height(), Bitmap.Config.ARGB_8888);
            new Canvas(out).drawBitmap(bitmap, -crop.left, -crop.top, null);
            try (OutputStream os = openOutput(outputUri)) {
                out.compress(compressFormat, compressQuality, os);
            } finally {
                out.recycle();
            }
            callback.onBitmapCropped(outputUri, crop.left, crop.top, crop.width(), crop.height());
        } catch (Exception e) {
            callback.onCropFailure(e);
        }
    }

    @Override
    void onImageLoaded() {
        updateCropRect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
    }

    /** Recomputes the frame and centres the image over it at the smallest scale that covers it. */
    private void updateCropRect() {
        int availW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (availW <= 0 || availH <= 0) {
            return;
        }
        float ratio = targetAspectRatio;
        if (ratio <= 0) {
            ratio = bitmap != null ? bitmap.getWidth() / (float) bitmap.getHeight() : 1f;
        }
        float w = availW;
        float h = w / ratio;
        if (h > availH) {
            h = availH;
            w = h * ratio;
        }
        float cx = getPaddingLeft() + availW / 2f;
        float cy = getPaddingTop() + availH / 2f;
        cropRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        if (overlay != null) {
            overlay.setCropRect(cropRect);
        }
        if (bitmap != null) {
            float scale = minScale();
            setTransform(scale, cropRect.centerX() - bitmap.getWidth() * scale / 2,
                    cropRect.centerY() - bitmap.getHeight() * scale / 2);
        }
    }

    private float minScale() {
        return Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        float minScale = minScale();
        float scale = Math.max(minScale, Math.min(currentScale * factor, minScale * MAX_ZOOM));
        float applied = scale / currentScale;
        moveTo(scale, focusX - (focusX - transX) * applied, focusY - (focusY - transY) * applied);
    }

    /** Applies the transform with the offset clamped so the image still covers the frame. */
    private void moveTo(float scale, float x, float y) {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        x = Math.min(cropRect.left, Math.max(x, cropRect.right - w));
        y = Math.min(cropRect.top, Math.max(y, cropRect.bottom - h));
        setTransform(scale, x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            panDetector.onTouchEvent(event);
        }
        return true;
    }
}
