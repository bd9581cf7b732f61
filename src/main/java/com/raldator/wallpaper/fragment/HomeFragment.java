/*
 * Builds the home screen from preferences, remote config and the shared app flags. initView sets
 * the privacy dot, click handlers, VIP-dependent views and update badge, then listens for events
 * that redraw the VIP views or hide the dot. Taps switch the host's tab, open settings, or open
 * the reward dialog when VIP is inactive. updateVipViews swaps the non-VIP banner and crown for
 * the two VIP banners.
 */
package com.raldator.wallpaper.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.raldator.wallpaper.MainActivity;
import com.raldator.wallpaper.SettingActivity;
import com.raldator.wallpaper.app.app;
import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.wallpaper.view.HomeBannerView;
import com.raldator.wallpaper.view.HomeHeaderView;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.p7d9.mks.s4o9.R;

import com.raldator.wallpaper.base.BaseFragment;
import app.reward.RewardDialogs;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.iv_pro)
    public ImageView iv_pro;
    @BindView(R.id.iv_point)
    public ImageView iv_point;
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.home_header_view)
    public HomeHeaderView home_header_view;
    @BindView(R.id.cl_home_banner_no_vip)
    public ConstraintLayout cl_home_banner_no_vip;
    @BindView(R.id.home_banner_vip_first)
    public HomeBannerView home_banner_vip_first;
    @BindView(R.id.home_banner_vip_second)
    public HomeBannerView home_banner_vip_second;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(Bundle bundle) {
        adjustStatusBar(iv_screen);
        // The dot shows when the locally stored PrivacyPolicy value differs from the remote one;
        // both default to "0", so with neither set they match and the dot stays hidden.
        if (!PreferenceUtil.getString("PrivacyPolicy", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"))) {
            iv_point.setVisibility(View.VISIBLE);
        }
        setClickListeners();
        // updateVipViews runs just after and sets iv_pro again, so iv_pro ends visible exactly
        // when VIP is inactive; the lasting effect of this branch is hiding the dot while ads show
        // outside review.
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
            iv_pro.setVisibility(View.VISIBLE);
            iv_point.setVisibility(View.GONE);
        } else {
            iv_pro.setVisibility(View.GONE);
        }
        updateVipViews();
        // Event types other than 0 and 1 are ignored.
        setEventListener(event -> {
            if (event.getType() == 0) { // VIP有无变化
                updateVipViews();
            } else if (event.getType() == 1) { // 隐私协议修改
                iv_point.setVisibility(View.GONE);
            }
        });
        if (app.updateAvailable) {
            iv_new_update.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the badge takes no layout space when no update is
            // known.
            iv_new_update.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    public final void setClickListeners() {
        // rtl_barrage and iv_setting have no bound field in this class and are handled only
        // through this listener.
        addClickListener(new int[]{R.id.rtl_barrage, R.id.iv_pro, R.id.iv_setting, R.id.home_header_view, R.id.cl_home_banner_no_vip}, v -> {
            if (isFastClick()) return;
            switch (v.getId()) {
                // Requires the host activity to be a MainActivity, otherwise the cast throws
                // ClassCastException.
                case R.id.rtl_barrage:
                    ((MainActivity) requireActivity()).setTab(2);
                    break;
                case R.id.iv_pro:
                case R.id.home_header_view: // VIP皇冠 ; 顶部VIP悬浮
                    // Shared by the crown and the header; the dialog opens only for non-VIP users,
                    // so VIP taps do nothing. The banner case below differs only in passing "011"
                    // instead of "010".
                    if (!app.isVipActive()) {
                        RewardDialogs.showGetTimesDialog((BaseActivity) requireActivity(), "010");
                    }
                    break;
                case R.id.iv_setting: // 设置
                    SettingActivity.start(requireActivity());
                    break;
                case R.id.cl_home_banner_no_vip: // VIP banner
                    if (!app.isVipActive()) {
                        RewardDialogs.showGetTimesDialog((BaseActivity) requireActivity(), "011");
                    }
                    break;
            }
        });
    }

    public final void updateVipViews() {
        if (app.isVipActive()) {
            iv_pro.setVisibility(View.GONE);
            cl_home_banner_no_vip.setVisibility(View.GONE);
            home_banner_vip_first.setVisibility(View.VISIBLE);
            home_banner_vip_second.setVisibility(View.VISIBLE);
        } else {
            iv_pro.setVisibility(View.VISIBLE);
            cl_home_banner_no_vip.setVisibility(View.VISIBLE);
            home_banner_vip_first.setVisibility(View.GONE);
            home_banner_vip_second.setVisibility(View.GONE);
        }

    }
}
