/*
 * Shows a fixed grid of 10 numbered wallpapers from one remote folder and routes each tap either
 * to the full-screen viewer or to the membership prompt. onBindViewHolder builds each cell's image
 * address from addr and wrapIndex, and decides whether the cell is locked from the member flag and
 * the free count for type. The click handler checks membership again when tapped, then passes
 * position, addr, type and an entry code ("mta") to ImageDetailActivity.
 */
package app.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.p7d9.mks.s4o9.R;
import com.raldator.wallpaper.ImageDetailActivity;
import com.raldator.wallpaper.app.app;
import com.raldator.wallpaper.base.BaseActivity;

import app.reward.RewardDialogs;

/**
 * 两列壁纸网格：地址下编号的 10 张图片，点击打开 ImageDetailActivity。
 * Non-members may open as many images as ImageDetailActivity shows them (5 for type 0, 4 for
 * type 1); the others carry a lock and open the membership prompt instead.
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {
    public BaseActivity activity;
    public String title;
    /**
     * Full prefix of the numbered images; ImageDetailActivity appends "<n>.jpg" to it.
     */
    public String addr;
    public int type;

    /**
     * addr must end in a slash or a title for the numbered file names to land inside the folder;
     * the title is appended with a trailing slash only when it is non-empty.
     */
    public ImageListAdapter(BaseActivity activity, String title, String addr, int type) {
        this.activity = activity;
        this.title = title;
        // 合集按标题分目录，限时免费没有标题
        this.addr = "https://storage.example/新壁纸大全精选/" + addr + (TextUtils.isEmpty(title) ? "" : title + "/");
        this.type = type;
    }

    /**
     * 与 ImageDetailActivity.wrapIndex 相同：1~3 对应 8~10，8~10 对应 1~3，所以第一张是合集封面 8.jpg。
     */
    public final int wrapIndex(int i) {
        // Positions 0–9 become i = 1–10, giving the files 8, 9, 10, 4, 5, 6, 7, 1, 2, 3 in that
        // order; e.g. i = 2 gives 9 and i = 9 gives 2.
        if (i < 4) {
            return i + 7;
        } else if (i > 7) {
            return i - 7;
        }
        return i;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Cells are centre-cropped, and the file number comes from wrapIndex, not from the
        // position itself.
        Glide.with(activity).load(addr + wrapIndex(position + 1) + ".jpg").apply(new RequestOptions().centerCrop()).into(holder.iv_image);
        int freeCount = type == 0 ? 5 : 4;
        // Locking is decided at bind time, so the lock icon only updates when the cell is bound
        // again after membership changes.
        boolean locked = !app.isVipActive() && position >= freeCount;
        holder.iv_lock.setVisibility(locked ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(v -> {
            // A tap that follows another too quickly is ignored.
            if (BaseActivity.isRapidCall()) {
                return;
            }
            // 免费页用自己的开通入口编号，合集沿用首页横幅传来的编号
            String mta = type == 1 ? "013" : activity.getIntent().getStringExtra("mta");
            // Membership is checked again at tap time, so a cell still showing a lock opens
            // normally once membership is active.
            if (!app.isVipActive() && position >= freeCount) {
                RewardDialogs.showGetTimesDialog(activity, mta);
                return;
            }
            Intent intent = new Intent(activity, ImageDetailActivity.class);
            // The grid position is sent, not the wrapped file number; ImageDetailActivity applies
            // its own wrapIndex.
            intent.putExtra("position", position);
            intent.putExtra("addr", addr);
            intent.putExtra("type", type);
            intent.putExtra("mta", mta);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 10 and must match the file numbers 1–10 that wrapIndex produces.
        return 10;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView iv_image;
        public ImageView iv_lock;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_lock = itemView.findViewById(R.id.iv_lock);
        }
    }
}
