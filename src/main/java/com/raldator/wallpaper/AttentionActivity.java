/*
 * Reuses ContactUsActivity's setup, so back_icon still closes the page, and only the layout
 * differs.
 */
package com.raldator.wallpaper;

import com.p7d9.mks.s4o9.R;

/**
 * 关注我们页面：只展示关注方式，返回键关闭
 */
public class AttentionActivity extends ContactUsActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_attention;
    }
}
