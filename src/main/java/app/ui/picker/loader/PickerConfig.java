/*
 * Immutable-style holder of a Context and an ImageLoader. PickerConfigBuilder collects both
 * through chained setters. build() copies them into a new PickerConfig, and any setter left
 * uncalled leaves its field null.
 */
package app.ui.picker.loader;

import android.content.Context;

public class PickerConfig {
    public Context context;
    public ImageLoader imageLoader;

    public PickerConfig(PickerConfigBuilder builder) {
        this.imageLoader = builder.imageLoader;
        this.context = builder.context;
    }

    public Context getContext() {
        return context;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static class PickerConfigBuilder {
        public ImageLoader imageLoader;
        public Context context;
        public int limit;

        public PickerConfigBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public PickerConfigBuilder setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public PickerConfig build() {
            return new PickerConfig(this);
        }
    }
}
