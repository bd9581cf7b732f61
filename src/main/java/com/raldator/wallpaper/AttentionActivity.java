package com.raldator.wallpaper;

import android.os.Bundle;

import com.raldator.wallpaper.base.BaseActivity;
import com.p7d9.mks.s4o9.R;

/**
 * 关注我们页面：只展示关注方式，返回键关闭
 */
public class AttentionActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_attention;
    }

    @Override
    public void initData(Bundle bundle) {
        setClickListeners(new int[]{R.id.back_icon}, view -> {
            if (isRapidCall()) {
                return;
            }
            finish();
        });
    }
}
