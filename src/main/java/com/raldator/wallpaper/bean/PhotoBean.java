/*
 * Holds one media-store image row, its id and file path, and builds a file Uri from that path when
 * asked.
 */
package com.raldator.wallpaper.bean;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * One photo of the picker grid, read from an ImageCursorLoader row.
 */
public class PhotoBean {
    public long id;
    public String filePath;

    public PhotoBean(long id, String filePath) {
        this.id = id;
        this.filePath = filePath;
    }

    /**
     * Both columns are looked up by name on each call, so the cursor must already be on a row and
     * its projection must include _ID and DATA.
     */
    public static PhotoBean valueOf(Cursor cursor) {
        return new PhotoBean(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
    }

    public String getFilePath() {
        return filePath;
    }

    public Uri getUri() {
        return Uri.fromFile(new File(filePath));
    }
}
