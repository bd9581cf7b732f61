/*
 * Builds a two-step consent flow with DialogLayer. The first dialog thanks the user and links the
 * user agreement and the privacy policy. Agreeing calls onAgree. Declining opens a second dialog
 * whose agree and decline buttons call onAgree or onDisagree. Both dialogs can be closed only by
 * their buttons. The links are AgreementLinkSpan instances that open the matching web page. They
 * share one static throttle that drops taps within 500 ms of the last accepted tap.
 */
package app.reward;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;

import com.raldator.wallpaper.app.app;
import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;
import com.p7d9.mks.s4o9.R;

import ui.dialog.layer.DialogLayer;
import ui.dialog.layer.Layer;
import ui.dialog.layer.LayerAnimations;

public class PrivacyDialogHelper {

    /**
     * 显示隐私政策对话框
     */
    public static void showPrivacyDialog(Context context, PrivacyCallback callback) {
        DialogLayer dialog = DialogLayer.with(context);
        // The layout must contain tvKnow, tvNotKnow, tvContent and the three tip views that the
        // handlers below look up.
        dialog.contentView(R.layout.dialog_tips);
        // Neither a tap outside nor the back key can close it.
        dialog.cancelableOnTouchOutside(false);
        dialog.cancelableOnBackKey(false);
        dialog.backgroundColorInt(context.getResources().getColor(R.color.color_000000_80));
        dialog.gravity(Gravity.CENTER);
        // A one-second animation is set only on this first dialog; the second one keeps
        // DialogLayer's default duration.
        dialog.animDuration(1000L);

        dialog.contentAnim(new Layer.AnimProvider() {
            @Override
            public Animator inAnim(View view) {
                return LayerAnimations.createInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return LayerAnimations.createOutAnim(view);
            }
        });

        // The callback runs before the dialog closes, so any UI it opens appears while this dialog
        // is still dismissing.
        dialog.onClick((holder, view) -> {
            callback.onAgree();
            holder.dismiss();
        }, R.id.tvKnow);

        dialog.onClick((holder, view) -> {
            // 重新显示政策对话框并带取消功能
            showWelcomeDialog((BaseActivity) context, callback);
            holder.dismiss();
        }, R.id.tvNotKnow);

        dialog.bindData(holder -> {
            SpannableStringBuilder span = new SpannableStringBuilder();
            span.append("感谢您使用");
            span.append(AppUtils.getAppName());
            span.append("!\n");
            span.append("为了更好的保护您的个人信息安全，希望您仔细阅读");
            span.append(createAgreementSpan(context, "《用户协议》", 1));
            span.append("和");
            span.append(createAgreementSpan(context, "《隐私政策》", 2));
            span.append("。如您同意隐私政策和用户服务协议，请点击\"同意并继续\"并开始使用我们的产品及服务。若点击\"不同意\"，则相关服务不可用。");

            // Both agreement spans are ClickableSpans inside tvContent, so taps on them are
            // handled here and not by the buttons.
            TextView tvContent = holder.getView(R.id.tvContent);
            // ClickableSpan receives taps only with LinkMovementMethod; the transparent highlight
            // hides the pressed-link background.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setHighlightColor(Color.TRANSPARENT);
            tvContent.setText(span);

            // The three tip views stay visible only when the app instance has its
            // applyInitPermission flag set.
            if (!app.getAppInstance().applyInitPermission) {
                holder.getView(R.id.tv_tips_1).setVisibility(View.GONE);
                holder.getView(R.id.tv_tips_2).setVisibility(View.GONE);
                holder.getView(R.id.tv_tips_3).setVisibility(View.GONE);
            }
        });
        dialog.show();
    }

    /**
     * Stops at the first permission not granted; an empty array returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 显示需同意协议后才能继续的提示对话框
     */
    public static void showWelcomeDialog(BaseActivity activity, PrivacyCallback callback) {
        DialogLayer dialog = DialogLayer.with(activity);
        // Unlike the first dialog, this one shows no tip views and has no way back to the first
        // dialog.
        dialog.contentView(R.layout.dialog_tips2);
        dialog.cancelableOnTouchOutside(false);
        dialog.cancelableOnBackKey(false);
        dialog.backgroundColorInt(ContextCompat.getColor(activity, R.color.color_000000_80));
        dialog.gravity(Gravity.CENTER);
        dialog.contentAnim(new Layer.AnimProvider() {
            @Override
            public Animator inAnim(View view) {
                return LayerAnimations.createInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return LayerAnimations.createOutAnim(view);
            }
        });

        dialog.bindData(holder -> {
            SpannableStringBuilder span = new SpannableStringBuilder();
            span.append("需同意");
            span.append(createAgreementSpan(activity, "《用户协议》", 1));
            span.append("和");
            span.append(createAgreementSpan(activity, "《隐私政策》", 2));
            span.append("后我们才能继续为您提供服务");

            TextView tvContent = holder.getView(R.id.tvContent);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setHighlightColor(Color.TRANSPARENT);
            tvContent.setText(span);
        });

        dialog.onClick(new Layer.OnViewClickListener() {
            @Override
            public void onClick(DialogLayer holder, View view) {
                // A tap refused by BaseActivity.isRapidCall leaves the dialog open with no
                // callback.
                if (BaseActivity.isRapidCall()) {
                    return; // 防快速点击
                }

                callback.onAgree();
                holder.dismiss();
            }
        }, R.id.tvKnow);

        dialog.onClick(new Layer.OnViewClickListener() {
            @Override
            public void onClick(DialogLayer holder, View view) {
                if (BaseActivity.isRapidCall()) {
                    return; // 防快速点击
                }

                // Only this button reaches onDisagree; the first dialog's decline button leads
                // here instead.
                callback.onDisagree();
                holder.dismiss();
            }
        }, R.id.tvNotKnow);

        dialog.show();
    }

    @NonNull
    public static SpannableString createAgreementSpan(Context context, String text, int type) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new AgreementLinkSpan(context,
                        context.getResources().getColor(R.color.color_371a07_100),
                        type),
                0,
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static class AgreementLinkSpan extends ClickableSpan {
        /**
         * Static, so one throttle is shared by every agreement link in both dialogs.
         */
        public static long lastClickTime;
        public Context context;
        public int color;
        public int type; // 1: 用户协议, 2: 隐私政策

        public AgreementLinkSpan(Context context, int color, int type) {
            this.context = context;
            this.color = color;
            this.type = type;
        }

        /**
         * A rejected tap does not move lastClickTime. Example: accepted at 1000 ms, a tap at 1300
         * is dropped and a tap at 1600 (600 ms later) is accepted.
         */
        public static synchronized boolean isFastClick() {
            long currentTime = System.currentTimeMillis();
            boolean isFast = (currentTime - lastClickTime) < 500;
            if (!isFast) {
                lastClickTime = currentTime;
            }
            return isFast;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (isFastClick()) {
                return; // 防快速点击
            }

            // 根据type决定打开哪个URL
            UrlType urlType = (type == 1) ? UrlType.UrlTypeUserAgreement : UrlType.UrlTypePrivacy;
            // The span's context must be a BFYBaseActivity for this cast to succeed.
            BFYMethod.openUrl((BFYBaseActivity) context, urlType);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Link color and underline are applied on top of the default link style, and any
            // shadow is cleared.
            ds.setColor(color);
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }
    }
}
