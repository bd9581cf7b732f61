/*
 * Drives the album ListView. Call setup first: it binds the activity's LoaderManager and context
 * and installs an empty AlbumAdapter. Then startLoading runs AlbumCursorLoader, and each loader
 * callback swaps its cursor into the adapter. A click turns the clicked row into an AlbumBean,
 * marks it selected in the adapter and passes it to the listener.
 */
package app.ui.picker.loader;

import android.app.Activity;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raldator.wallpaper.bean.AlbumBean;

import app.ui.picker.adapter.AlbumAdapter;

public class AlbumListController extends LoaderHostBase implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

    public AlbumAdapter adapter;

    public interface OnAlbumSelectedListener {
        void onAlbumSelected(AlbumBean albumBean);
    }

    public int getLoaderId() {
        // Must differ from PhotoListController's id 1, since both can share one activity's
        // LoaderManager.
        return 2;
    }

    public OnAlbumSelectedListener listener;

    public void setup(Activity activityContext, ListView albumListView, OnAlbumSelectedListener listener) {
        attachActivity(activityContext);
        // The adapter starts with no cursor; onLoadFinished supplies the album rows.
        adapter = new AlbumAdapter(activityContext, null);
        this.listener = listener;

        albumListView.setAdapter(adapter);
        albumListView.setOnItemClickListener(this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    public void startLoading() {
        // If a loader with this id already exists, initLoader reuses it and its current data
        // instead of querying again.
        loaderManager.initLoader(getLoaderId(), null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Always returns the all-images album loader, whatever id or args are passed.
        return AlbumCursorLoader.createAllImagesLoader(context);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener, a click changes nothing, not even the adapter's selected album.
        if (listener != null) {
            // The adapter's item is the album cursor itself, moved to the clicked row, which
            // AlbumBean.valueOf then reads.
            Cursor cursor = (Cursor) parent.getItemAtPosition(position);
            AlbumBean album = AlbumBean.valueOf(cursor);
            adapter.setSelectedAlbum(album);
            listener.onAlbumSelected(album);
        }
    }


}
