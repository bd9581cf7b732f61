package com.raldator.wallpaper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.p7d9.mks.s4o9.R;

/**
 * Holder with bound fields only; it passes its item view to its parent, and the binding fills the
 * fields from a view given separately.
 */
public class PickerBottomAdapter$ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.img_content)
    public RoundedImageView img_content;
    @BindView(R.id.img_del)
    public ImageView img_del;
    @BindView(R.id.img_frame)
    public ImageView img_frame;
    @BindView(R.id.ll_picker)
    public LinearLayout ll_picker;
    @BindView(R.id.rl_picker)
    public RelativeLayout rl_picker;

    protected PickerBottomAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}
