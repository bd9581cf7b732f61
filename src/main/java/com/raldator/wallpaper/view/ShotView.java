/*
 * Shows a card whose background, and whose use label's text colour and background, setData
 * switches for positions 0, 1 and 2.
 */
package com.raldator.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.p7d9.mks.s4o9.R;

public class ShotView extends ConstraintLayout {
    public RelativeLayout mainLayout;
    public TextView useView;
    public Context context;

    public ShotView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_shot,this);
        this.context = context;
        mainLayout = findViewById(R.id.rtl_main);
        useView = findViewById(R.id.tv_use);
    }

    /**
     * Position 0 changes only the main background and leaves useView as inflated; positions 1 and
     * 2 also restyle useView, and any other position changes nothing. Earlier styling is not
     * reset, so calling setData(1) and then setData(0) keeps the purple label from position 1.
     */
    public void setData(int position) {
        switch (position) {
            case 0:
                mainLayout.setBackgroundResource(R.mipmap.background_shot);
                break;
            case 1:
                mainLayout.setBackgroundResource(R.mipmap.background_line_splicing);
                useView.setTextColor(context.getResources().getColor(R.color.color_915cba_100));
                useView.setBackgroundResource(R.drawable.background_shot_two);
                break;
            case 2:
                mainLayout.setBackgroundResource(R.mipmap.background_image_splitter);
                useView.setTextColor(context.getResources().getColor(R.color.color_4289b1_100));
                useView.setBackgroundResource(R.drawable.background_shot_three);
                break;
        }
    }
}
