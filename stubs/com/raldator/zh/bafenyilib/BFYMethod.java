// Stand-in for the maker's app SDK (bafenyilib) BFYMethod (not served by any registry here): ads
// shown and no review state (so the membership check stays in force), no server answers (city
// check not-success, no update), reports kept nowhere, and agreement/privacy pages opened from an
// address held in a setting.
package com.raldator.zh.bafenyilib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

public final class BFYMethod {

    /** Settings (PreferenceUtil keys) holding the page addresses openUrl opens. */
    private static final String KEY_USER_AGREEMENT_URL = "user_agreement_url";
    private static final String KEY_PRIVACY_URL = "privacy_url";

    private BFYMethod() {
    }

    public interface TenseCityListener {
        void onResult(boolean success, boolean isShow, String title, String showCity);
    }

    public interface UpdateTypeListener {
        void onResult(ShowUpdateType showUpdateType);
    }

    public static boolean isShowAdState() {
        return true;
    }

    public static boolean isReviewState() {
        return false;
    }

    /** No city server: answers not-success. */
    public static void getTenseCity(String appId, String appSecret, String channel,
                                    final TenseCityListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(false, false, "", ""));
    }

    /** No update server: there is never a newer version. */
    public static void getUpdateType(boolean showToast, boolean manual, final UpdateTypeListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(ShowUpdateType.ShowUpdateTypeNone));
    }

    /** Nothing to download, since no update is ever offered. */
    public static void updateApk(Context context) {
    }

    public static String getRelyVersion(String relySource) {
        return relySource;
    }

    public static void setPhoneState(boolean phoneState) {
    }

    public static void report(Context context, String info) {
    }

    /** Opens the page whose address is held in the setting for this type; an empty setting does nothing. */
    public static void openUrl(BFYBaseActivity activity, UrlType urlType) {
        String key = urlType == UrlType.UrlTypePrivacy ? KEY_PRIVACY_URL : KEY_USER_AGREEMENT_URL;
        String url = PreferenceUtil.getString(key, "");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
            // no browser to show the page
        }
    }
}
