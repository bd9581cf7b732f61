/*
 * Shows a swipeable full-screen preview of a list of photos passed as JSON in the launching
 * intent, with a top title bar and a bottom bar for saving and sharing. initData parses the list,
 * puts PictureAdapter on the pager and runs the enter animation, which starts with both bars
 * pushed off screen and the status bar hidden. A tap on a page goes through itemClickListener,
 * which either opens PictureLookItemActivity for photos of create type 2 or calls toggleBars.
 * toggleBars flips barsState and paddingState together. The saved flag links saving to leaving:
 * until a save has run, the back key, the back icon and the complete button ask for confirmation
 * through showExitDialog.
 */
package com.raldator.wallpaper;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.raldator.wallpaper.app.app;
import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.wallpaper.bean.AnchorInfo;
import com.raldator.wallpaper.bean.PhotoRealmBean;
import com.raldator.wallpaper.widget.picker.PicturePreviewPageView;
import com.raldator.wallpaper.widget.picker.PreviewViewPager;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.p7d9.mks.s4o9.R;

import app.reward.StoragePermissionCallback;
import app.ui.picker.loader.ImagePickerManager;
import app.reward.FileUtil;
import app.reward.RewardDialogs;
import app.reward.ShareHelper;
import app.reward.ScreenUtil;
import com.raldator.wallpaper.widget.picker.subsamplingview.ImageEventListener;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.List;

import ui.dialog.layer.DialogLayer;

public class PictureLookActivity extends BaseActivity {

