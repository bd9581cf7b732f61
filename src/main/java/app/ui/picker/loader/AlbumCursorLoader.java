/*
 * Builds an album list from the MediaStore image table. It runs the image query and groups the
 * rows by bucket id. It returns a new cursor in the albumProjection layout. The first row is an
 * "all images" album with the total count and the newest existing file as cover. After it comes
 * one row per bucket that has at least one file present on disk. Counts include only rows whose
 * DATA path exists, as FileUtil.fileExists reports.
 */
package app.ui.picker.loader;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.raldator.wallpaper.bean.AlbumBean;
import com.p7d9.mks.s4o9.R;

import app.reward.FileUtil;

public class AlbumCursorLoader extends CursorLoader {
    public static final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Output columns. "count" is not a MediaStore column; this loader fills it in itself.
     */
    public static final String[] albumProjection = new String[]{
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            "count"
    };

    /**
     * Columns the underlying MediaStore query actually requests.
     */
    public static final String[] imageProjection = new String[]{
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA
    };

    /**
     * Selects images whose size is above 0 or unknown, newest taken first.
     */
    public static CursorLoader createAllImagesLoader(Context context) {
        return new AlbumCursorLoader(context, imageProjection, MediaStore.Images.Media.SIZE + "> ? or " +
                MediaStore.Files.FileColumns.SIZE + " is null",
                new String[]{"0"}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
    }


    public AlbumCursorLoader(Context context, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, contentUri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor loadInBackground() {
        // If the query fails, the result is an empty cursor that still has the album columns.
        Cursor query = super.loadInBackground();
        MatrixCursor matrixCursor = new MatrixCursor(albumProjection);
        if (query == null) {
            return matrixCursor;
        }
        // Keyed by bucket id. Each bucket's id, name and cover path come from its first row, which
        // is its newest image under the DATE_TAKEN DESC order.
        SparseArray<AlbumBean> albums = new SparseArray<>();
        while (query.moveToNext()) {
            int bucketId = query.getInt(query.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
            int id = query.getInt(query.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            String bucketName = query.getString(query.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
            String filePath = query.getString(query.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

            AlbumBean albumBean = albums.get(bucketId);
            if (albumBean == null) {
                albumBean = new AlbumBean(String.valueOf(bucketId), id, bucketName, 0, filePath);
                albums.append(bucketId, albumBean);
            }
            // For example, a bucket with three rows, one of whose files is gone, ends with count
            // 2.
            if (FileUtil.fileExists(filePath)) {
                albumBean.addCaptureCount();
            }
        }

        // The "all" count is the sum of the per-bucket counts of existing files.
        int allCount = 0;
        for (int i = 0; i < albums.size(); i++) {
            allCount += albums.valueAt(i).getCount();
        }
        // rewind before the first row so the cover search starts at the newest image
        query.moveToPosition(-1);
        while (query.moveToNext()) {
            String filePath = query.getString(query.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            if (FileUtil.fileExists(filePath)) {
                // Both id columns carry ALBUM_ID_ALL. If no file exists, no "all" row is added.
                matrixCursor.addRow(new String[]{
                        AlbumBean.ALBUM_ID_ALL,
                        AlbumBean.ALBUM_ID_ALL,
                        getContext().getResources().getString(R.string.system_album),
                        filePath,
                        String.valueOf(allCount)
                });
                break;
            }
        }
        // SparseArray.valueAt walks keys in ascending order, so albums come out sorted by bucket
        // id, not by recency.
        for (int i = 0; i < albums.size(); i++) {
            AlbumBean albumBean = albums.valueAt(i);
            // Buckets whose files are all missing are left out.
            if (albumBean.getCount() > 0) {
                matrixCursor.addRow(new String[]{
                        albumBean.getId(),
                        albumBean.getId(),
                        albumBean.getDisplayName(),
                        albumBean.getData(),
                        String.valueOf(albumBean.getCount())
                });
            }
        }
        // The rows have been copied into matrixCursor, so the source cursor is closed before
        // returning.
        query.close();
        return matrixCursor;
    }

    /**
     * Left empty, so a content change reported to this loader does not start a reload.
     */
    @Override
    public void onContentChanged() {

    }
}
