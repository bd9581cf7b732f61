/*
 * Extends the library's zoomable image view so that more than one listener can hear its image
 * events. The constructor installs a single library listener, and it forwards the ready and loaded
 * callbacks, with the source image's width and height, to every listener added through
 * setOnImageEventListener.
 */
package com.raldator.wallpaper.widget.picker.subsamplingview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 可缩放大图控件：库里的 SubsamplingScaleImageView，图片事件转给 ImageEventListener
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    // Every listener set is kept, so the page's size listener and the screen's ready listener both
    // hear the events.
    public final List<ImageEventListener> imageEventListeners = new ArrayList<>();

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnImageEventListener(new DefaultOnImageEventListener() {
            @Override
            public void onReady() {
                // 尺寸已知
                for (ImageEventListener listener : new ArrayList<>(imageEventListeners)) {
                    listener.onImageSizeReady(getSWidth(), getSHeight());
                }
            }

            @Override
            public void onImageLoaded() {
                // 图片已显示
                for (ImageEventListener listener : new ArrayList<>(imageEventListeners)) {
                    listener.onImageReady(getSWidth(), getSHeight());
                }
            }
        });
    }

    /**
     * This overload takes this package's listener type and appends it; listeners are never
     * removed, null is ignored, and one added twice hears each event twice.
     */
    public void setOnImageEventListener(ImageEventListener listener) {
        if (listener != null) imageEventListeners.add(listener);
    }
}
