/*
 * Shows one message scrolling sideways in a full-screen, landscape window. initBaseView reads the
 * msg, color and security extras that BarrageActivity.onDoneClick supplies. It then hands a
 * one-item list and the colour name to a BarrageAdapter on a horizontal RecyclerView and starts
 * scrollHandler, whose self-reposting message keeps nudging the list until onDestroy clears the
 * queue. The static bindBarrageWidth is shared with BarrageActivity to size a spacer view to the
 * display cutout.
 */
package com.raldator.barrage.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.barrage.R;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.barrage.common.util.BarrageAdapter;
import com.blankj.utilcode.util.SizeUtils;
import com.smarx.notchlib.NotchScreenManager;

import java.util.ArrayList;
import java.util.List;

public class BarragingActivity extends BFYBaseActivity {

    public RecyclerView noticeList;
    public List<String> messages;
    public String color;
    public ImageView backButton;

    /**
     * Sets the view's width to the right edge of the first rectangle reported by the callback when
     * the window has a notch and the list is non-empty. Otherwise it uses 10 dp.
     */
    public static void bindBarrageWidth(Activity activity, View view) {
        // Enables drawing into the cutout area before the notch info is requested.
        NotchScreenManager.getInstance().setDisplayInNotch(activity);
        NotchScreenManager.getInstance().getNotchInfo(activity, info -> {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // For example, a first cutout rectangle with a right edge of 120 px gives a width of
            // 120 px; with no cutout the width is 10 dp converted to pixels, which is 30 px at
            // density 3.
            layoutParams.width = info.hasNotch && info.notchRects.size() > 0 ? info.notchRects.get(0).right : SizeUtils.dp2px(10.0F);
            view.setLayoutParams(layoutParams);
        });
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_led;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        bindBarrageWidth(this, findViewById(R.id.ivNotch));
        backButton = findViewById(R.id.ivBack);
        noticeList = findViewById(R.id.user_notice);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getExtras returns null when the intent carries no extras, so this screen must be opened
        // with msg and color set.
        Bundle bundle = getIntent().getExtras();
        String msg = bundle.getString("msg");
        // The list always holds exactly one entry: the message with a trailing space.
        messages = new ArrayList<>();
        messages.add(msg + " ");
        color = bundle.getString("color");
        BarrageAdapter adapter = new BarrageAdapter();
        adapter.messages = messages;
        adapter.color = color;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        noticeList.setLayoutManager(linearLayoutManager);
        noticeList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        scrollHandler.sendEmptyMessageDelayed(0, 10);
        scrollHandler.sendEmptyMessageDelayed(1, 10);
        scrollHandler.sendEmptyMessageDelayed(2, 1000);
        // Passing the same value as flag and mask turns on FULLSCREEN without changing any other
        // window flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        findViewById(R.id.tvSecurity).setVisibility(
                SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security")) ? View.GONE : View.VISIBLE
        );
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message of this handler, which ends both repost
        // loops.
        scrollHandler.removeCallbacksAndMessages(null);
    }

    // Message 0 scrolls the list every 10 ms; message 1 only re-posts itself every 50 ms.
    public final Handler scrollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // If getScrollX reads 0, each tick scrolls the list 8 px horizontally and passes
                // getScrollY as the vertical amount, about 800 px per second at the 10 ms period.
                noticeList.scrollBy(noticeList.getScrollX() + 8, noticeList.getScrollY());
                // Re-posting keeps the loop running until onDestroy removes the messages. The
                // handler uses the main looper, so messages keep arriving until then.
                BarragingActivity.this.scrollHandler.sendEmptyMessageDelayed(0, 10);
            } else if (msg.what == 1) {
                BarragingActivity.this.scrollHandler.sendEmptyMessageDelayed(1, 50);
            }
        }
    };


}
