// Stand-in for the Android-Image-Cropper library's CropImageView (not served by any registry here):
// shows a bitmap fitted into the view with a crop frame over it. The user drags an edge (or a corner)
// that lies within a touch slop of the finger, or moves the whole frame by dragging inside it; the
// area outside the frame is dimmed. getCroppedImage() cuts the bitmap under the frame, and the
// overlay-moved listener receives the frame in bitmap coordinates.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

public class CropImageView extends View {

    public enum Guidelines {
        /**
         * Only OFF exists here, while the library also offers ON_TOUCH and ON, so code naming
         * those values cannot use this stub.
         */
        OFF
    }

    /** Told the crop frame (in bitmap coordinates) whenever it moves. */
    public interface OnSetCropOverlayMovedListener {
        void onCropOverlayMoved(Rect rect);
    }

    private Bitmap bitmap;
    private final Matrix imageMatrix = new Matrix();
    /** Where the bitmap is drawn, in view coordinates. */
    private final RectF imageRect = new RectF();
    /** The crop frame, in view coordinates. */
    private final RectF frame = new RectF();
    /** Frame width / height; 0 means free. */
    private float aspectRatio;
    private Guidelines guidelines = Guidelines.OFF;
    private OnSetCropOverlayMovedListener overlayMovedListener;
    private Rect lastReported;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchSlop;
    private final float minFrameSize;

