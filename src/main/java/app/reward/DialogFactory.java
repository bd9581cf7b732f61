/*
 * Builds a LoadingDialog in the loading_progress style with the given message, unshown; the caller
 * must show it.
 */
package app.reward;

import android.content.Context;

import com.wallpaper.mks.app.R;

public class DialogFactory {

    public static LoadingDialog createLoadingDialog(Context context, String message) {
        LoadingDialog progress = new LoadingDialog(context, R.style.loading_progress);
        progress.setMessage(message);
        return progress;
    }

}
