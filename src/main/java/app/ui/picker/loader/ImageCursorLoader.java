/*
 * Loads the images of one album, or of all albums, from MediaStore. Rows are newest taken first,
 * and only images whose size is above a minimum or unknown are kept. loadInBackground copies the
 * rows into a MatrixCursor, dropping rows whose file is absent on disk. It then points that copy
 * at the query URI and registers the observer, so later media changes make the loader reload.
 */
package app.ui.picker.loader;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.raldator.wallpaper.bean.AlbumBean;

import app.reward.FileUtil;

public class ImageCursorLoader extends CursorLoader {

    public static CursorLoader createForAlbum(Context context, AlbumBean album) {
        // A minimum of 0 keeps every image of non-zero or unknown size.
        return createForAlbumMinSize(context, album, 0);
    }


    public static CursorLoader createForAlbumMinSize(Context context, AlbumBean album, long minSize) {
        // A null album and the "all" album both query with no bucket filter.
        if (album == null || album.isAll()) {
            return new ImageCursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.SIZE + " > ? or " +
                            MediaStore.Files.FileColumns.SIZE + " is null",
                    new String[]{minSize + ""}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        } else {
            // The parentheses keep the size OR inside the bucket condition. For album id "123" and
            // minSize 0 the args are {"123", "0"}.
            return new ImageCursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_ID + " = ? and ("
                    + MediaStore.Images.Media.SIZE + " > ? or " +
                    MediaStore.Files.FileColumns.SIZE + " is null)"
                    , new String[]{album.getId(), minSize + ""}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        }
    }

    /**
     * Used both as the query columns and as the output cursor's columns, so the two share one
     * layout.
     */
    public static final String[] projection = new String[]{
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN
    };

    /**
     * Reloads on a media-store change; it watches the copy, since the query is closed once copied.
     */
    public final ForceLoadContentObserver observer = new ForceLoadContentObserver();

    public ImageCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor query = super.loadInBackground();
        MatrixCursor matrixCursor = new MatrixCursor(ImageCursorLoader.projection);
        // A null query skips the loop and yields an empty cursor with no observer attached.
        while (query != null && query.moveToNext()) {
            int id = query.getInt(query.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            String imageName = query.getString(query.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
            String imagePath = query.getString(query.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            if (FileUtil.fileExists(imagePath)) {
                matrixCursor.addRow(new String[]{
                        id + "",
                        imageName,
                        imagePath,
                        query.getString(query.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN))
                });
            }
        }
        if (query != null) {
            matrixCursor.setNotificationUri(getContext().getContentResolver(), getUri());
            matrixCursor.registerContentObserver(observer);
            query.close();
        }
        return matrixCursor;
    }
}
