/*
 * Shows the picker's photo grid and keeps the ordered list of selected file paths.
 * onBindViewHolder reads one row at a time by moving the shared cursor, loads a square thumbnail,
 * and in mode 1 draws the badge from the path's place in selected. toggle changes the selection
 * and reports it through OnPhotoClickListener. onPhotoTap reports the tap and fires a pending
 * SelectionCallback with every photo URI in the cursor. setMaxCount must be called before
 * selecting, because maxCount starts at 0 and toggle rejects every addition while size >=
 * maxCount.
 */
package app.ui.picker.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.wallpaper.bean.PhotoBean;
import com.raldator.wallpaper.widget.picker.SquareRelativeLayout;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.p7d9.mks.s4o9.R;

import java.util.ArrayList;

import app.ui.picker.loader.ImagePickerManager;
import app.ui.picker.loader.SelectionCallback;

/**
 * Photo grid of the picker over an ImageCursorLoader cursor. Each cell is a SquareRelativeLayout
 * tagged with its file path; the badge shows the photo's 1-based place in the selection and a
 * mask (view_checkbox) dims a selected photo.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

    /**
     * Host callbacks; toggle calls onPathChanged and onSelectionUpdated as a pair, and onPhotoTap
     * calls onPhotoClick.
     */
    public interface OnPhotoClickListener {
        /**
         * A cell's selection was toggled.
         */
        void onPathChanged(String path);

        /**
         * Called after a toggle, once the selection list is updated, so numbers can be refreshed.
         */
        void onSelectionUpdated(String path);

        void onPhotoClick(int position, PhotoBean photoBean, View view);
    }

    public Context context;
    public Cursor cursor;
    /**
     * 1 selects with the badges, 2 hides them (a tap picks the one photo).
     */
    public int mode;
    /**
     * Side length in pixels used to decode each thumbnail.
     */
    public int thumbSize;
    /**
     * The most photos that may be selected.
     */
    public int maxCount;
    /**
     * Order is meaningful: a path's index plus one is the number on its badge.
     */
    public ArrayList<String> selected = new ArrayList<>();
    public OnPhotoClickListener listener;
    public SelectionCallback selectionCallback;

    public PhotoAdapter(Context context, Cursor cursor, int mode, int rowCount) {
        this.context = context;
        this.cursor = cursor;
        this.mode = mode;
        // Example: a 1080 px screen with rowCount 4 gives 270 px thumbnails; a rowCount of 0 is
        // treated as 1, giving full-width decodes.
        this.thumbSize = ScreenUtils.getScreenWidth() / Math.max(rowCount, 1);
    }

    public void setOnItemListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * One-shot: the next photo tap reports the album's photo URIs to it, then it is dropped.
     */
    public void setSelectionCallback(SelectionCallback cb) {
        this.selectionCallback = cb;
    }

    /**
     * The previous cursor is not closed here; whoever created it must close it.
     */
    public void swapCursor(Cursor newCursor) {
        cursor = newCursor;
        notifyDataSetChanged();
    }

    public void setSelected(ArrayList<String> selection) {
        // The incoming list is copied, so later toggles don't change the caller's list; null
        // starts an empty selection.
        selected = selection == null ? new ArrayList<>() : new ArrayList<>(selection);
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelected() {
        // This is the live list, not a copy; changing it changes the badges on the next bind.
        return selected;
    }

    @Override
    public int getItemCount() {
        // A null cursor shows an empty grid.
        return cursor == null ? 0 : cursor.getCount();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // item_photo_picker's root must be a SquareRelativeLayout for this cast to succeed.
        SquareRelativeLayout layout = (SquareRelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_photo_picker, parent, false);
        layout.setPhotoView(ImagePickerManager.getInstance().getEngine().createImageView(context));
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding moves the shared cursor, as onPhotoTap does, so no code may rely on the cursor's
        // position between these calls.
        cursor.moveToPosition(position);
        PhotoBean photoBean = PhotoBean.valueOf(cursor);
        SquareRelativeLayout layout = holder.layout;
        String path = photoBean.getFilePath();
        layout.setTag(path);
        ImagePickerManager.getInstance().getEngine().loadSized(layout.photoView, photoBean.getUri(), thumbSize, thumbSize);
        // The position is read when tapped, so it stays correct after items move, while photoBean
        // is the one captured at bind.
        layout.setOnClickListener(v -> onPhotoTap(holder.getAdapterPosition(), photoBean, layout));
        // ll_checkbox, the badge's tap area, takes its own taps before the cell does.
        View checkArea = layout.findViewById(R.id.ll_checkbox);
        // In mode 2 the badge area is hidden and no badge number, mask or toggle listener is set
        // for the cell.
        if (mode == 2) {
            checkArea.setVisibility(View.GONE);
            return;
        }
        int index = selected.indexOf(path);
        // A selected photo at index 1 shows "2"; an unselected cell keeps its old text but is
        // shown unchecked.
        if (index >= 0) {
            layout.checkBox.setText(String.valueOf(index + 1));
        }
        layout.checkBox.setChecked(index >= 0, false);
        layout.checkBoxView.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
        // The listener captures this bind's path, so a recycled cell always toggles the photo it
        // now shows.
        checkArea.setOnClickListener(v -> toggle(path, layout));
    }

    /**
     * The listener hears the tap first; the pending callback is cleared before use, so it fires at
     * most once.
     */
    public final void onPhotoTap(int position, PhotoBean photoBean, View view) {
        if (listener != null) {
            listener.onPhotoClick(position, photoBean, view);
        }
        SelectionCallback cb = selectionCallback;
        if (cb == null) {
            return;
        }
        selectionCallback = null;
        ArrayList<Uri> uris = new ArrayList<>();
        // Every photo in the cursor is collected in cursor order, not just the selected ones; this
        // moves the cursor through all rows.
        for (int i = 0; i < getItemCount(); i++) {
            cursor.moveToPosition(i);
            uris.add(PhotoBean.valueOf(cursor).getUri());
        }
        if (uris.isEmpty()) {
            cb.onSelectionCleared();
        } else {
            cb.onSelectionChanged(uris);
        }
    }

    /**
     * Only the toggled cell is redrawn here. Removing a path shifts later badges, e.g. removing b
     * from [a, b, c] makes c's number 2, and other cells show this only after the host refreshes
     * them on onSelectionUpdated.
     */
    public final void toggle(String path, SquareRelativeLayout layout) {
        if (selected.contains(path)) {
            selected.remove(path);
            layout.checkBox.setChecked(false, true);
            layout.checkBoxView.setVisibility(View.GONE);
        } else {
            // 超过最多张数时不再选中
            if (selected.size() >= maxCount) {
                // A rejected addition leaves the selection unchanged and notifies no listener.
                ToastUtils.showShort(context.getString(R.string.max_num, maxCount));
                return;
            }
            selected.add(path);
            // A new path goes last, so its number is the new size, e.g. "3" when two were already
            // selected.
            layout.checkBox.setText(String.valueOf(selected.size()));
            layout.checkBox.setChecked(true, true);
            layout.checkBoxView.setVisibility(View.VISIBLE);
        }
        // Both callbacks run only when the selection actually changed.
        if (listener != null) {
            listener.onPathChanged(path);
            listener.onSelectionUpdated(path);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SquareRelativeLayout layout;

        public ViewHolder(@NonNull SquareRelativeLayout layout) {
            super(layout);
            this.layout = layout;
        }
    }
}
