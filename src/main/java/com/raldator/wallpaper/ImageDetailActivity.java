/*
 * Shows a swipeable set of wallpaper images built from an address prefix in the intent and lets
 * the user download the current one. Non-VIP users see fewer pages and must watch a reward video
 * before an image's first download. Unlocked image URLs are kept in one concatenated preference
 * string, AD_image; a substring check on it picks the download button's ad icon and decides
 * whether the video is skipped. Downloads need write permission, and a grant reported to
 * onRequestPermissionsResult resumes the same flow. The position field is shared by the banner
 * listener, the download click and the reward callbacks.
 */
package com.raldator.wallpaper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.raldator.wallpaper.app.app;
import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bumptech.glide.Priority;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.transformer.CubeOutTransformer;
import com.p7d9.mks.s4o9.R;

import app.reward.StoragePermissionCallback;
import app.reward.RewardSuccessListener;
import app.reward.RewardDialogs;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import ui.dialog.layer.DialogLayer;
import ui.dialog.layer.Layer;

public class ImageDetailActivity extends BaseActivity {

    @BindView(R.id.banner_view)
    public Banner banner_view;
    @BindView(R.id.cl_up_vip)
    public ConstraintLayout cl_up_vip;
    @BindView(R.id.tv_download)
    public TextView tv_download;


    /**
     * Index of the shown banner page, starting at the position extra; page index p maps to image
     * number wrapIndex(p + 1).
     */
    public int position;
    /**
     * Holder for banner pages, kept so the event listener can reuse it when it reloads all ten
     * pages.
     */
    public ImageHolder adapter;
    /**
     * Tips dialog, captured when it binds its data, so the delayed task in showRewardAd can
     * dismiss it.
     */
    public DialogLayer dialog;
    /**
     * Spinning icon of the tips dialog; its animation is cleared when the dialog starts
     * dismissing.
     */
    public ImageView rotateView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        position = getIntent().getIntExtra("position", 0);

        setupBanner();
        setupClicks();