    /**
     * 0 while the pager keeps its top and bottom padding, 1 after clearPadding removed it; both
     * padding methods check it, so repeated calls in the same state do nothing.
     */
    public int paddingState = 0;
    @BindView(R.id.navigationView)
    public RelativeLayout navigationView;
    @BindView(R.id.back_icon)
    public ImageView back_icon;
    @BindView(R.id.tv_complete)
    public TextView tv_complete;
    @BindView(R.id.ll_bottom)
    public LinearLayout ll_bottom;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.viewpager)
    public PreviewViewPager viewPager;
    @BindView(R.id.tv_save)
    public TextView tv_save;
    @BindView(com.bfy.adlibrary.R.id.container)
    public FrameLayout containerView;
    public ImageView loadingView;
    /**
     * Distance in pixels that prepareEnterState lifts the title bar: the title_height dimension
     * plus the status bar height, set in initData.
     */
    public int navigationOffset;
    /**
     * Distance in pixels that the bottom bar is pushed down while hidden, equal to the
     * title_height dimension.
     */
    public int bottomOffset;
    public int currentPosition;
    /**
     * 1 while the title bar, bottom bar and status bar are shown, 0 while hidden; toggleBars and
     * itemClickListener branch on it.
     */
    public int barsState = 1;
    /**
     * Read from the MODIFY extra, true when absent. In modify mode saving does nothing, the free
     * count is not incremented and the title is always filled in.
     */
    public boolean modifyMode;

    public List<PhotoRealmBean> photos;
    public PictureAdapter adapter;

    /**
     * Set by saveCurrentPhoto before the scan starts; once true, leaving the screen skips the exit
     * dialog and further saves only show a toast.
     */
    public boolean saved = false;

    /**
     * hasStoragePermission requires every entry here to be granted.
     */
    public String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * prepareEnterState runs first in both cases, so the bars start off screen and barsState is 0.
     * Only when the anchor_info extra or the photo URI is missing does the container fade from 0
     * to 1 over 280 ms. Its end listener then calls toggleBars, which slides both bars in because
     * barsState is 0. When both are present nothing else happens here and the bars stay hidden.
     */
    public final void startEnterAnimation(Uri currentPhotoUri) {
        prepareEnterState();
        AnchorInfo anchorInfo = getIntent().getParcelableExtra("anchor_info");
        if (anchorInfo == null || currentPhotoUri == null) {
            containerView.setAlpha(0f);
            containerView.animate()
                    .alpha(1f)
                    .setDuration(280)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Runs after the fade completes, so the bars appear only once the
                            // photo is fully visible.
                            toggleBars();
                        }
                    })
                    .start();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_look;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 禁用侧滑返回
        setSwipeBackEnable(false);
        // The DATA extra must hold a JSON array of PhotoRealmBean; the rest of the screen indexes
        // into this list without a null check.
        photos = new Gson().fromJson(getIntent().getStringExtra("DATA"), new TypeToken<List<PhotoRealmBean>>() {
        }.getType());
        modifyMode = getIntent().getBooleanExtra("MODIFY", true);
        // For example, a title_height of 48 px and a 24 px status bar give 72 px.
        navigationOffset = getResources().getDimensionPixelSize(R.dimen.title_height) + ScreenUtil.statusBarHeight;
        bottomOffset = getResources().getDimensionPixelSize(R.dimen.title_height);
        // The placeholder stays over the pager until the current page reports its image ready in
        // PictureAdapter.
        loadingView = ImagePickerManager.getInstance().getEngine().createPlaceholderView(this);
        containerView.addView(loadingView);
        currentPosition = getIntent().getIntExtra("current_position", 0);
        adapter = new PictureAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // currentPosition is set before this call so updateTitle and the image-ready check agree
        // with the page that is showing.
        viewPager.setCurrentItem(currentPosition);
        // The URI is looked up for the photo now showing and only decides which branch of
        // startEnterAnimation runs.
        startEnterAnimation(FileUtil.findImageUri(PictureLookActivity.this, FileUtil.appPath(photos.get(viewPager.getCurrentItem()).getUrl())));
        updateTitle();
        if (!modifyMode) {
            // Counted once per opening of the screen, and only outside modify mode.
            app.getAppInstance().incrementFreeCount();
        }
        setupClickListeners();
    }

    /**
     * Hides everything without animation so the fade-in starts from the bare photo; barsState 0
     * makes the next toggleBars show the bars.
     */
    public final void prepareEnterState() {
        navigationView.setTranslationY(-navigationOffset);
        ll_bottom.setTranslationY(bottomOffset);
        ImmersionBar.hideStatusBar(getWindow());
        barsState = 0;
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentPosition in step with swipes; the image-ready listener and updateTitle
            // rely on it.
            currentPosition = position;
            updateTitle();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public class PictureAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a fresh view, zoomable up to 15 times, sharing itemClickListener and
            // tagged with its position.
            final PicturePreviewPageView pageView = new PicturePreviewPageView(container.getContext());
            pageView.setMaxScale(15);
            pageView.setOnClickListener(itemClickListener);
            pageView.getOriginImageView().setOnImageEventListener(new ImageEventListener() {
                @Override
                public void onImageReady(int width, int height) {
                    // Decoding can finish after the activity starts closing; the early return
                    // keeps the view changes from running then.
                    if (isFinishing()) {
                        return;
                    }
                    // Only the page on screen may remove the placeholder and unlock swiping; a
                    // neighbour page that loads first changes neither.
                    if (position == currentPosition && loadingView.getVisibility() == View.VISIBLE) {
                        loadingView.setVisibility(View.GONE);
                        viewPager.setScrollEnabled(true);
                    }
                }
            });
            pageView.setOriginImage(ImageSource.uri(FileUtil.appPath(photos.get(position).getUrl())));
            pageView.setBackgroundColor(Color.TRANSPARENT);
            container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pageView.setTag(position);
            return pageView;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed on
            // notifyDataSetChanged, so it destroys and rebuilds them.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    /**
     * 保存
     */
    public final synchronized void saveImageToGallery(String photoPath) {
        // Nothing is copied here: the file at photoPath is only handed to the media scanner so
        // galleries can list it. From KitKat on, a scan is requested, and once it completes its
        // content URI is broadcast with ACTION_MEDIA_SCANNER_SCAN_FILE. Older versions broadcast
        // ACTION_MEDIA_MOUNTED for the file instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //调用安卓自带的媒体扫描器
            MediaScannerConnection.scanFile(
                    this,
                    new String[]{photoPath},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(uri);
                            sendBroadcast(mediaScanIntent);
                        }
                    }
            );
        } else {
            File file = new File(photoPath);
            Intent scan = new Intent(Intent.ACTION_MEDIA_MOUNTED);
            scan.setData(Uri.fromFile(file.getAbsoluteFile()));
            sendBroadcast(scan);
        }
    }

    public View.OnClickListener itemClickListener = v -> {
        // Photos of create type 2 open their URL list in PictureLookItemActivity, but only while
        // the bars are showing. With the bars hidden, the first tap just shows them again.
        if (photos.get(viewPager.getCurrentItem()).getCreateType() == 2) {
            if (barsState == 1) {
                // PictureLookItemActivity splits this DATA extra on commas, and no
                // current_position is passed, so it opens at index 0.
                startActivity(new Intent(this, PictureLookItemActivity.class)
                        .putExtra("DATA", photos.get(viewPager.getCurrentItem()).getUrls()));
            } else {
                toggleBars();
            }
        } else {
            toggleBars();
        }
    };

    public final void clearPadding() {
        if (paddingState == 0) {
            // Padding drops to zero so the photo can use the full height while the bars are
            // hidden.
            viewPager.setPadding(0, 0, 0, 0);
            paddingState = 1;
        }
    }

    public final void restorePadding() {
        if (paddingState == 1) {
            // Top 88 and bottom 68 are dp, keeping room for the title bar
            // and the bottom bar.
            viewPager.setPadding(0, SizeUtils.dp2px(88), 0, SizeUtils.dp2px(68));
            paddingState = 0;
        }
    }

    public final void hideTopBar() {
        // The bar slides up by its own height, not by navigationOffset as in prepareEnterState; no
        // start() call is needed because a ViewPropertyAnimator starts on the next frame.
        navigationView.animate().translationY(-navigationView.getHeight()).setInterpolator(new AccelerateInterpolator(2));
    }

    public final void showTopBar() {
        navigationView.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
    }


    public void setupClickListeners() {
        setClickListeners(new int[]{R.id.back_icon, R.id.tv_share, R.id.tv_complete, R.id.tv_save, R.id.rtl_share, R.id.rtl_save}, view -> {
            // Taps that isRapidCall reports are dropped before any action runs.
            if (BaseActivity.isRapidCall()) {
                return;
            }
            switch (view.getId()) {
                case R.id.back_icon:
                case R.id.tv_complete:
                    // Leaving is immediate once a save has run; otherwise the user confirms first.
                    if (saved) {
                        finish();
                        return;
                    }
                    showExitDialog();
                    break;
                case R.id.rtl_save:
                case R.id.tv_save:
                    // Without both permissions the permission dialog is shown and nothing is
                    // saved; the grant result comes back through onRequestPermissionsResult.
                    if (!hasStoragePermission()) {
                        RewardDialogs.showStoragePermissionDialog(this, 2, new StoragePermissionCallback(this));
                        return;
                    }
                    //保存
                    onSaveResult("203");
                    // onSaveResult runs before saveCurrentPhoto, so it runs even when
                    // saveCurrentPhoto then only shows a toast or does nothing.
                    saveCurrentPhoto();
                    break;
                case R.id.rtl_share:
                case R.id.tv_share:
                    onSaveResult("202");
                    ShareHelper.share(PictureLookActivity.this, photos.get(viewPager.getCurrentItem()));
                    break;
                default:
                    break;
            }
        });
    }

    public final boolean hasStoragePermission() {
        // Returns false at the first permission not granted; an empty array would return true.
        for (String permission : storagePermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing for a null or empty list. Saves at most once per screen and never in modify
     * mode. It scans the photo of the page that is showing.
     */
    public final void saveCurrentPhoto() {
        if (photos != null && photos.size() != 0) {
            if (!saved && !modifyMode) {
                // Set before the scan, so a second tap shows the already-saved toast and back
                // exits without the dialog.
                saved = true;
                saveImageToGallery(FileUtil.appPath(photos.get(viewPager.getCurrentItem()).getUrl()));
                ToastUtils.showLong(getString(R.string.toast_save));
            } else {
                if (saved) {
                    ToastUtils.showLong(getString(R.string.toast_save_already));
                }
                return;
            }
        }
    }

    public void showExitDialog() {
        final DialogLayer dialog = DialogLayer.with(this);
        dialog.contentView(R.layout.dialog_cancel);
        dialog.backgroundBlurPercent(0.05f);
        // The back key cannot dismiss the dialog, so it closes only through one of its two
        // buttons.
        dialog.cancelableOnBackKey(false);
        dialog.backgroundColorInt(ContextCompat.getColor(this, R.color.color_000000_60));
        dialog.bindData(baseDialog -> ((TextView) baseDialog.getView(R.id.tv_dialog_tips)).setText("您还未保存制作的图片"));
        dialog.onClick(R.id.btn_dialog_cancel_cancel, (baseDialog, view) -> baseDialog.dismiss());
        // Confirming dismisses the dialog and then closes the screen without saving.
        dialog.onClick(R.id.btn_dialog_cancel_sure, (baseDialog, view) -> {
            baseDialog.dismiss();
            finish();
        });
        dialog.show();
    }


    public void showBottomBar() {
        ll_bottom.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
    }

    public void hideBottomBar() {
        // Uses bottomOffset, the same distance as prepareEnterState, so the hidden position after
        // entering matches the hidden position after a toggle.
        ll_bottom.animate().translationY(bottomOffset).setInterpolator(new AccelerateInterpolator(2));
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back icon: exit at once after a save, otherwise ask first.
        if (saved) {
            finish();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Moves both bars, the pager padding and the status bar together so barsState matches all of
     * them. For example, from 1 it hides all of them and sets 0, and the next call reverses that.
     */
    public final void toggleBars() {
        if (barsState == 1) {
            hideTopBar();
            hideBottomBar();
            clearPadding();
            ImmersionBar.hideStatusBar(getWindow());
            barsState = 0;
        } else {
            showTopBar();
            showBottomBar();
            restorePadding();
            ImmersionBar.showStatusBar(getWindow());
            barsState = 1;
        }
    }

    public final void updateTitle() {
        if (modifyMode) {
            // For example, currentPosition 0 of 3 photos shows "1/3".
            tv_title.setText((currentPosition + 1) + "/" + photos.size());
            return;
        }
        // Outside modify mode, a single photo leaves the title as the layout set it.
        if (photos.size() <= 1) {
            return;
        }
        tv_title.setText((currentPosition + 1) + "/" + photos.size());

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and the request code is not, so any granted request
        // retries saveCurrentPhoto; a denial shows a short toast.
        if (grantResults.length != 0 && grantResults != null && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveCurrentPhoto();
        } else {
            ToastUtils.showShort("保存需要存储权限！");
        }
    }
}
