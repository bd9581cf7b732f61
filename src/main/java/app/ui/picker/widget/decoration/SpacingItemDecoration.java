package app.ui.picker.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.reward.ScreenUtil;

/**
 * Equal gaps between the grid cells: half a gap on every side of each cell.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Neighbouring cells each add 1dp, so inner gaps are 2dp and the outer edges 1dp.
     */
    public int halfSpacing = ScreenUtil.dpToPx(1);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The same offsets for every position, edges included.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
