/*
 * Drag-only ItemTouchHelper callback for a LineSplicingAdapter list. Items move in all four
 * directions and cannot be swiped. Each drag step passes the from and to adapter positions to
 * adapter.moveItem. The dragged row is drawn at half opacity from selection until clearView, which
 * also resets the shared "move" preference flag.
 */
package app.drag;

import android.content.Context;
import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.raldator.wallpaper.adapter.LineSplicingAdapter;

public class DragTouchCallback extends ItemTouchHelper.Callback {
    public LineSplicingAdapter adapter;
    /**
     * The context argument is not stored; only the adapter is kept, and onMove writes every
     * reorder to it.
     */
    public DragTouchCallback(Context context, LineSplicingAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are 0, so the helper never reports a swipe, and the empty onSwiped is never
        // reached.
        final int dragFlags=ItemTouchHelper.UP |ItemTouchHelper.LEFT| ItemTouchHelper.RIGHT |ItemTouchHelper.DOWN;
        final int swipeFlags=  0;
        return makeMovementFlags(dragFlags,swipeFlags);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        final int fromPosition=source.getAdapterPosition();
        final int toPosition=target.getAdapterPosition();
        // getAdapterPosition returns NO_POSITION (-1) for a holder that is being removed or laid
        // out; returning false leaves both items where they are.
        if (fromPosition < 0 || toPosition < 0){
            return false;
        }
        // Returning true tells the helper the move happened, so it keeps dragging from the new
        // slot; for example, dragging row 2 over row 3 calls moveItem(2, 3).
        adapter.moveItem(fromPosition,toPosition);
        return true;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // For ACTION_STATE_DRAG the helper always passes the selected holder, so viewHolder is not
        // null here; for ACTION_STATE_IDLE it is null and is skipped.
        if(actionState==ItemTouchHelper.ACTION_STATE_DRAG){
            viewHolder.itemView.setAlpha(0.5f);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView( RecyclerView recyclerView,  RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setAlpha(1f);
        // The drag took the touch from the handle, so its release never reaches the handle's
        // listener; the "move" flag that listener set is cleared here.
        SPUtils.getInstance().put("move", false);
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Defers to the default drawing; no overlay is painted on top of the dragged child.
        super.onChildDrawOver(c, recyclerView, viewHolder,  dX, dY, actionState, isCurrentlyActive);
    }
}
