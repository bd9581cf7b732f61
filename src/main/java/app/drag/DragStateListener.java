/*
 * Contract for being told that a RecyclerView view holder's drag state has changed.
 */
package app.drag;

import androidx.recyclerview.widget.RecyclerView;

public interface DragStateListener {
    /**
     * 更新状态
     */
    public void onDragStateChange(RecyclerView.ViewHolder viewHolder);
}
