/*
 * Shows a swipeable gallery of ranked wallpapers for the "title" extra and handles downloading the
 * selected one. The layout manager's selection listener keeps the index in position. Each download
 * check builds the image URL from categoryPrefix, rankingTitle and mapPosition(position+1).
 * Non-VIP users unlock an image by watching a reward ad, which appends its URL to the AD_image
 * preference string. A later contains check on that string then lets the same image download
 * without an ad. From the fifth item on, non-VIP users see an upgrade prompt instead of the
 * position label.
 */
package com.raldator.wallpaper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.wallpaper.app.app;
import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.p7d9.mks.s4o9.R;

import shared.core.main.adapter.RankingAdapter;
import app.reward.GalleryPageTransformer;
import app.reward.RewardSuccessListener;
import app.reward.RewardDialogs;
import app.reward.StoragePermissionCallback;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import ui.dialog.layer.DialogLayer;
import ui.dialog.layer.Layer;

public class RankingActivity extends BaseActivity {

    @BindView(R.id.rv_img)
    public RecyclerView rv_img;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.tv_position)
    public TextView tv_position;

    @BindView(R.id.tv_up_vip)
    public TextView tv_up_vip;

    @BindView(R.id.iv_image)
    public ImageView iv_image;

    @BindView(R.id.tv_download)
    public TextView tv_download;
    public RankingAdapter adapter;

    public String rankingTitle;

    /**
     * Zero-based index of the selected gallery item. The label shows position + 1.
     */
    public int position = 0;

    /**
     * Set by showAdTips' binder to the dialog being shown, so the delayed runnable in showRewardAd
     * can dismiss it.
     */
    public DialogLayer dialog;
    /**
     * The spinning icon inside the tips dialog. Its animation is cleared when that dialog starts
     * dismissing.
     */
    public android.widget.ImageView rotateImage;
    /**
     * False between onPause and onResume. The delayed ad start reads it and drops the ad while the
     * screen is not in front.
     */
    public boolean resumed = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ranking;
    }


    /**
     * Path segment placed between the base folder and the ranking title in each image URL.
     */
    public static String categoryPrefix = "分类/";


    // 将列表位置映射为图片序号
    public final int mapPosition(int p) {
        // Rotates 1-based indexes: 1 to 3 become 8 to 10, 4 to 7 stay the same, and 8 and above
        // drop by 7. Callers pass position+1, so position 0 maps to 8, position 3 to 4 and
        // position 7 to 1.
        if (p < 4) {
            return p + 8 - 1;
        } else {
            if (p > 7) {
                return p - 8 + 1;
            } else {
                return p;
            }
        }
    }

    @Override
    public void initData(Bundle bundle) {

        rankingTitle = getIntent().getStringExtra("title");
        tv_title.setText(rankingTitle);
        tv_position.setText(getResources().getString(R.string.ranking_position, 1));

        initRecycler();
        setClickListeners();

        // 权限
        if (app.isVipActive() || PreferenceUtil.getString("AD_image", "").contains("https://wallpaper-cdn.example/新壁纸大全精选/" + categoryPrefix + rankingTitle + "/" + mapPosition(position+1) + ".jpg")) {
            // The ad icon is removed for VIP users or when the first item's URL is already in
            // AD_image. Otherwise the download label gets the ad icon at its start.
            tv_download.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        } else {
            tv_download.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_ad_black), null, null, null);
        }
        // Event type 0 clears the ad icon, refreshes the adapter and restores the position label,
        // without rechecking VIP state or the current position.
        registerEventListener(event -> {
            if (event.getType() == 0) {
                tv_download.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                adapter.notifyDataSetChanged();
                tv_position.setVisibility(View.VISIBLE);
                tv_up_vip.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 展示激励广告
     *
     * @param callback 回调
     */
    public final void showRewardAd(RewardSuccessListener callback) {
        // The callback runs at once for VIP users or when the current image's URL is already in
        // AD_image. Otherwise the method logs the loading event and shows the tips dialog. After
        // 1500 ms it dismisses that dialog and, only if the activity is resumed, starts the reward
        // video. The callback runs only when the video reports success, so a paused screen never
        // reaches it.
        if (app.isVipActive()) {
            callback.onRewardSuccessShow();
            return;
        }

        if (PreferenceUtil.getString("AD_image", "").contains("https://wallpaper-cdn.example/新壁纸大全精选/" + categoryPrefix + rankingTitle + "/" + mapPosition(position+1) + ".jpg")) {
            callback.onRewardSuccessShow();
            return;
        }
        // 激励加载页
        onSaveResult("020_.2.0.0_ad20");
        showAdTips("15~30s的视频结束后立马应用该来电秀");
        // The runnable is posted to the calling thread's looper, and nothing in this class removes
        // it. Only the resumed check stops the ad once the delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShow()) {
                    dialog.dismiss();
                }
                if (!resumed) return;
                RewardDialogs.showLoadingRewardVideo(RankingActivity.this, 7, () -> {
                    onSaveResult("022_.2.0.0_ad22");
                    callback.onRewardSuccessShow();
                });
            }
        }, 1500);

    }


    /**
     * 广告tips
     *
     * @param content tips内容
     */
    public final void showAdTips(String content) {
        // The dialog cannot be closed by an outside touch or the back key. In this class it closes
        // when the runnable in showRewardAd dismisses it through the dialog field.
        DialogLayer dialog = DialogLayer.with(this);
        dialog.contentView(R.layout.dialog_ad_tips);
        dialog.cancelableOnTouchOutside(false);
        dialog.cancelableOnBackKey(false);

        dialog.onDismissListener(new Layer.OnDismissListener() {
            @Override
            public void onDismissed(DialogLayer dialog) {
            }

            @Override
            public void onDismissing(DialogLayer dialog) {
                if (rotateImage != null) {
                    rotateImage.clearAnimation();
                }
            }

        });

        dialog.bindData(new Layer.DataBinder() {
            @Override
            public void bindData(DialogLayer dialog) {
                // The shown dialog is published to the field at bind time, which the delayed
                // dismissal relies on.
                RankingActivity.this.dialog = dialog;
                rotateImage = dialog.getView(R.id.iv_rote);
                Animation rotateAnimation = AnimationUtils.loadAnimation(RankingActivity.this, R.anim.anim_rotate);
                // Keeps the last rotation frame when the animation ends.
                rotateAnimation.setFillAfter(true);
                rotateImage.startAnimation(rotateAnimation);
            }
        });

        dialog.show();
    }


    // 判断是否有存储相关权限
    public final boolean hasStoragePermission() {
        // Only the write permission decides the result.
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return writePermission == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Each click passes isRapidCall first. Back finishes the activity, and the upgrade label opens
     * the times dialog with an id chosen from the title. Download needs write permission and then
     * goes through showRewardAd.
     */
    public final void setClickListeners() {
        setClickListeners(new int[]{
                R.id.iv_back,
                R.id.rtl_download,
                R.id.tv_up_vip,
        }, view -> {

            if (isRapidCall()) {
                return;
            }

            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;


                case R.id.tv_up_vip:
                    // Titles not matched by the switch keep the default "001".
                    String vipId = "001";
                    switch (rankingTitle) {
                        case "清纯美女":
                            vipId = "001";
                            break;
                        case "杂志馆":
                            vipId = "002";
                            break;
                        case "D音爆款":
                            vipId = "003";
                            break;
                        case "心情壁纸":
                            vipId = "004";
                            break;
                    }

                    RewardDialogs.showGetTimesDialog(RankingActivity.this, vipId);
                    break;
                case R.id.rtl_download:
                    if (hasStoragePermission()) {
                        showRewardAd(() -> {
                            // The lambda reads position when the ad succeeds, not when the button
                            // was clicked. Swiping during the 1.5 s delay therefore changes which
                            // image is unlocked and saved. The URL is appended only when absent,
                            // so AD_image holds each URL once, with no separator between entries.
                            if (!PreferenceUtil.getString("AD_image", "").contains("https://wallpaper-cdn.example/新壁纸大全精选/" + categoryPrefix + rankingTitle + "/" + mapPosition(position+1) + ".jpg")) {
                                PreferenceUtil.put("AD_image", PreferenceUtil.getString("AD_image", "") + "https://wallpaper-cdn.example/新壁纸大全精选/" + categoryPrefix + rankingTitle + "/" + mapPosition(position+1) + ".jpg");
                            }
                            tv_download.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                            BaseActivity.saveImageFromUrl(this, "https://wallpaper-cdn.example/新壁纸大全精选/" + categoryPrefix + rankingTitle + "/" + mapPosition(position+1) + ".jpg");
                        });
                    } else {
                        // Here only the permission dialog is shown. The download resumes from
                        // onRequestPermissionsResult.
                        RewardDialogs.showStoragePermissionDialog(RankingActivity.this, 7,
                                new StoragePermissionCallback(RankingActivity.this));
                    }
                    break;
            }
        });
    }

    public final void initRecycler() {
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(0);
        layoutManager.setItemTransformer(new GalleryPageTransformer());
        layoutManager.attach(rv_img, 0);
        rv_img.setLayoutManager(layoutManager);

        adapter = new RankingAdapter(this, rankingTitle);
        rv_img.setAdapter(adapter);

        // Runs on each selection. It stores the index in the field that download and unlock checks
        // read, and shows it 1-based.
        layoutManager.setOnItemSelectedListener((recyclerView, item, position) -> {
            RankingActivity.this.position = position;
            tv_position.setText(getResources().getString(R.string.ranking_position, position + 1));


            // 未授权
            if (!app.isVipActive() && position >= 4) {
                tv_position.setVisibility(View.GONE);
                tv_up_vip.setVisibility(View.VISIBLE);
            } else {
                // VIP users keep the icon state set by initData and the event listener. Non-VIP
                // users get the icon that matches the selected image's unlock state.
                if (!app.isVipActive()) {
                    // 权限
                    if (PreferenceUtil.getString("AD_image", "").contains("https://wallpaper-cdn.example/新壁纸大全精选/" + categoryPrefix + rankingTitle + "/" + mapPosition(RankingActivity.this.position+1) + ".jpg")) {
                        tv_download.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    } else {
                        tv_download.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_ad_black), null, null, null);
                    }
                }
                tv_position.setVisibility(View.VISIBLE);
                tv_up_vip.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Repeats the download callback from setClickListeners. Only
        // StoragePermissionCallback.REQUEST_CODE is handled.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted result for code 196 leads to the ad; a denial does nothing.
        if (permissions.length > 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case StoragePermissionCallback.REQUEST_CODE:
                    showRewardAd(() -> {
                        if (!PreferenceUtil.getString("AD_image", "").contains("https://wallpaper-cdn.example/新壁纸大全精选/" + categoryPrefix + rankingTitle + "/" + mapPosition(position+1) + ".jpg")) {
                            PreferenceUtil.put("AD_image", PreferenceUtil.getString("AD_image", "") + "https://wallpaper-cdn.example/新壁纸大全精选/" + categoryPrefix + rankingTitle + "/" + mapPosition(position+1) + ".jpg");
                        }
                        tv_download.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                        BaseActivity.saveImageFromUrl(this, "https://wallpaper-cdn.example/新壁纸大全精选/" + categoryPrefix + rankingTitle + "/" + mapPosition(position+1) + ".jpg");
                    });
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read by the delayed runnable in showRewardAd before it starts the reward video.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }
}
