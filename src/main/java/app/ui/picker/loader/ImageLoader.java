/*
 * Abstracts image display: it loads a Uri into an ImageView, optionally at a given size, and
 * creates image and placeholder views.
 */
package app.ui.picker.loader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {

    void load(ImageView imageView, Uri uri);

    void loadSized(ImageView imageView, Uri uri, int width, int height);

    ImageView createImageView(Context context);

    ImageView createPlaceholderView(Context context);
}
