/*
 * Counts down the second task's auto-claim: each tick writes the remaining whole seconds into
 * textView, and when it finishes online it plays reward type 4, just as that dialog's claim button
 * does.
 */
package app.reward;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import ui.dialog.layer.DialogLayer;

public class AutoClaimTimer extends CountDownTimer {
    public final TextView textView;
    public final TaskCountdownListener listener;
    public final DialogLayer dialog;

    public AutoClaimTimer(TaskCountdownListener listener, long millisInFuture, long countDownInterval, TextView textView, DialogLayer dialog) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
        this.textView = textView;
        this.dialog = dialog;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        textView.setText(millisUntilFinished / 1000 + "s后自动领取");
    }

    @Override
    public void onFinish() {
        // When offline it only shows a toast. The countdown is already over, so the dialog stays
        // open until the user taps it.
        if (!RewardDialogs.isNetworkAvailable(listener.activity)) {
            ToastUtils.showShort("网络连接异常！");
            return;
        }
        listener.activity.onSaveResult("014_.2.0.0_ad14");
        RewardDialogs.showRewardVideo(listener.activity, 4, () -> {
            dialog.dismiss();
            listener.activity.onSaveResult("016_.2.0.0_ad16");
            // listener.skipCountdown is always false whenever this timer exists, so the third task
            // also opens in countdown mode.
            RewardDialogs.showNextTaskDialog(listener.activity, listener.skipCountdown);
        });
    }
}
