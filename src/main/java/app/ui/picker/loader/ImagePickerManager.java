package app.ui.picker.loader;

/**
 * Holds the picker configuration given by the application; getEngine answers its image loader.
 * init must run before getInstance is used.
 */
public class ImagePickerManager {
    public static ImagePickerManager instance;
    public PickerConfig config;

    public ImagePickerManager(PickerConfig config) {
        this.config = config;
    }

    public static void init(PickerConfig config) {
        // A later init replaces the earlier manager; getInstance returns null before the first
        // one.
        instance = new ImagePickerManager(config);
    }

    public static ImagePickerManager getInstance() {
        return instance;
    }

    public ImageLoader getEngine() {
        // Read from the config on every call, not cached.
        return config.getImageLoader();
    }
}
