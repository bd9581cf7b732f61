/*
 * Non-cancelable, untitled progress dialog built from the view_progress layout, with a message
 * line that can be updated. On screens classed as large or bigger it caps the window width at
 * 360dp, only when that is narrower than the display. Its spinner, an AnimationDrawable
 * background, is started whenever window focus changes. The tablet check is cached statically, so
 * the first dialog's configuration decides it for the whole process.
 */
package app.reward;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.p7d9.mks.s4o9.R;

public class LoadingDialog extends Dialog {
    /**
     * Assigned in initView, which the constructor calls, so the metric helpers can use it by the
     * time onCreate runs.
     */
    public Context context;

    public LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public TextView messageView;

    /**
     * A null Boolean means not yet computed; once set it is never recomputed, even if the
     * configuration changes.
     */
    public static Boolean isTablet;

    /**
     * Example: at densityDpi 480, 360dp becomes 360 * 3 = 1080 px.
     */
    public float dpToPx(float dp) {
        DisplayMetrics metrics = getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    public DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public final void initView(Context context) {
        setCancelable(false);
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.view_progress, null);
        messageView = view.findViewById(R.id.waiting_tv);
        this.context = context;
        setContentView(view);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public float getScreenWidth() {
        DisplayMetrics metrics = getDisplayMetrics();
        return metrics.widthPixels;
    }

    public final boolean checkTablet() {
        if (isTablet == null) {
            Configuration configuration = context.getResources().getConfiguration();
            isTablet = (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                    Configuration.SCREENLAYOUT_SIZE_LARGE;
        }
        return isTablet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Example: at 320 dpi, 360dp is 720 px; on a 1600 px wide screen the width becomes 720,
        // while on a screen 720 px or narrower it stays unchanged.
        if (checkTablet()) {
            int widthPx = (int) dpToPx(360);
            int screenWidth = (int) getScreenWidth();
            if (widthPx < screenWidth) {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.width = widthPx;
                getWindow().setAttributes(attributes);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on focus gain and on focus loss alike; the spinner's background in the layout must
        // be an AnimationDrawable for the cast to hold.
        ImageView imageView = findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    }
}