    private boolean dragLeft, dragTop, dragRight, dragBottom, dragAll;
    private float downX, downY;
    private final RectF frameAtDown = new RectF();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        minFrameSize = 40 * density;
        dimPaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
        resetFrame();
    }

    /** Decodes the image off the main thread and shows it when ready. */
    public void setImageUriAsync(final Uri uri) {
        final Context context = getContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                // This decodes the full-size image and ignores its EXIF orientation, unlike the
                // library, which samples large images down and rotates them by their EXIF data.
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    decoded = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = decoded;
                // A failed open or decode is only printed, and no image is set, unlike the
                // library, which reports the error to its OnSetImageUriCompleteListener.
                if (result != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(result);
                        }
                    });
                }
            }
        }).start();
    }

    /** Fixes the frame's aspect ratio to width:height and resets the frame. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspectRatio = aspectRatioY > 0 ? aspectRatioX / (float) aspectRatioY : 0;
        resetFrame();
    }

    public void setGuidelines(Guidelines guidelines) {
        // The value is only stored, and onDraw never draws guidelines for any setting, unlike the
        // library, which draws them always for ON and while dragging for ON_TOUCH.
        this.guidelines = guidelines;
        invalidate();
    }

    public void setOnSetCropOverlayMovedListener(OnSetCropOverlayMovedListener listener) {
        overlayMovedListener = listener;
    }

    /** A new bitmap holding the part of the image under the frame, or null if there is no image. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect crop = cropRectInBitmap();
        if (crop.isEmpty()) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(crop.width(), crop.height(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, -crop.left, -crop.top, null);
        return out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
        resetFrame();
    }

    private void layoutImage() {
        imageMatrix.reset();
        imageRect.setEmpty();
        int availW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || availW <= 0 || availH <= 0) {
            return;
        }
        float scale = Math.min(availW / (float) bitmap.getWidth(), availH / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (availW - w) / 2;
        float top = getPaddingTop() + (availH - h) / 2;
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(left, top);
        imageRect.set(left, top, left + w, top + h);
    }

    /** The whole image, or with a fixed ratio the largest centred frame of that ratio. */
    private void resetFrame() {
        if (imageRect.isEmpty()) {
            frame.setEmpty();
            invalidate();
            return;
        }
        if (aspectRatio > 0) {
            float w = imageRect.width();
            float h = w / aspectRatio;
            if (h > imageRect.height()) {
                h = imageRect.height();
                w = h * aspectRatio;
            }
            float cx = imageRect.centerX();
            float cy = imageRect.centerY();
            frame.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        } else {
            frame.set(imageRect);
        }
        invalidate();
        notifyMoved();
    }

    private Rect cropRectInBitmap() {
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        RectF mapped = new RectF();
        inverse.mapRect(mapped, frame);
        Rect crop = new Rect(Math.round(mapped.left), Math.round(mapped.top),
                Math.round(mapped.right), Math.round(mapped.bottom));
        if (bitmap == null || !crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            crop.setEmpty();
        }
        return crop;
    }

    private void notifyMoved() {
        if (overlayMovedListener == null || bitmap == null || frame.isEmpty()) {
            return;
        }
        Rect crop = cropRectInBitmap();
        if (!crop.equals(lastReported)) {
            lastReported = crop;
            overlayMovedListener.onCropOverlayMoved(new Rect(crop));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, dimPaint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, dimPaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || frame.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pickEdges(x, y);
                if (!(dragLeft || dragTop || dragRight || dragBottom || dragAll)) {
                    return false;
                }
                downX = x;
                downY = y;
                frameAtDown.set(frame);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragTo(x - downX, y - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragLeft = dragTop = dragRight = dragBottom = dragAll = false;
                return true;
            default:
                return true;
        }
    }

    /** Picks the nearest vertical and the nearest horizontal edge within the slop, else the whole frame if inside. */
    private void pickEdges(float x, float y) {
        dragLeft = dragTop = dragRight = dragBottom = dragAll = false;
        boolean inRows = y >= frame.top - touchSlop && y <= frame.bottom + touchSlop;
        boolean inColumns = x >= frame.left - touchSlop && x <= frame.right + touchSlop;
        float toLeft = Math.abs(x - frame.left);
        float toRight = Math.abs(x - frame.right);
        float toTop = Math.abs(y - frame.top);
        float toBottom = Math.abs(y - frame.bottom);
        if (inRows && Math.min(toLeft, toRight) <= touchSlop) {
            if (toLeft <= toRight) {
                dragLeft = true;
            } else {
                dragRight = true;
            }
        }
        if (inColumns && Math.min(toTop, toBottom) <= touchSlop) {
            if (toTop <= toBottom) {
                dragTop = true;
            } else {
                dragBottom = true;
            }
        }
        if (!(dragLeft || dragRight || dragTop || dragBottom)) {
            dragAll = frame.contains(x, y);
        }
    }

    private void dragTo(float dx, float dy) {
        RectF next = new RectF(frameAtDown);
        if (dragAll) {
            dx = Math.max(imageRect.left - next.left, Math.min(dx, imageRect.right - next.right));
            dy = Math.max(imageRect.top - next.top, Math.min(dy, imageRect.bottom - next.bottom));
            next.offset(dx, dy);
        } else {
            float minW = Math.min(minFrameSize, imageRect.width());
            float minH = Math.min(minFrameSize, imageRect.height());
            if (dragLeft) {
                next.left = Math.max(imageRect.left, Math.min(next.left + dx, next.right - minW));
            }
            if (dragRight) {
                next.right = Math.min(imageRect.right, Math.max(next.right + dx, next.left + minW));
            }
            if (dragTop) {
                next.top = Math.max(imageRect.top, Math.min(next.top + dy, next.bottom - minH));
            }
            if (dragBottom) {
                next.bottom = Math.min(imageRect.bottom, Math.max(next.bottom + dy, next.top + minH));
            }
            if (aspectRatio > 0 && !keepRatio(next)) {
                return;
            }
        }
        frame.set(next);
        invalidate();
        notifyMoved();
    }

    /** Resizes the other side to the fixed ratio; false if the result leaves the image. */
    private boolean keepRatio(RectF next) {
        if (dragLeft || dragRight) {
            float h = next.width() / aspectRatio;
            if (dragTop) {
                next.top = next.bottom - h;
            } else if (dragBottom) {
                next.bottom = next.top + h;
            } else {
                float cy = frameAtDown.centerY();
                next.top = cy - h / 2;
                next.bottom = cy + h / 2;
            }
        } else {
            float w = next.height() * aspectRatio;
            float cx = frameAtDown.centerX();
            next.left = cx - w / 2;
            next.right = cx + w / 2;
        }
        float tolerance = 0.5f;
        if (next.left < imageRect.left - tolerance || next.top < imageRect.top - tolerance
                || next.right > imageRect.right + tolerance || next.bottom > imageRect.bottom + tolerance) {
            return false;
        }
        return next.intersect(imageRect);
    }
}
