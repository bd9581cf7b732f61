/*
 * Shows the result screen for a finished picture. It reads a JSON list of PhotoRealmBean from the
 * DATA extra, displays the first entry, and lets the user view, share or save it. Saving writes no
 * file itself: saveImage only asks the media scanner to index the app-path file and each crop-path
 * file of the current photo, then sets saved. The saved flag controls exiting: when it is set,
 * exit happens at once, and when it is not, a confirm dialog appears first. If storage permission
 * is missing, saveImage runs later from onRequestPermissionsResult after a grant.
 */
package com.raldator.wallpaper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.raldator.wallpaper.app.app;
import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.wallpaper.bean.PhotoRealmBean;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;
import com.p7d9.mks.s4o9.R;

import app.reward.FileUtil;
import app.reward.RewardDialogs;
import app.reward.ShareHelper;
import app.reward.StoragePermissionCallback;
import com.lky.toucheffectsmodule.factory.TouchEffectsFactory;

import java.io.File;
import java.util.List;

import ui.dialog.layer.DialogLayer;
import ui.dialog.layer.Layer;

public class PictureSaveCropActivity extends BaseActivity {

    @BindView(R.id.img_content)
    public ImageView img_content;

    @BindView(R.id.img_save)
    public ImageView img_save;

    @BindView(R.id.tv_complete)
    public TextView tv_complete;

    @BindView(R.id.tv_save_tip)
    public TextView tv_save_tip;

    @BindView(R.id.ll_look)
    public LinearLayout ll_look;

    /**
     * Set by the first saveImage call and never reset. After that, saves only show the
     * already-saved toast, and exiting needs no confirmation.
     */
    public boolean saved = false;