        handleAdChange();
        // An event of type 0 rebuilds the banner with all ten images as for VIP users, removes the
        // ad icon and hides the VIP bar.
        registerEventListener(t -> {
            if (t.getType() == 0) {
                List<String> paths = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    paths.add(getIntent().getStringExtra("addr") + wrapIndex(i + 1) + ".jpg");
                }
                tv_download.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);

                banner_view.setPages(paths, adapter);
                banner_view.start();
                cl_up_vip.setVisibility(View.GONE);
            }
        });
    }

    /**
     * False while paused; the delayed task in showRewardAd checks it and starts no reward video
     * when the screen is not in front.
     */
    public boolean resumed = true;

    /**
     * Runs the callback at once for VIP users or for an image already in AD_image. Otherwise it
     * shows the tips dialog; 1500 ms later it dismisses the dialog and, if still resumed, shows
     * the reward video with a listener that logs an event and then runs the callback.
     */
    public final void showRewardAd(RewardSuccessListener rewardCallback) {
        if (app.isVipActive()) {
            rewardCallback.onRewardSuccessShow();
        } else {
            String target = getIntent().getStringExtra("addr") + wrapIndex(position + 1) + ".jpg";
            String imgList = PreferenceUtil.getString("AD_image", "");

            if (imgList.contains(target)) {
                rewardCallback.onRewardSuccessShow();
            } else {

                onSaveResult("020_.2.0.0_ad20");
                showAdTips("15~30s的视频结束后立马应用该来电秀");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != dialog && dialog.isShow()) {
                            dialog.dismiss();
                        }
                        if (!resumed) return;
                        RewardDialogs.showLoadingRewardVideo(ImageDetailActivity.this, 6, () -> {
                            onSaveResult("022_.2.0.0_ad22");
                            rewardCallback.onRewardSuccessShow();
                        });
                    }
                }, 1500);
            }
        }
    }


    /**
     * Shows a dialog that neither the back key nor an outside touch can cancel. When its data
     * binds, the dialog and its spinning icon are stored in fields, because the delayed dismiss
     * and the dismiss listener need them.
     */
    public final void showAdTips(String tips) {

        DialogLayer tipsDialog = DialogLayer.with(this);
        tipsDialog.contentView(R.layout.dialog_ad_tips);
        tipsDialog.cancelableOnTouchOutside(false);
        tipsDialog.cancelableOnBackKey(false);
        tipsDialog.onDismissListener(new Layer.OnDismissListener() {
            @Override
            public void onDismissed(DialogLayer dialog) {

            }

            @Override
            public void onDismissing(DialogLayer dialog) {
                if (rotateView != null) {
                    rotateView.clearAnimation();
                }
            }
        });

        tipsDialog.bindData(new Layer.DataBinder() {
            @Override
            public void bindData(DialogLayer dialog) {

                ImageDetailActivity.this.dialog = dialog;
                rotateView = dialog.getView(R.id.iv_rote);
                Animation rotateAnimation = AnimationUtils.loadAnimation(ImageDetailActivity.this, R.anim.anim_rotate);
                rotateAnimation.setFillAfter(true);
                rotateView.startAnimation(rotateAnimation);
            }
        });

        tipsDialog.show();
    }

    /**
     * Only write access is checked here, not read access.
     */
    public final boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Unlike CropActivity, either array being empty is enough to bail out; so is a denial.
        if (permissions.length <= 0 || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;

        // This request code belongs to the StoragePermissionCallback given from the download
        // click. A grant reruns the download: reward check, the image recorded once in AD_image,
        // then the save.
        if (requestCode == StoragePermissionCallback.REQUEST_CODE) {
            showRewardAd(() -> {
                String img = getIntent().getStringExtra("addr") + wrapIndex(position + 1) + ".jpg";
                if (!PreferenceUtil.getString("AD_image", "").contains(img)) {
                    PreferenceUtil.put("AD_image", PreferenceUtil.getString("AD_image", "") + img);
                }
                saveImageFromUrl(ImageDetailActivity.this, img);
            });
        }
    }

    /**
     * Sets the starting state. VIP users get no ad icon and no VIP bar; others see the bar, with
     * the ad icon shown only while the current image is not yet in AD_image.
     */
    private void handleAdChange() {
        if (app.isVipActive()) {
            tv_download.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            cl_up_vip.setVisibility(View.GONE);
        } else {
            String target = getIntent().getStringExtra("addr") + wrapIndex(position + 1) + ".jpg";
            String imgList = PreferenceUtil.getString("AD_image", "");

            if (!imgList.contains(target)) {
                Drawable adIcon = getResources().getDrawable(R.mipmap.icon_ad_black);
                tv_download.setCompoundDrawablesRelativeWithIntrinsicBounds(adIcon, null, null, null);
            } else {
                tv_download.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }

            cl_up_vip.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Maps image numbers 1 to 10 so the list starts at 8: 1, 2, 3 become 8, 9, 10; 4 to 7 stay; 8,
     * 9, 10 become 1, 2, 3. Values outside that range shift the same way, so 0 gives 7.
     */
    public final int wrapIndex(int i) {
        int index = i;
        if (i < 4) {
            index = i + 7;
        } else if (i > 7) {
            index = i - 7;
        }
        return index;
    }

    public final void setupBanner() {
        List<String> paths = new ArrayList<>();
        int num;
        // VIP users get all ten images. Others get five when the type extra is 0 or missing and
        // four otherwise, so with the mapping above their pages are 8, 9, 10, 4, plus 5 for type
        // 0.
        if (app.isVipActive()) {
            num = 10;
        } else {
            num = getIntent().getIntExtra("type", 0) == 0 ? 5 : 4;
        }
        for (int i = 0; i < num; i++) {
            paths.add(getIntent().getStringExtra("addr") + wrapIndex(i + 1) + ".jpg");
        }
        adapter = new ImageHolder();

        // The offscreen limit equals the page count, so every page stays created; the banner
        // starts on the page from the position extra.
        banner_view.setPages(paths, adapter).setOffscreenPageLimit(paths.size()).
                setBannerStyle(0).
                setBannerAnimation(CubeOutTransformer.class).
                setCurrentPage(position).start();
        banner_view.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The listener's position parameter shadows the field, so the field is set and
                // read through the outer instance.
                ImageDetailActivity.this.position = position;
                if (!app.isVipActive()) {
                    String target = getIntent().getStringExtra("addr") + wrapIndex(ImageDetailActivity.this.position + 1) + ".jpg";
                    String imgList = PreferenceUtil.getString("AD_image", "");
                    if (!(imgList.contains(target))) {
                        Drawable adIcon = getResources().getDrawable(R.mipmap.icon_ad_black);
                        tv_download.setCompoundDrawablesRelativeWithIntrinsicBounds(adIcon, null, null, null);
                    } else {
                        tv_download.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public final void setupClicks() {
        // Taps that isRapidCall flags are dropped. Without permission, download passes 30 plus the
        // stored main_position (30 when unset) to the permission dialog; otherwise it runs the
        // reward check, records the image once in AD_image, clears the ad icon and saves the
        // image.
        setClickListeners(new int[]{R.id.iv_back, R.id.iv_clear_vip, R.id.cl_up_vip, R.id.rtl_download}, v -> {
            if (isRapidCall()) {
                return;
            }
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.cl_up_vip:
                    RewardDialogs.showGetTimesDialog(ImageDetailActivity.this, getIntent().getStringExtra("mta"));
                    break;
                case R.id.iv_clear_vip:
                    cl_up_vip.setVisibility(View.GONE);
                    break;
                case R.id.rtl_download:
                    if (!hasStoragePermission()) {
                        RewardDialogs.showStoragePermissionDialog(ImageDetailActivity.this, PreferenceUtil.getInt("main_position", 0) + 30, new StoragePermissionCallback(ImageDetailActivity.this));
                    } else {
                        showRewardAd(() -> {
                            String img = getIntent().getStringExtra("addr") + wrapIndex(position + 1) + ".jpg";
                            // The contains test keeps AD_image from growing with the same URL when
                            // an image is downloaded again.
                            if (!PreferenceUtil.getString("AD_image", "").contains(img)) {
                                PreferenceUtil.put("AD_image", PreferenceUtil.getString("AD_image", "") + img);
                            }
                            tv_download.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                            saveImageFromUrl(ImageDetailActivity.this, img);
                        });
                    }
                    break;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Builds each banner page by inflating its layout and loading the image path with Glide,
     * center-cropped, at high priority and with all disk caching on.
     */
    public class ImageHolder implements BannerViewHolder<String> {

        @Override
        public View createView(Context context, int i, String path) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_image_detail, null);

            ImageView imageView = view.findViewById(R.id.iv_image);
            RequestOptions requestOptions = new RequestOptions().centerCrop().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);

            com.bumptech.glide.Glide.with(ImageDetailActivity.this).load(path).apply(requestOptions).into(imageView);
            return view;
        }
    }
}
