/*
 * Collects a message and one of four colour choices, then opens BarragingActivity to show them.
 * init looks up the views and moves a single selectIcon image into whichever container is tapped.
 * currentPosition records which container holds it, and onDoneClick forwards that name as the
 * "color" extra along with the trimmed text. The security code given to start is kept in a static
 * field, forwarded on launch, and checked against the package name to decide whether tvSecurity is
 * shown.
 */
package com.raldator.barrage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.raldator.barrage.R;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.blankj.utilcode.util.ToastUtils;

import app.barrage.common.util.DisplayHelper;
import com.raldator.wallpaper.base.BaseActivity;

public class BarrageActivity extends BFYBaseActivity {
    /**
     * After init this is "first", "second", "third" or "four"; detachSelectIcon matches on these
     * exact strings, so any new value must be added there too.
     */
    public String currentPosition;
    public ImageView selectIcon;
    public ConstraintLayout firstContainer, secondContainer, thirdContainer, fourthContainer;
    public EditText inputText;
    /**
     * Static, so every instance shares it and it holds the value from the most recent start call;
     * init and onDoneClick read it instead of the intent extra.
     */
    public static String securityCode;

    public static void start(Context context, String securityInt) {
        Intent intent = new Intent(context, BarrageActivity.class);
        intent.putExtra("security", securityInt);
        securityCode = securityInt;
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_led_input;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Sizes the ivNotch view to the cutout's right edge, or to 10 dp when there is no cutout,
        // through the helper in BarragingActivity.
        BarragingActivity.bindBarrageWidth(this, findViewById(R.id.ivNotch));
        init();

        DisplayHelper.Listener currentListener = new DisplayHelper.Listener() {
        };
        // 开始监听
        DisplayHelper displayHelper = new DisplayHelper(BarrageActivity.this);
        displayHelper.listener = currentListener;
    }

    @Override
    public void initAnylayerShow() {

    }

    private void onBackClick(View view) {
        if (!BaseActivity.isRapidCall()) {
            finish();
        }
    }

    /**
     * Tapping the container that already holds the icon does nothing. Otherwise the icon leaves
     * its old container before currentPosition changes, then joins this one at child index 1 using
     * the shared square params from init.
     */
    private void onFirstClick(ConstraintLayout.LayoutParams params, View view) {
        if (!BaseActivity.isRapidCall()) {
            if (!currentPosition.equals("first")) {
                detachSelectIcon();
                currentPosition = "first";
                firstContainer.addView(selectIcon, 1, params);
            }
        }
    }

    /**
     * The text is checked after trimming, so input of only spaces shows the toast and launches
     * nothing; input "  hi " is sent as "hi".
     */
    private void onDoneClick(View view) {
        if (!BaseActivity.isRapidCall()) {
            if (inputText.getText().toString().trim().isEmpty()) {
                ToastUtils.showLong("请输入弹幕文字。");
                return;
            }
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            Intent intent = new Intent();
            intent.setClass(this, BarragingActivity.class);
            intent.putExtra("msg", inputText.getText().toString().trim());
            intent.putExtra("color", currentPosition);
            intent.putExtra("security", securityCode);
            startActivity(intent);
        }
    }

    private void onSecondClick(ConstraintLayout.LayoutParams params, View view) {
        if (!BaseActivity.isRapidCall()) {
            if (!currentPosition.equals("second")) {
                detachSelectIcon();
                currentPosition = "second";
                secondContainer.addView(selectIcon, 1, params);
            }
        }
    }

    private void onThirdClick(ConstraintLayout.LayoutParams params, View view) {
        if (!BaseActivity.isRapidCall()) {
            if (!currentPosition.equals("third")) {
                detachSelectIcon();
                currentPosition = "third";
                thirdContainer.addView(selectIcon, 1, params);
            }
        }
    }

    /**
     * The stored name is "four", not "fourth", to match the case in detachSelectIcon.
     */
    private void onFourthClick(ConstraintLayout.LayoutParams params, View view) {
        if (!BaseActivity.isRapidCall()) {
            if (!currentPosition.equals("four")) {
                detachSelectIcon();
                currentPosition = "four";
                fourthContainer.addView(selectIcon, 1, params);
            }
        }
    }

    /**
     * Reads currentPosition to find the old parent, so it has to run before the field is
     * reassigned; any other value, such as the initial "white", removes nothing.
     */
    public final void detachSelectIcon() {
        switch (currentPosition) {
            case "first":
                firstContainer.removeView(selectIcon);
                break;
            case "second":
                secondContainer.removeView(selectIcon);
                break;
            case "third":
                thirdContainer.removeView(selectIcon);
                break;
            case "four":
                fourthContainer.removeView(selectIcon);
                break;
            default:
                break;
        }
    }

    public final void init() {
        currentPosition = "white";
        firstContainer = findViewById(R.id.cl_first);
        secondContainer = findViewById(R.id.cl_second);
        thirdContainer = findViewById(R.id.cl_third);
        fourthContainer = findViewById(R.id.cl_four);
        inputText = findViewById(R.id.et_text);
        findViewById(R.id.ivBack).setOnClickListener(this::onBackClick);
        findViewById(R.id.tv_done).setOnClickListener(this::onDoneClick);

        selectIcon = new ImageView(this);
        selectIcon.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_barrage_select));
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                0);
        // Zero is ConstraintLayout's PARENT_ID, so the icon's top is pinned to its container's
        // top.
        params.topToTop = 0;
        // With height 0 and width MATCH_PARENT, the ratio makes the icon a square as wide as the
        // container.
        params.dimensionRatio = "1:1";
        // Index 1 needs the container to already hold at least one child, or ViewGroup throws
        // IndexOutOfBoundsException; every later move reuses this same params object.
        firstContainer.addView(selectIcon, 1, params);
        currentPosition = "first";
        firstContainer.setOnClickListener(view -> {
            onFirstClick(params, view);
        });
        secondContainer.setOnClickListener(view -> {
            onSecondClick(params, view);
        });
        thirdContainer.setOnClickListener(view -> {
            onThirdClick(params, view);
        });
        fourthContainer.setOnClickListener(view -> {
            onFourthClick(params, view);
        });

        // The warning view is hidden only when SecurityVerify accepts this package name with the
        // stored code.
        findViewById(R.id.tvSecurity).setVisibility(
                SecurityVerify.securityPackageName(getPackageName(), securityCode) ? View.GONE : View.VISIBLE
        );
    }

}
