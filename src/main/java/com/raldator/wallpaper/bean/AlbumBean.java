/*
 * Holds one media-store album (bucket) and passes it between components as a Parcelable. Instances
 * come from a MediaStore cursor row through valueOf or from a Parcel through CREATOR.
 * writeToParcel and the Parcel constructor handle the five fields in the same order, so the two
 * must change together. isAll tests whether the id equals ALBUM_ID_ALL.
 */
package com.raldator.wallpaper.bean;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.annotation.StringRes;

import com.p7d9.mks.s4o9.R;

public class AlbumBean implements Parcelable {
    @StringRes
    public static final int ALBUM_NAME_ALL_RES_ID = R.string.system_album;
    /**
     * This is the string form of -1, and isAll compares it by value, so any id equal to "-1"
     * matches.
     */
    public static final String ALBUM_ID_ALL = String.valueOf(-1);
    public static final Parcelable.Creator<AlbumBean> CREATOR = new Parcelable.Creator<AlbumBean>() {
        public AlbumBean createFromParcel(Parcel source) {
            return new AlbumBean(source);
        }

        public AlbumBean[] newArray(int size) {
            return new AlbumBean[size];
        }
    };
    public final String id;
    public final long coverId;
    public final String displayName;
    /**
     * count is the only mutable field; addCaptureCount increments it after construction.
     */
    public long count;
    public final String data;

    /**
     * The read order must match writeToParcel exactly, because one mismatch shifts every later
     * read.
     */
    public AlbumBean(Parcel source) {
        this.id = source.readString();
        this.coverId = source.readLong();
        this.displayName = source.readString();
        this.count = source.readLong();
        this.data = source.readString();
    }
    public AlbumBean(String id, long coverId, String displayName, long count, String data) {
        this.id = id;
        this.coverId = coverId;
        this.displayName = displayName;
        this.count = count;
        this.data = data;
    }

    public static AlbumBean valueOf(Cursor cursor) {
        // Columns are looked up by name except the count, which is read from position 4, so the
        // query's projection must put the count there. The row's _ID becomes coverId, so the cover
        // is the image row the cursor currently points at.
        return new AlbumBean(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID)), cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)), cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)), cursor.getLong(4), cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
    }

    public void addCaptureCount() {
        ++this.count;
    }

    public Uri buildCoverUri() {
        // Appends coverId to the external images URI; for example, coverId 42 gives that URI with
        // /42 added.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.coverId);
    }

    public int describeContents() {
        return 0;
    }

    public long getCount() {
        return this.count;
    }

    public String getData() {
        return this.data;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getId() {
        return this.id;
    }

    public boolean isAll() {
        // Putting the constant first means a null id returns false instead of throwing.
        return ALBUM_ID_ALL.equals(this.id);
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeLong(this.coverId);
        dest.writeString(this.displayName);
        dest.writeLong(this.count);
        dest.writeString(this.data);
    }
}
