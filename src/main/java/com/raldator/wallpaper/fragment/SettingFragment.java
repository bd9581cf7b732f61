/*
 * Drives the settings screen. initView fills the app name and a hidden version line, shows the
 * privacy dot and update badge from stored and remote values, and hooks a multi-tap gesture on the
 * host activity's csl_main view that reveals the version line. The click listener routes each row
 * to back, update check, contact, attention, terms or privacy. The privacy row also records the
 * remote policy value and posts an event that HomeFragment treats as a privacy change.
 * lastClickTime and clickCount hold the multi-tap counter's state.
 */
package com.raldator.wallpaper.fragment;

import static com.raldator.zh.bafenyilib.util.Enum.ShowUpdateType.ShowUpdateTypeNone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.raldator.wallpaper.AttentionActivity;
import com.raldator.wallpaper.ContactUsActivity;
import com.raldator.wallpaper.app.app;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.p7d9.mks.s4o9.R;

import module.core.common.AppConfig;
import com.raldator.wallpaper.base.BaseFragment;
import app.reward.MessageEvent;
import com.blankj.utilcode.util.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.tvVersionCode)
    public TextView tvVersionCode;
    @BindView(R.id.text_view_app_name)
    public TextView text_view_app_name;
    @BindView(R.id.iv_point)
    public ImageView iv_point;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;
    /**
     * Starts at 0, so the first tap lands outside the 400 ms window and resets the count.
     */
    public long lastClickTime;
    public int clickCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initView(Bundle bundle) {
        if (!PreferenceUtil.getString("PrivacyPolicy", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"))) {
            iv_point.setVisibility(View.VISIBLE);
        }
        // Produces "<version label> <versionName>/<rely version>", for example "Version 1.2.0/3"
        // for those three parts; the line is filled while invisible and shown only by the tap
        // gesture.
        tvVersionCode.setText(String.format("%s %s", getString(R.string.version), AppUtils.getAppVersionName()) + "/" + BFYMethod.getRelyVersion(AppConfig.relySource));
        text_view_app_name.setText(AppUtils.getAppName());
        tvVersionCode.setVisibility(View.INVISIBLE);
        updateNewUpdateVisibility();
        // Requires the host activity's layout to contain csl_main; otherwise findViewById returns
        // null and this line throws.
        requireActivity().findViewById(R.id.csl_main).setOnClickListener(v -> {
            if (checkRapidClicks()) {
                tvVersionCode.setVisibility(View.VISIBLE);
            }
        });
        setClickListeners();
        updateNewUpdateVisibility();
    }

    public final void setClickListeners() {
        addClickListener(new int[]{R.id.iv_back, R.id.push_update, R.id.push_contact, R.id.push_termsofuse, R.id.push_privacy, R.id.push_attention}, v -> {
            if (isFastClick()) return;
            switch (v.getId()) {
                case R.id.iv_back: // 返回
                    requireActivity().finish();
                    break;
                case R.id.push_update: // 检查更新
                    BFYMethod.getUpdateType(false, true, showUpdateType -> {
                        // Any update type other than none goes straight to updateApk.
                        if (showUpdateType == ShowUpdateTypeNone) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_latest_version));
                        } else {
                            BFYMethod.updateApk(requireContext());
                        }
                    });
                    break;
                case R.id.push_attention:
                    startActivity(new Intent(requireActivity(), AttentionActivity.class));
                    break;
                case R.id.push_contact: // 联系我们
                    startActivity(new Intent(requireActivity(), ContactUsActivity.class));
                    break;
                case R.id.push_termsofuse: // 使用协议
                    BFYMethod.openUrl((BFYBaseActivity) requireActivity(), UrlType.UrlTypeUserAgreement);
                    break;
                case R.id.push_privacy: // 隐私政策
                    // A remote value of "0" is not stored, yet the dot is hidden and the event
                    // posted either way.
                    if (!BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0").equals("0")) {
                        PreferenceUtil.put("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"));
                    }
                    iv_point.setVisibility(View.GONE);
                    EventBus.getDefault().post(new MessageEvent(1));
                    BFYMethod.openUrl((BFYBaseActivity) requireActivity(), UrlType.UrlTypePrivacy);
                    break;
            }
        });
    }

    // Returns true once five clicks have come in less than 400 ms of each other
    public final boolean checkRapidClicks() {
        // Traced: a tap after a gap of 400 ms or more sets the count to 0, and each later tap
        // within 400 ms of the one before adds one, so the sixth tap of an unbroken run returns
        // true and resets the count. Math.abs also counts a tap when the clock has moved back by
        // under 400 ms.
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastClickTime) < 400) {
            ++clickCount;
        } else {
            clickCount = 0;
        }
        lastClickTime = currentTime;
        if (clickCount >= 5) {
            clickCount = 0;
            return true;
        }
        return false;
    }

    public final void updateNewUpdateVisibility() {
        if (app.updateAvailable) {
            iv_new_update.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space in the layout, unlike HomeFragment, which uses
            // GONE.
            iv_new_update.setVisibility(View.INVISIBLE);
        }
    }

}
