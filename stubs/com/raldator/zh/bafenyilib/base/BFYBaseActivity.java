// Stand-in for the maker's app SDK (bafenyilib) base activity (not served by any registry here):
// runs the subclass hooks in onCreate, binds views with ButterKnife, sets the status-bar look and
// keeps the swipe-back flag.
package com.raldator.zh.bafenyilib.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BFYBaseActivity extends AppCompatActivity {

    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();
    private Unbinder unbinder;

    public abstract int getBaseLayout();

    public abstract void onPrepareCreate();

    public abstract void initBaseView(Bundle savedInstanceState);

    public abstract void initAnylayerShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPrepareCreate();
        setContentView(getBaseLayout());
        unbinder = ButterKnife.bind(this);
        initBaseView(savedInstanceState);
        initAnylayerShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /** White status bar with dark icons. */
    public void setBarForWhite() {
        applyStatusBar(Color.WHITE, true);
    }

    /** Black status bar with light icons. */
    public void setBarForBlack() {
        applyStatusBar(Color.BLACK, false);
    }

    private void applyStatusBar(int color, boolean darkIcons) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /** Holds whether the swipe-to-close gesture is on. */
    public static class SwipeBackLayout {
        private boolean enableGesture = true;

        public void setEnableGesture(boolean enable) {
            enableGesture = enable;
        }
    }
}
