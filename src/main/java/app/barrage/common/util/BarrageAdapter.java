/*
 * Feeds a scrolling barrage: a RecyclerView holding a message list that appears endless. Each
 * row's text is chosen by position modulo the list size. Each row is coloured from the swatch key
 * in color.
 */
package app.barrage.common.util;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.barrage.R;

import java.util.List;

/**
 * 弹幕列表：消息首尾相接无限重复，颜色由输入页选中的色块决定。
 */
public class BarrageAdapter extends RecyclerView.Adapter<BarrageAdapter.ViewHolder> {
    public List<String> messages;
    /**
     * Key of the picked swatch: "first", "second", "third" or "four".
     */
    public String color;

    /**
     * The swatch colours of activity_led_input; an unknown key gives white.
     */
    public final int textColor() {
        // Both a missing key and an unrecognised key fall back to white.
        if (color == null) {
            return Color.WHITE;
        }
        switch (color) {
            case "first":
                return 0xFFFF3B30;
            case "second":
                return 0xFFFFC05A;
            case "third":
                return 0xFF00C828;
            case "four":
                return 0xFF48BAF3;
            default:
                return Color.WHITE;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_barrage, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With three messages, position 7 shows messages.get(1); the count is zero for an empty
        // list, so the modulo never divides by zero.
        holder.tv_barrage.setText(messages.get(position % messages.size()));
        // The colour is read at each bind, so after color changes, visible rows keep the old
        // colour until rebound.
        holder.tv_barrage.setTextColor(textColor());
    }

    @Override
    public int getItemCount() {
        // 无限循环滚动
        return messages == null || messages.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_barrage;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_barrage = itemView.findViewById(R.id.tv_barrage);
        }
    }
}
