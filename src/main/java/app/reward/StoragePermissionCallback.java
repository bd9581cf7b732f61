/*
 * On agreement, requests read and write external storage for the given activity. The result comes
 * back to that activity's permission callback under REQUEST_CODE.
 */
package app.reward;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * 存储权限说明弹窗的回调：同意后申请读写存储权限
 */
public class StoragePermissionCallback implements PrivacyCallback {

    /**
     * The host activity tells this request's result apart by this code.
     */
    public static final int REQUEST_CODE = 196;

    private final Activity activity;

    public StoragePermissionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgree() {
        // 申请存储权限
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
    }

    /**
     * Declining requests nothing, so the permissions stay as they were.
     */
    @Override
    public void onDisagree() {
    }
}
