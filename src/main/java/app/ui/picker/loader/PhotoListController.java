/*
 * Drives the photo grid for one album. setup binds the activity, builds a PhotoAdapter with mode
 * and row count, and attaches it to the RecyclerView. loadAlbum or restartAlbum pass the album
 * through Bundle args to onCreateLoader, which builds an ImageCursorLoader. The finished cursor is
 * swapped into the adapter. Selection state and limits are held by the adapter, so every
 * adapter-backed method needs setup to have run.
 */
package app.ui.picker.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.wallpaper.bean.AlbumBean;
import com.p7d9.mks.s4o9.R;

import java.util.ArrayList;

import app.ui.picker.adapter.PhotoAdapter;

public class PhotoListController extends LoaderHostBase {

    public PhotoAdapter adapter;

    /**
     * Loader id 1, kept distinct from the album list's id 2.
     */
    public int getLoaderId() {
        return 1;
    }

    /**
     * Calls the adapter, so it works only after setup.
     */
    public void setMaxCount(int maxCount) {
        adapter.setMaxCount(maxCount);
    }

    public void setup(@NonNull Activity activityContext, @NonNull RecyclerView recyclerView,
                      PhotoAdapter.OnPhotoClickListener pickerCallback, int maxCount, int rowCount, int mode) {
        attachActivity(activityContext);
        adapter = new PhotoAdapter(activityContext, null, mode, rowCount);
        adapter.setOnItemListener(pickerCallback);
        adapter.setMaxCount(maxCount);
        recyclerView.setAdapter(adapter);
    }

    public void selectAllAlbum(Context context) {
        // The "all" album has cover id -1, an empty path and count 0. ImageCursorLoader treats it
        // as having no bucket filter.
        loadAlbum(new AlbumBean(AlbumBean.ALBUM_ID_ALL, -1, context.getString(R.string.system_album), 0, ""));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    public void loadAlbum(AlbumBean album) {
        Bundle args = new Bundle();
        args.putParcelable("ARGS_ALBUM", album);
        // initLoader ignores new args when loader 1 already exists. Switching to another album
        // therefore needs restartAlbum.
        loaderManager.initLoader(getLoaderId(), args, this);
    }

    public void setSelectionCallback(SelectionCallback cb) {
        adapter.setSelectionCallback(cb);
    }

    public void setSelected(ArrayList<String> selection) {
        adapter.setSelected(selection);
    }

    public ArrayList<String> getSelected() {
        return adapter.getSelected();
    }

    public void restartAlbum(AlbumBean album) {
        Bundle args = new Bundle();
        args.putParcelable("ARGS_ALBUM", album);
        // Discards any existing loader 1 and builds a new one from these args.
        loaderManager.restartLoader(getLoaderId(), args, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        AlbumBean album = args.getParcelable("ARGS_ALBUM");
        // With no album in the args, no loader is created.
        if (album == null) {
            return null;
        }
        return ImageCursorLoader.createForAlbum(context, album);
    }
}
