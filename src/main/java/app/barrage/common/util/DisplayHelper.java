/*
 * Pairs an Activity with an optional Listener; Listener declares no methods.
 */
package app.barrage.common.util;

import android.app.Activity;

/**
 * 弹幕页的显示辅助：持有页面和它的监听。
 */
public class DisplayHelper {
    public Activity activity;
    public Listener listener;

    public DisplayHelper(Activity activity) {
        this.activity = activity;
    }

    public interface Listener {
    }
}
