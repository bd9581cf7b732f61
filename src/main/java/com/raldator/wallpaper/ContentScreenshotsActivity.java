/*
 * Takes a web address for a page screenshot, prefilled from the clipboard when it holds a link,
 * and starts ScreenshotsWebActivity with it. A keyboard-height watcher clears the field's focus
 * when the keyboard closes. The watcher is registered in initData and removed in onDestroy.
 */
package com.raldator.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;

import com.raldator.wallpaper.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.p7d9.mks.s4o9.R;

import app.reward.ClipboardUtil;
import app.ui.keyboard.KeyboardHeightWatcher;

/**
 * 内容截图：输入网址，开始后打开网页截屏页
 */
public class ContentScreenshotsActivity extends BaseActivity {

    @BindView(R.id.et_url)
    EditText et_url;

    /**
     * Kept as a field so onDestroy removes exactly the instance that was added.
     */
    private KeyboardHeightWatcher keyboardWatcher;

    @Override
    public int getLayoutId() {
        return R.layout.activity_content_screenshots;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 剪贴板里有链接时直接填入
        String clipboardUrl = ClipboardUtil.getClipboardUrl(this);
        // The caret goes to the end of the prefilled link so typing continues after it.
        if (!TextUtils.isEmpty(clipboardUrl)) {
            et_url.setText(clipboardUrl);
            et_url.setSelection(clipboardUrl.length());
        }
        // 键盘收起时输入框失去焦点
        keyboardWatcher = new KeyboardHeightWatcher(et_url, (showing, keyboardHeight, width, height) -> {
            if (!showing) {
                et_url.clearFocus();
            }
        });
        // The watcher is called on every global layout pass of the field's view tree and reports
        // the keyboard state each time.
        et_url.getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
        setClickListeners(new int[]{R.id.back_icon, R.id.tv_start, R.id.tv_help}, v -> {
            // A tap that follows another too quickly is ignored for all three buttons.
            if (isRapidCall()) {
                return;
            }
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.tv_start:
                    // 开始截屏
                    String url = et_url.getText().toString().trim();
                    // Only emptiness after trimming is checked; any other text is passed on
                    // unchanged.
                    if (TextUtils.isEmpty(url)) {
                        ToastUtils.showShort(getString(R.string.url_hint));
                        return;
                    }
                    // ScreenshotsWebActivity reads the address under the key "urlstr".
                    startActivity(new Intent(this, ScreenshotsWebActivity.class).putExtra("urlstr", url));
                    break;
                case R.id.tv_help:
                    // 使用帮助
                    startActivity(new Intent(this, ScreenshotsTipActivity.class));
                    break;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Both are checked before removal, because either may be null when onDestroy runs.
        if (et_url != null && keyboardWatcher != null) {
            et_url.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
        }
        super.onDestroy();
    }
}
