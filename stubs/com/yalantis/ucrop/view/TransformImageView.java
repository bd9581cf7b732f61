// Stand-in for the uCrop library's TransformImageView (not served by any registry here):
// a view that loads a bitmap from a uri and draws it scaled and moved by a plain scale + offset
// transform, telling its listener about loading and scale changes.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TransformImageView extends View {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    Bitmap bitmap;
    Uri outputUri;
    /** The bitmap is drawn at (transX, transY) in view coordinates, scaled by currentScale. */
    float currentScale = 1f;
    float transX;
    float transY;
    TransformImageListener listener;
    private final Matrix drawMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        this.listener = listener;
    }

    /** Decodes the input image at once; the crop is later written to the output uri. */
    public void setImageUri(Uri inputUri, Uri outputUri) {
        this.outputUri = outputUri;
        Bitmap decoded;
        // Decodes on the calling thread at full size, unlike uCrop, which loads in a background
        // task and downsamples large images.
        try (InputStream in = openInput(inputUri)) {
            decoded = BitmapFactory.decodeStream(in);
            if (decoded == null) {
                throw new IOException("Cannot decode image: " + inputUri);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onLoadFailure(e);
            }
            return;
        }
        bitmap = decoded;
        onImageLoaded();
        invalidate();
        if (listener != null) {
            listener.onLoadComplete();
        }
    }

    /** Called after a new bitmap is set, before the listener hears of it. */
    void onImageLoaded() {
    }

    void setTransform(float scale, float x, float y) {
        boolean scaleChanged = scale != currentScale;
        currentScale = scale;
        transX = x;
        transY = y;
        invalidate();
        if (scaleChanged && listener != null) {
            listener.onScale(scale);
        }
    }

    InputStream openInput(Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    OutputStream openOutput(Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileOutputStream(uri.getPath());
        }
        OutputStream out = getContext().getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new IOException("Cannot open " + uri);
        }
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        drawMatrix.setScale(currentScale, currentScale);
        drawMatrix.postTranslate(transX, transY);
        canvas.drawBitmap(bitmap, drawMatrix, bitmapPaint);
    }
}
