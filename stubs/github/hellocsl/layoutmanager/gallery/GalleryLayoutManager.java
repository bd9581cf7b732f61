// Stand-in for the gallery layout manager library (not served by any registry here): a
// LinearLayoutManager whose items snap to the centre of the RecyclerView (a LinearSnapHelper, with
// padding on both ends so the first and last items can be centred too). Each layout and scroll
// hands every item and its distance from the centre (in item sizes) to the ItemTransformer, and the
// listener hears when the centred item changes.
package github.hellocsl.layoutmanager.gallery;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryLayoutManager extends LinearLayoutManager {

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private ItemTransformer transformer;
    private OnItemSelectedListener selectedListener;
    private int pendingPosition = RecyclerView.NO_POSITION;
    private int selectedPosition = RecyclerView.NO_POSITION;
    private boolean paddingPosted;

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void setItemTransformer(ItemTransformer transformer) {
        this.transformer = transformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    /** Becomes the RecyclerView's layout manager and centres the item at this position. */
    public void attach(RecyclerView recyclerView, int position) {
        this.recyclerView = recyclerView;
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        pendingPosition = position;
        scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (getChildCount() == 0 || fixPadding()) {
            return;
        }
        transformItems();
        if (recyclerView == null || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            checkSelection();
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformItems();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformItems();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            checkSelection();
        }
    }

    private boolean horizontal() {
        return getOrientation() == HORIZONTAL;
    }

    /**
     * Pads both ends by half the free space around an item, so an item laid at the start sits in
     * the centre. Returns true while a padding change is pending (a new layout follows it).
     */
    private boolean fixPadding() {
        if (recyclerView == null) {
            return false;
        }
        if (paddingPosted) {
            return true;
        }
        View child = getChildAt(0);
        final int edge = horizontal()
                ? Math.max(0, (getWidth() - child.getMeasuredWidth()) / 2)
                : Math.max(0, (getHeight() - child.getMeasuredHeight()) / 2);
        final RecyclerView rv = recyclerView;
        boolean right = horizontal()
                ? rv.getPaddingLeft() == edge && rv.getPaddingRight() == edge
                : rv.getPaddingTop() == edge && rv.getPaddingBottom() == edge;
        if (right) {
            return false;
        }
        final int target = pendingPosition != RecyclerView.NO_POSITION ? pendingPosition : centredPosition();
        paddingPosted = true;
        rv.post(() -> {
            paddingPosted = false;
            if (horizontal()) {
                rv.setPadding(edge, rv.getPaddingTop(), edge, rv.getPaddingBottom());
            } else {
                rv.setPadding(rv.getPaddingLeft(), edge, rv.getPaddingRight(), edge);
            }
            if (target != RecyclerView.NO_POSITION) {
                scrollToPositionWithOffset(target, 0);
            }
        });
        return true;
    }

    private int centredPosition() {
        View view = snapHelper.findSnapView(this);
        return view == null ? RecyclerView.NO_POSITION : getPosition(view);
    }

    private void transformItems() {
        if (transformer == null) {
            return;
        }
        float centre = horizontal()
                ? getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f
                : getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCentre;
            int size;
            if (horizontal()) {
                childCentre = (child.getLeft() + child.getRight()) / 2f;
                size = child.getWidth();
            } else {
                childCentre = (child.getTop() + child.getBottom()) / 2f;
                size = child.getHeight();
            }
            float fraction = size == 0 ? 0f : (childCentre - centre) / size;
            transformer.transformItem(this, child, fraction);
        }
    }

    private void checkSelection() {
        View view = snapHelper.findSnapView(this);
        if (view == null) {
            return;
        }
        int position = getPosition(view);
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        pendingPosition = RecyclerView.NO_POSITION;
        if (selectedListener != null) {
            selectedListener.onItemSelected(recyclerView, view, position);
        }
    }
}
