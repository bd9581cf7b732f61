/*
 * Shows a horizontal list of border colour swatches, with one of them marked as selected. Each row
 * shows the item's image resource and a frame that is visible only on the selected position. A tap
 * stores the new position, rebinds every row so that only the new choice keeps its frame, and
 * broadcasts the tapped item's colour to any registered receiver.
 */
package com.raldator.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldator.wallpaper.bean.BorderColorBean;
import com.p7d9.mks.s4o9.R;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class BorderColorAdapter extends RecyclerView.Adapter<BorderColorAdapter.ViewHolder> {
    public List<BorderColorBean> colorBeans;
    public Context context;
    /**
     * Starts at 0, so the first swatch is framed before any tap. It is the only selection state,
     * and it is not checked against the list size.
     */
    public int selectedPosition = 0;

    public BorderColorAdapter(Context context, List<BorderColorBean> colorBeans) {
        this.context = context;
        this.colorBeans = colorBeans;

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BorderColorBean bean = colorBeans.get(position);
        // The first and last rows get an 18dp outer padding, and the others get none. In a
        // one-item list only the first branch runs, so that row gets left padding but no right
        // padding.
        if (position == 0) {
            holder.itemView.setPadding(SizeUtils.dp2px(18), 0, 0, 0);
        } else if (position == colorBeans.size() - 1) {
            holder.itemView.setPadding(0, 0, SizeUtils.dp2px(18), 0);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
        holder.img_grid.setImageResource(bean.res);
        holder.img_frame.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

        // The position is taken at bind time, which is correct only while items are not inserted
        // or removed without a full rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // A full refresh is needed because both the old row and the new row must change
                // their frame visibility.
                notifyDataSetChanged();

                Intent intent = new Intent();
                intent.putExtra("BORDER_C", bean.color);
                intent.setAction("graphic_screenshot_cut_border_color");
                context.sendBroadcast(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        if (colorBeans == null) {
            return 0;
        }
        return colorBeans.size();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_border_color, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_frame)
        public ImageView img_frame;
        @BindView(R.id.img_grid)
        public ImageView img_grid;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