    public List<PhotoRealmBean> photoList;
    public PhotoRealmBean currentPhoto;
    /**
     * Layout mode from the TYPE extra, defaulting to 2 when the extra is absent. Mode 2 shows the
     * img_save preview with the look panel, and any other value shows img_content.
     */
    public int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_save_crop;
    }

    @Override
    public void initData(Bundle bundle) {
        setSwipeBackEnable(false);//关闭滑动退出
        photoList = new Gson().fromJson(getIntent().getStringExtra("DATA"), new TypeToken<List<PhotoRealmBean>>() {
        }.getType());
        type = getIntent().getIntExtra("TYPE", 2);

        // The free-use counter goes up each time this screen is set up, before the list is
        // checked, so it counts even when the list is null or empty.
        app.getAppInstance().incrementFreeCount();
        // Only the first photo is used. With a null or empty list, currentPhoto stays null and the
        // click handler ignores every click.
        if (photoList != null && photoList.size() > 0) {
            currentPhoto = photoList.get(0);
            if (type == 2) {
                com.bumptech.glide.Glide.with(this).load(FileUtil.appPath(currentPhoto.getUrl())).into(img_save);
                // The tip's count is the number of comma-separated entries in getUrls(). For
                // example, "a,b,c" shows 3.
                tv_save_tip.setText(getResources().getString(R.string.look_save_tip, currentPhoto.getUrls().split(",").length));
                ll_look.setVisibility(View.VISIBLE);
                img_content.setVisibility(View.GONE);

            } else {
                ll_look.setVisibility(View.GONE);
                img_content.setVisibility(View.VISIBLE);

                com.bumptech.glide.Glide.with(this).load(FileUtil.appPath(currentPhoto.getUrl())).into(img_content);
            }
        }

        setClickListeners();

    }


    // ========================存储权限等==============================
    public final synchronized void notifyMediaScanner(String imagePath) {
        // On API 19 and above, the file is scanned, and once the scanner reports its content Uri,
        // that Uri is broadcast with ACTION_MEDIA_SCANNER_SCAN_FILE. Below API 19, a media-mounted
        // broadcast for the file Uri is sent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //当前系统大于等于4.4
            MediaScannerConnection.scanFile(this, new String[]{imagePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    PictureSaveCropActivity.this.sendBroadcast(mediaScanIntent);
                }
            });
        } else {
            File file = new File(imagePath);
            Uri contentUri = Uri.fromFile(file.getAbsoluteFile());
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, contentUri));
        }
    }

    /**
     * Save needs every listed permission; StoragePermissionCallback requests the same two with
     * request code 196.
     */
    public String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    // 判断是否有存储相关权限
    public final boolean hasStoragePermission() {
        // An empty list counts as granted. Otherwise the method returns false at the first
        // permission not granted, so every listed permission must be held.
        if (permissions.length == 0) {
            return true;//默认有权限
        }
        // permissions是必须要有的权限列表
        for (String permission : permissions) {
            if (!(ContextCompat.checkSelfPermission(this, permission)
                    == PackageManager.PERMISSION_GRANTED)) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }
    //========================存储权限等====================================


    public void setClickListeners() {
        // Each click must first pass isRapidCall and then find a currentPhoto. Without a photo,
        // even the back icon and the complete button do nothing, while the system back key still
        // reaches onBackPressed.
        setClickListeners(new int[]{
                R.id.back_icon,
                R.id.tv_save,
                R.id.tv_share,
                R.id.ll_look,
                R.id.tv_complete,
                R.id.img_content,
                R.id.rtl_save,
                R.id.rtl_share,
        }, view -> {
            if (isRapidCall()) {
                return;
            }
            if (currentPhoto == null) {
                return;
            }
            Intent intent;
            switch (view.getId()) {

                case R.id.img_content:
                    // Opens the viewer with MODIFY false and forwards the whole DATA JSON this
                    // screen received, not only the current photo.
                    intent = new Intent(PictureSaveCropActivity.this, PictureLookActivity.class).putExtra("MODIFY",false);
                    intent = intent.putExtra("DATA",getIntent().getStringExtra("DATA"));
                    startActivity(intent);
                    break;

                case R.id.ll_look:
                    // 查看
                    intent = new Intent(PictureSaveCropActivity.this, PictureLookItemActivity.class);
                    // The item viewer gets the raw comma-separated getUrls() string.
                    intent = intent.putExtra("DATA", currentPhoto.getUrls());
                    startActivity(intent);
                    break;

                case R.id.back_icon: // 返回按钮
                case R.id.tv_complete:
                    if (saved) { // 已经保存了退出
                        finish();
                    } else {
                        // 提示退出
                        showExitDialog();
                    }
                    break;

                case R.id.rtl_share:
                case R.id.tv_share:
                    // 分享
                    onSaveResult("302");
                    // Sharing logs event "302" first and does not depend on or change saved.
                    ShareHelper.share(PictureSaveCropActivity.this, currentPhoto);
                    break;
                case R.id.rtl_save:
                case R.id.tv_save:
                    // 保存
                    if (!hasStoragePermission()) {
                        //弹框获取权限
                        RewardDialogs.showStoragePermissionDialog(this, 6, new StoragePermissionCallback(this));
                    } else {
                        // Event "303" is logged only on this direct path. The path after a
                        // permission grant calls saveImage without it.
                        onSaveResult("303");
                        saveImage();
                    }
                    break;
            }
        });
    }

    /**
     * saved is set before the scans start. Example: with getUrls() "a,b,c", a first call scans
     * appPath of getUrl() plus cropPath of a, b and c (four scans) and toasts toast_save. A second
     * call scans nothing and toasts toast_save_already.
     */
    public final void saveImage() {
        // 保存成功后弹窗
        int messageId = R.string.toast_save;
        if (!saved) {
            saved = true;
            notifyMediaScanner(FileUtil.appPath(currentPhoto.getUrl()));

            // A null or empty urls string skips the crop scans, so only the main image is indexed.
            if (!TextUtils.isEmpty(currentPhoto.getUrls())) {
                for (String url : currentPhoto.getUrls().split(",")) {
                    notifyMediaScanner(FileUtil.cropPath(url));
                }
            }
        } else {
            messageId = R.string.toast_save_already;
        }

        ToastUtils.showLong(getString(messageId));
    }

    /**
     * The dialog cannot be closed with the back key. Cancel only dismisses it, while the confirm
     * button dismisses it and finishes the activity without saving.
     */
    public void showExitDialog() {
        final DialogLayer dialog = DialogLayer.with(this);
        dialog.contentView(R.layout.dialog_cancel);
        dialog.backgroundBlurPercent(0.05f);
        dialog.cancelableOnBackKey(false);
        dialog.backgroundColorInt(ContextCompat.getColor(this, R.color.color_000000_60));
        dialog.bindData(new Layer.DataBinder() {
            @Override
            public void bindData(DialogLayer dialog) {
                TextView tv_desc = dialog.getView(R.id.tv_dialog_tips);
                tv_desc.setText("您还未保存制作的图片");
            }
        });
        dialog.onClick(R.id.btn_dialog_cancel_cancel, (layer, v) -> {
            layer.dismiss();
        });


        // 退出
        dialog.onClick(R.id.btn_dialog_cancel_sure, (layer, v) -> {
            layer.dismiss();
            finish();
        });

        dialog.show();
    }

    /**
     * Same rule as the back icon and complete button, but it applies even when currentPhoto is
     * null.
     */
    @Override
    public void onBackPressed() {
        if (saved) { // 已经保存了退出
            finish();
        } else {
            // 提示退出
            showExitDialog();
        }
    }

    //========================存储权限等====================================
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. A granted first result saves, and any other result
        // shows a toast.
        if (grantResults.length == 0 || grantResults == null || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showShort("保存需要存储权限！");
        } else {
            saveImage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPrepareCreate() {
        // Touch effects are set to NONE for this activity.
        TouchEffectsFactory.initTouchEffects(this, TouchEffectsWholeType.NONE);
    }
}
