/*
 * Shows a header whose only behaviour is on the VIP description: tapping it shows a short toast
 * when no active network is available, and does nothing otherwise.
 */
package com.raldator.wallpaper.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.p7d9.mks.s4o9.R;

public class HomeHeaderView extends ConstraintLayout {
    public TextView vipDescView;

    public HomeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_home_header, this);
        ConstraintLayout clVip = findViewById(R.id.cl_vip_bottom);
        vipDescView = findViewById(R.id.tv_desc_vip);
        TextView tvVipEndTime = findViewById(R.id.tv_vip_end_time);

        // Connectivity is checked on each click, not once at construction, so the toast reflects
        // the current state.
        vipDescView.setOnClickListener(view -> {
            if (!isNetworkAvailable(context)) {
                ToastUtils.showShort("网络连接异常！");
            }
        });
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise returns the
     * active network's isAvailable() value.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }
}
