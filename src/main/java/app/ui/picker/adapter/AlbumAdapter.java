/*
 * Binds each album cursor row to a row view with its name, photo count and a 56 dp cover
 * thumbnail. The name is highlighted for the current album. setSelectedAlbum stores the choice and
 * forces every row to rebind so the highlight moves.
 */
package app.ui.picker.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.wallpaper.bean.AlbumBean;
import com.p7d9.mks.s4o9.R;

import java.io.File;

import app.reward.ScreenUtil;
import app.ui.picker.loader.ImagePickerManager;

/**
 * Album rows of the picker's album popup, one per AlbumCursorLoader row: cover, name and count.
 */
public class AlbumAdapter extends CursorAdapter {
    public AlbumBean selectedAlbum;

    public AlbumAdapter(Context context, Cursor cursor) {
        // Flags 0 registers no content observer, so new cursor data appears only when a cursor is
        // supplied again.
        super(context, cursor, 0);
    }

    public void setSelectedAlbum(AlbumBean album) {
        selectedAlbum = album;
        // Every visible row is rebound so the old highlight is cleared and the new one drawn.
        notifyDataSetChanged();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The row's AlbumBean is rebuilt from the cursor's current row on each bind.
        AlbumBean album = AlbumBean.valueOf(cursor);
        TextView nameView = view.findViewById(R.id.tv_album_name);
        nameView.setText(album.getDisplayName());
        // 当前相册高亮；未选过时"所有照片"算当前
        boolean current = selectedAlbum == null ? album.isAll() : selectedAlbum.getId().equals(album.getId());
        // Albums are matched by id, so a different AlbumBean object for the same album still
        // counts as current.
        nameView.setTextColor(context.getResources().getColor(current ? R.color.color_48baf3 : R.color.text_dark));
        ((TextView) view.findViewById(R.id.tv_album_count)).setText(String.valueOf(album.getCount()));
        // The cover is the album's newest existing file (its data column).
        int size = ScreenUtil.dpToPx(56);
        // The cover is decoded at a square of 56 dp in pixels, through the engine set up in
        // ImagePickerManager.
        ImagePickerManager.getInstance().getEngine().loadSized((ImageView) view.findViewById(R.id.iv_album_cover),
                Uri.fromFile(new File(album.getData())), size, size);
    }
}
