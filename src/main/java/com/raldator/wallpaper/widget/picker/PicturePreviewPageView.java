/*
 * Shows one preview page as a full-size subsampling image view and adjusts its zoom for tall
 * images. initView adds the image view and registers a listener. Once the image reports its size,
 * applyLongImageZoom fits tall images to the screen width. The other methods pass image, scale and
 * click settings through to the inner view.
 */
package com.raldator.wallpaper.widget.picker;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.raldator.wallpaper.widget.picker.subsamplingview.SubsamplingScaleImageView;

import app.reward.ScreenUtil;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.raldator.wallpaper.widget.picker.subsamplingview.ImageEventListener;

public class PicturePreviewPageView extends RelativeLayout {

    public SubsamplingScaleImageView imageView;

    public PicturePreviewPageView(Context context) {
        super(context);
        initView(context);
    }

    public PicturePreviewPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PicturePreviewPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    public final void initView(Context context) {
        imageView = new SubsamplingScaleImageView(context);
        ViewGroup.LayoutParams imgParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 places the image beneath any children added later.
        addView(imageView, 0, imgParams);
        imageView.setOnImageEventListener(new ImageEventListener() {
            @Override
            public void onImageSizeReady(int imageWidth, int imageHeight) {
                onImageSizeChanged(imageView, imageWidth, imageHeight);
            }
        });
    }

    public static void onImageSizeChanged(SubsamplingScaleImageView imageView, int imageWidth, int imageHeight) {
        applyLongImageZoom(imageView, imageWidth, imageHeight);
    }

    public static void applyLongImageZoom(SubsamplingScaleImageView imageView, int imageWidth, int imageHeight) {
        int maxImageHeightForNotLongImage = 1500;
        // Images under 1500px tall are never treated as long.
        if (imageHeight < maxImageHeightForNotLongImage) return;
        // Integer division truncates the ratio. For example, 1080x4000 gives 3 and qualifies,
        // while 1000x2900 gives 2 and is left alone.
        int imageHWRatio = imageHeight / imageWidth;
        int minHWRatioForLongImage = 3;
        if (imageHWRatio < minHWRatioForLongImage) return;

        // This scale makes the image width match the screen width; for example, a 1080 screen and
        // a 540 image give 2.0. The center uses half the screen width with y at 0, and double tap
        // reuses the same scale.
        float horizontalZoom = (float) ScreenUtil.screenSize.x / imageWidth;
        imageView.setScaleAndCenter(horizontalZoom, new PointF(ScreenUtil.screenSize.x / 2, 0));
        imageView.setDoubleTapZoomScale(horizontalZoom);
    }

    public void setOriginImage(ImageSource imageSource) {
        imageView.setImage(imageSource);
    }


    public void setMaxScale(float maxScale) {
        imageView.setMaxScale(maxScale);
    }

    public SubsamplingScaleImageView getOriginImageView() {
        return imageView;
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Clicks are registered on the inner image view, not on this layout.
        imageView.setOnClickListener(onClickListener);
    }

}
