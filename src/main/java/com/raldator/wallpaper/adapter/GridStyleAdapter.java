/*
 * Lists the grid-style choices in a horizontal row and tracks which one is selected. Binding sets
 * the edge padding, shows the frame and top-aligns the style container only on the selected row,
 * and sets each item's icon. A tap makes that row the selection, redraws all rows, and broadcasts
 * the item's column count, row count, rounding flag and aspect ratio under one action for a
 * receiver to apply.
 */
package com.raldator.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldator.wallpaper.bean.GridStyleBean;
import com.p7d9.mks.s4o9.R;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class GridStyleAdapter extends RecyclerView.Adapter<GridStyleAdapter.ViewHolder> {
    public List<GridStyleBean> styleBeans;
    public Context context;
    /**
     * Defaults to 0, so the first style starts out selected.
     */
    public int selectedPosition = 0;

    public GridStyleAdapter(Context context, List<GridStyleBean> styleBeans) {
        this.context = context;
        this.styleBeans = styleBeans;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GridStyleBean bean = styleBeans.get(position);
        // The outer edges get 15dp and the gaps get 1dp on each side. For example, a middle row
        // has 1dp left and 1dp right, giving a 2dp gap between neighbours. A single-item list
        // takes only the first branch, so it gets a 1dp right edge.
        if (position == 0) {
            holder.itemView.setPadding(SizeUtils.dp2px(15), 0, SizeUtils.dp2px(1), 0);
        } else if (position == styleBeans.size() - 1) {
            holder.itemView.setPadding(SizeUtils.dp2px(1), 0, SizeUtils.dp2px(15), 0);
        } else {
            holder.itemView.setPadding(SizeUtils.dp2px(1), 0, SizeUtils.dp2px(1), 0);
        }
        // Gravity is set in both branches because recycled rows would otherwise keep the alignment
        // of the item they showed before.
        if(position == selectedPosition){
            holder.img_frame.setVisibility(View.VISIBLE);
            holder.ll_style.setGravity(Gravity.TOP);
        }else{
            holder.ll_style.setGravity(Gravity.BOTTOM);
            holder.img_frame.setVisibility(View.GONE);
        }
        holder.img_grid.setImageResource(bean.iconRes);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured when the row was bound. The whole list is refreshed
                // so that the frame on the previous selection disappears.
                selectedPosition = position;
                notifyDataSetChanged();

                Intent intent = new Intent();
                intent.putExtra("NUM_X", bean.numX);
                intent.putExtra("NUM_Y", bean.numY);
                intent.putExtra("IS_ROUND", bean.isRound);
                intent.putExtra("ASPECT_RATIO", bean.aspectRatio);
                intent.setAction("graphic_screenshot_cut_grid_style");
                context.sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items.
        if (styleBeans == null) {
            return 0;
        }
        return styleBeans.size();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_style, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_frame)
        public ImageView img_frame;
        @BindView(R.id.img_grid)
        public ImageView img_grid;
        @BindView(R.id.ll_style)
        public LinearLayout ll_style;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
