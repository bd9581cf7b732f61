/*
 * Shows the images being spliced as a vertical stack of rows sized to each image, and lets the
 * user reorder them. In normal mode every row after the first is cut to a fraction of the first
 * row's height, so only a strip of it shows, and each row has a frame. In sort mode all rows are
 * capped at 68dp and show a drag handle instead of the frame. A touch on the handle passes the
 * holder to the drag listener, and moveItem then reorders the list to match. The mode, ratio and
 * frame flag are only read during binding.
 */
package com.raldator.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldator.wallpaper.bean.LineSplicingBean;
import app.drag.DragStateListener;
import com.p7d9.mks.s4o9.R;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.Collections;
import java.util.List;

public class LineSplicingAdapter extends RecyclerView.Adapter<LineSplicingAdapter.ViewHolder> {
    public List<LineSplicingBean> lineBeans;
    public Context context;
    /**
     * Set only when position 0 is bound. Other rows read whatever value is stored at that moment,
     * so they rely on row 0 having been bound first.
     */
    public int firstHeight;
    /**
     * Fraction of the first row's height that later rows may show in normal mode; it defaults to
     * 0.1.
     */
    public float heightRatio;
    public boolean sortMode;
    public DragStateListener dragListener;
    /**
     * When true, the frame is hidden in both modes, overriding the mode's setting.
     */
    public boolean frameHidden;

    public LineSplicingAdapter(Context context, List<LineSplicingBean> lineBeans) {
        this.context = context;
        this.lineBeans = lineBeans;
        this.heightRatio = 0.1f;
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }


    //移动完成后，数据重新排序
    public void moveItem(int fromIndex, int toIndex) {
        // Adjacent swaps shift the item one step at a time, so the items in between keep their
        // order. Moving 0 to 3 swaps (0,1), (1,2) and (2,3), which puts the old first item at
        // index 3 and moves the others up by one. If both indices are equal, no swap happens.
        if (fromIndex < toIndex) {
            for (int i = fromIndex; i < toIndex; i++) {
                Collections.swap(lineBeans, i, i + 1);
            }
        } else {
            for (int i = fromIndex; i > toIndex; i--) {
                Collections.swap(lineBeans, i, i - 1);
            }
        }
        notifyItemMoved(fromIndex, toIndex);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LineSplicingBean bean = lineBeans.get(position);
        if (position == 0) {
            firstHeight = bean.height;
        }
        // These params keep the full image size. A negative top margin is added only when the
        // visible part is capped.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bean.width, bean.height);
        holder.rl_main_line.setLayoutParams(new RelativeLayout.LayoutParams(bean.width, bean.height));

        if (!sortMode) {
            // Example: firstHeight 1000 and ratio 0.1 give a cap of 100. A 400px row gets a
            // 100px-tall main layout, and its line layout gets a top margin of -400+100 = -300, so
            // only its bottom 100px remains in view. Row 0 and rows at or under the cap are left
            // uncut.
            if (position != 0 && bean.height > firstHeight * heightRatio) {
                holder.rl_main_line.setLayoutParams(new RelativeLayout.LayoutParams(bean.width, (int) (firstHeight * heightRatio)));
                params.setMargins(0, (int) (-bean.height + firstHeight * heightRatio), 0, 0);
            }
            holder.rl_sort.setVisibility(View.GONE);
            holder.img_frame.setVisibility(View.VISIBLE);
        } else {
            // Sort mode uses a fixed 68dp cap that also applies to row 0, so all rows look alike
            // while they are dragged.
            if (bean.height > SizeUtils.dp2px(68)) {
                holder.rl_main_line.setLayoutParams(new RelativeLayout.LayoutParams(bean.width, SizeUtils.dp2px(68)));
                params.setMargins(0, (-bean.height) + SizeUtils.dp2px(68), 0, 0);
            }
            holder.rl_sort.setVisibility(View.VISIBLE);
            holder.img_frame.setVisibility(View.GONE);
        }
        holder.rl_line.setLayoutParams(params);
        // The listener is set again on every bind. dragListener must be set before a handle is
        // touched, otherwise the ACTION_DOWN branch fails.
        holder.rl_sort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The "move" flag is stored as true while a finger is down on the handle and
                // cleared on release; once a drag has taken the touch, DragTouchCallback.clearView
                // clears it when the drag ends.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下
                    SPUtils.getInstance().put("move", true);
                    dragListener.onDragStateChange(holder);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {//抬起
                    SPUtils.getInstance().put("move", false);
                }
                // Returning false leaves the event unconsumed, so views below the handle still
                // receive it.
                return false;
            }
        });
        if(frameHidden){
            holder.img_frame.setVisibility(View.GONE);
        }
        com.bumptech.glide.Glide.with(context).load(bean.path).into(holder.img_line);
    }

    public void setDragListener(DragStateListener dragListener) {
        this.dragListener = dragListener;
    }


    /**
     * This does not refresh the list, so the caller has to trigger a rebind for the new mode to
     * show.
     */
    public void setSortMode(boolean sortMode) {
        this.sortMode = sortMode;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (lineBeans == null) {
            return 0;
        }
        return lineBeans.size();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_line_splicing, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_line)
        public RelativeLayout rl_line;
        @BindView(R.id.rl_main_line)
        public RelativeLayout rl_main_line;
        @BindView(R.id.img_line)
        public ImageView img_line;
        @BindView(R.id.img_frame)
        public ImageView img_frame;
        @BindView(R.id.rl_sort)
        public RelativeLayout rl_sort;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
