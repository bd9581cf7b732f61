/*
 * Shows a static tip layout whose only handled click is the back icon, which finishes the
 * activity. Repeated rapid taps are dropped by isRapidCall, and the system back key is left to the
 * base class.
 */
package com.raldator.wallpaper;

import android.os.Bundle;
import android.view.View;

import com.raldator.wallpaper.base.BaseActivity;
import com.p7d9.mks.s4o9.R;

public class ScreenshotsTipActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_screenshots_tip;
    }

    @Override
    public void initData(Bundle bundle) {
        setClickListeners();

    }

    public void setClickListeners(){
        setClickListeners(new int[]{
                R.id.back_icon,
        }, view -> {
            if (isRapidCall()){
                return;
            }
            switch (view.getId()){
                case R.id.back_icon:
                    finish();
                    break;
            }
        });
    }

}
