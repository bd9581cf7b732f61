/*
 * Binds the second task dialog's tv_open label. When skipCountdown is false, it starts a 5-second
 * AutoClaimTimer through the shared timer field in RewardDialogs.
 */
package app.reward;

import android.widget.TextView;

import com.raldator.wallpaper.base.BaseActivity;
import com.p7d9.mks.s4o9.R;

import ui.dialog.layer.DialogLayer;
import ui.dialog.layer.Layer;

public final class TaskCountdownListener implements Layer.DataBinder {
    public final boolean skipCountdown;
    public final BaseActivity activity;

    public TaskCountdownListener(boolean skipCountdown, BaseActivity activity) {
        this.skipCountdown = skipCountdown;
        this.activity = activity;
    }

    @Override
    public void bindData(DialogLayer dialog) {
        final TextView textView = dialog.getView(R.id.tv_open);

        if (!skipCountdown) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            textView.setText("5s后自动领取");
            // Storing the timer in the shared field lets that dialog's close and claim handlers
            // cancel it. The timer reads activity and skipCountdown back from this object.
            RewardDialogs.setTimer(new AutoClaimTimer(this, 5000, 1000, textView, dialog));
            RewardDialogs.getTimer().start();
        }
    }
}
