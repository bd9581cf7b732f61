package com.raldator.wallpaper.widget.picker.subsamplingview;

/**
 * Told the image's own size: once it is known (onImageSizeReady) and once the image has been
 * decoded and shown (onImageReady). Implement only the one you need.
 */
public interface ImageEventListener {
    /**
     * Both sizes are the source image's pixels, not the view's. Neither method does anything
     * unless it is overridden.
     */
    default void onImageSizeReady(int imageWidth, int imageHeight) {
    }

    default void onImageReady(int imageWidth, int imageHeight) {
    }
}
