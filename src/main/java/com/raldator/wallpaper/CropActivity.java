/*
 * Lets the user crop an image, save the crop as a JPEG and then open a viewer for it. The image
 * comes in one of two ways. It can be a bitmap passed through a binder in the intent extras, with
 * a second copy shown in a non-touchable scroll view under a mask that follows the crop frame. It
 * can also be a file path, loaded as a URI with a square frame. A save tap checks storage
 * permissions, requesting them and retrying on a grant, then crops after a short delay, writes the
 * file and hands its name to the result screen.
 */
package com.raldator.wallpaper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.wallpaper.bean.PhotoRealmBean;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.p7d9.mks.s4o9.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.core.image.transfer.BitmapBinder;
import app.reward.FileUtil;
import app.reward.PrivacyCallback;
import app.reward.RewardDialogs;
import app.reward.PhotoRealmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ui.dialog.layer.DialogLayer;

public class CropActivity extends BaseActivity {

    @BindView(R.id.cropImageView)
    public CropImageView cropImageView;
    /**
     * Bitmap taken from the intent binder in bitmap mode; the same object is shown in both the
     * crop view and the image under the mask, and it is recycled in onDestroy.
     */
    public Bitmap sourceBitmap;
    @BindView(R.id.tv_save)
    public TextView tv_save;
    public DialogLayer loadingDialog2;

    @BindView(R.id.img_below)
    public ImageView img_below;
    @BindView(R.id.view_mask)
    public View view_mask;
    @BindView(R.id.scrollView_below)
    public ScrollView scrollView_below;
    /**
     * Which crop edge the user moved last: 0 before any single-edge move, 1 for the top, 2 for the
     * bottom; it decides how the view below follows a whole-frame drag.
     */
    public int scrollEdge;
    /**
     * Last overlay rect seen by the move listener; null until the first move, which is only
     * recorded and scrolls nothing.
     */
    public Rect overlayRect;//当前切框的位置

    public String filePath;

