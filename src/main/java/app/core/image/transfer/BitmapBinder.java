/*
 * Wraps one Bitmap, fixed at construction, in a Binder so a Bundle can carry it; the receiver
 * casts the binder back and calls getBitmap.
 */
package app.core.image.transfer;

import android.graphics.Bitmap;
import android.os.Binder;

/**
 * 在同一进程内通过 Bundle.putBinder 传递大图，避免 Intent 大小限制
 */
public class BitmapBinder extends Binder {
    private final Bitmap bitmap;

    public BitmapBinder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
