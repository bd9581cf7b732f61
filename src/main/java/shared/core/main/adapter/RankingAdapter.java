/*
 * Binds ten fixed gallery items for one ranking category. Each image address is built from the
 * activity's category prefix, the title, and activity.mapPosition of the 1-based position, then
 * loaded centre-cropped into the holder. A lock icon is shown on non-member items from position 4
 * on, using ImageListAdapter's ViewHolder with the item_ranking layout.
 */
package shared.core.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.p7d9.mks.s4o9.R;
import com.raldator.wallpaper.RankingActivity;
import com.raldator.wallpaper.app.app;

import app.adapter.ImageListAdapter;

/**
 * 排行榜画廊：分类下的 10 张壁纸，非会员从第 5 张（位置 4）起加锁。
 */
public class RankingAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {
    public RankingActivity activity;
    public String title;

    public RankingAdapter(RankingActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @NonNull
    @Override
    public ImageListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageListAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageListAdapter.ViewHolder holder, int position) {
        // Same address as the activity's download, so the item shown is the one saved.
        String url = "https://wallpaper-cdn.example/新壁纸大全精选/" + RankingActivity.categoryPrefix + title + "/" + activity.mapPosition(position + 1) + ".jpg";
        // Glide is tied to the activity, so loads follow its lifecycle.
        Glide.with(activity).load(url).apply(new RequestOptions().centerCrop()).into(holder.iv_image);
        // Membership is read at bind time, so a change shows only when items are bound again.
        holder.iv_lock.setVisibility(!app.isVipActive() && position >= 4 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // The count is fixed whatever the category holds.
        return 10;
    }
}