    /**
     * Result of the last crop; while it is non-null saveCropped returns early, so it also acts as
     * a guard against a second save.
     */
    public Bitmap croppedBitmap;
    public String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}; //记录要申请的权限


    @Override
    public int getLayoutId() {
        return R.layout.activity_crop;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 into a fixed folder at the root of external
     * storage, names it with a random UUID plus "_0.jpeg", and on success opens the result screen.
     */
    public final void saveBitmap(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory(),
                "滚动截屏");
        // mkdir creates just this one folder level, directly under the external storage root.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = UUID.randomUUID().toString() + "_" + 0 + ".jpeg";
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // On a failure to open or close the file the result screen is not shown; the user is
            // told and the crop is dropped so that a later tap can save again.
            showResult(file);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort(getString(R.string.toast_save_fail));
            croppedBitmap = null;
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            filePath = extras.getString("FILE_PATH");
            // No path means bitmap mode: the bitmap arrives through a BitmapBinder extra, which
            // needs Bundle.getBinder from API 18, so on older versions nothing is loaded.
            if (TextUtils.isEmpty(filePath)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    sourceBitmap = ((BitmapBinder) extras.getBinder("bitmap")).getBitmap();
                    cropImageView.setImageBitmap(sourceBitmap);
                    // The lower image is set 200 ms later, after the crop view already has the
                    // bitmap; both views show the same Bitmap object.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            img_below.setImageBitmap(sourceBitmap);
                        }
                    }, 200);
                    setupOverlayListener();
                }
            } else {
                // Path mode: the file is resolved to a URI and loaded asynchronously, the frame is
                // locked to 1:1 and the save button shows the next label.
                Uri imageUri = FileUtil.findImageUri(this, filePath);
                cropImageView.setImageUriAsync(imageUri);
                cropImageView.setAspectRatio(1, 1);
                tv_save.setText(getResources().getString(R.string.next));
            }
        }
        // Runs in both modes and also when there are no extras, in which case the crop view stays
        // empty.
        cropImageView.setGuidelines(CropImageView.Guidelines.OFF);
        setupClicks();
    }

    /**
     * Records the file name with PhotoRealmManager, finishes every activity except MainActivity,
     * and opens PictureLookActivity with MODIFY false and a one-item JSON list whose url is the
     * bare file name, not the full path.
     */
    public final void showResult(File file) {
        PhotoRealmManager.getInstance().saveUrl(file.getName(), 0);
        com.blankj.utilcode.util.ActivityUtils.finishOtherActivities(MainActivity.class, true);
        List<PhotoRealmBean> list = new ArrayList<>();
        PhotoRealmBean photoRealmBean = new PhotoRealmBean();
        photoRealmBean.setUrl(file.getName());
        list.add(photoRealmBean);
        startActivity(new Intent(CropActivity.this, PictureLookActivity.class).
                putExtra("MODIFY", false).
                putExtra("DATA", new Gson().toJson(list)));
    }

    /**
     * True only if each entry in permissions is granted; the loop stops at the first one that is
     * not.
     */
    public final boolean hasStoragePermission() {
        boolean hasPermission = true;
        for (String permission : permissions) {
            if (!(ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)) {
                hasPermission = false;
                break;
            }
        }
        return hasPermission;
    }

    /**
     * Without permissions it shows the app's permission dialog, whose agree button asks the system
     * with request code 100 so that onRequestPermissionsResult can call back here; with
     * permissions it crops once and saves.
     */
    public final void saveCropped() {
        if (!hasStoragePermission()) {
            RewardDialogs.showStoragePermissionDialog(this, 1, new PrivacyCallback() {
                @Override
                public void onAgree() {
                    //显示系统获取存储权限弹窗
                    ActivityCompat.requestPermissions(CropActivity.this, permissions, 100);
                }

                @Override
                public void onDisagree() {
                }
            });
            return;
        }

        // An existing crop blocks the tap; it stays set after a successful save and is cleared
        // only when saveBitmap fails.
        if (croppedBitmap != null) {
            return;
        }
        onSaveResult("028");
        ToastUtils.showLong(getString(R.string.save_tip));
        // Cropping waits 100 ms after the toast and runs on the thread that posted it, here the
        // main thread of the click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                croppedBitmap = cropImageView.getCroppedImage();
                // When ads are shown and review state is off, the stored times_shot count drops by
                // one; an unset count reads as 2, so the first save stores 1.
                if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
                    PreferenceUtil.put("times_shot", PreferenceUtil.getInt("times_shot", 2) - 1);
                }
                saveBitmap(croppedBitmap);
            }
        }, 100);


    }

    /**
     * Links the lower scroll view to the crop frame. The mask is shown and touches on the scroll
     * view are consumed, so only frame moves scroll it, and each move lines up the picture under
     * the moved edge.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupOverlayListener() {
        view_mask.setVisibility(View.VISIBLE);
        scrollView_below.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        cropImageView.setOnSetCropOverlayMovedListener(new CropImageView.OnSetCropOverlayMovedListener() {
            @Override
            public void onCropOverlayMoved(Rect rect) {
                // The first move only records the rect; a move that leaves both top and bottom
                // unchanged, such as a sideways drag, is ignored and not recorded.
                if (overlayRect != null) {
                    if (rect.top == overlayRect.top && rect.bottom == overlayRect.bottom)
                        return;
                    // Both edges changing means the whole frame was dragged, and the edge resized
                    // last picks the alignment; with none yet, the bottom is used. This branch
                    // returns before overlayRect is updated, so later moves are compared with the
                    // last single-edge rect.
                    if (rect.top != overlayRect.top && rect.bottom != overlayRect.bottom) {//上下边同时变化
                        if (scrollEdge == 1) {
                            scrollView_below.scrollTo(0, rect.top);
                        } else {
                            // Aligns the frame bottom with the view bottom: with rect.bottom 1500
                            // and a view 800 high it scrolls to 700.
                            scrollView_below.scrollTo(0, rect.bottom - scrollView_below.getHeight());
                        }
                        return;
                    } else if (rect.top != overlayRect.top) {//顶部发生变化
                        scrollEdge = 1;
                        scrollView_below.scrollTo(0, rect.top);
                    } else if (rect.bottom != overlayRect.bottom) {//底部发生变化
                        scrollEdge = 2;
                        scrollView_below.scrollTo(0, rect.bottom - scrollView_below.getHeight());
                    }
                }
                overlayRect = rect;
            }
        });
    }

    /**
     * Handles the save and back buttons; taps that isRapidCall flags as too quick are dropped.
     */
    public void setupClicks() {
        setClickListeners(new int[]{R.id.tv_save, R.id.back_icon},
                v -> {
                    if (BaseActivity.isRapidCall()) {
                        return;
                    }
                    switch (v.getId()) {
                        case R.id.tv_save:
                            saveCropped();
                            break;
                        case R.id.back_icon:
                            finish();
                            break;
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The crop is only freed here, so it stays alive while the result screen is open. The
        // source bitmap is shown by the crop view and under the mask until the screen goes.
        if (croppedBitmap != null) {
            croppedBitmap.recycle();
        }
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Returns only when both arrays are empty, as Android reports for an interrupted request.
        if (permissions.length <= 0 && grantResults.length <= 0) return;
        // Code 100 is the request sent from saveCropped; a grant reruns the save, and a denial
        // shows a toast.
        if (requestCode == 100) {
            if (grantResults.length == 0 || grantResults == null || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort("保存需要存储权限！");
            } else {
                saveCropped();
            }
        }

        if (requestCode == 3) {
            if (loadingDialog2 != null && loadingDialog2.isShow()) {
                loadingDialog2.dismiss();
            }
        }
    }
}
