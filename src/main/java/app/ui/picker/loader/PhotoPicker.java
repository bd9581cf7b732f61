package app.ui.picker.loader;

import android.app.Activity;
import android.content.Intent;

import com.raldator.wallpaper.PhotoPickerActivity;

/**
 * Builder that opens the photo picker (PhotoPickerActivity) with the chosen mode and counts.
 */
public class PhotoPicker {
    public Activity activity;
    /**
     * 1 splices several photos, 2 splits a single tapped photo.
     */
    public int mode = 1;
    /**
     * The picker receives this as PARAM_MIN_COUNT; 1 unless set.
     */
    public int minCount = 1;
    // The picker sets its own limit of 999 and one sort order; these two and the target are kept
    // for the callers but not passed on.
    public int maxCount;
    public int sortOrder;
    public int target;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public static PhotoPicker with(Activity activity) {
        return new PhotoPicker(activity);
    }

    public PhotoPicker setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public PhotoPicker setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public PhotoPicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PhotoPicker setMinCount(int minCount) {
        this.minCount = minCount;
        return this;
    }

    public PhotoPicker setTarget(int target) {
        this.target = target;
        return this;
    }

    /**
     * Only mode and minCount travel in the intent. The result reaches activity.onActivityResult
     * under requestCode.
     */
    public void start(int requestCode) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra("PARAM_MODE", mode);
        intent.putExtra("PARAM_MIN_COUNT", minCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
