// Stand-in for the uCrop library's BitmapCropCallback (not served by any registry here):
// told where the crop was written (and which part of the bitmap it was), or why it failed.
package com.yalantis.ucrop.callback;

import android.net.Uri;

public interface BitmapCropCallback {
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
