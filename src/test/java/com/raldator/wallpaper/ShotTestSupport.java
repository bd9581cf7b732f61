package com.raldator.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.raldator.wallpaper.app.app;
import com.raldator.wallpaper.bean.PhotoRealmBean;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import io.realm.Realm;

/**
 * Base of the screenshot-tool tests (picker, splitter, splicing, results, preview): the device's
 * media store, the picker's image engine and storage permission, as on a phone past the start screens.
 */
public abstract class ShotTestSupport extends ScreenTestSupport {

    /** The device's media store: one SQLite table of image rows, queried as MediaStore would be. */
    public static class MediaProvider extends ContentProvider {
        /**
         * create(null) gives an in-memory database, so each test starts with an empty image table.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Column names match the MediaStore.Images columns that image() fills. Autoincrement
            // gives every insert a fresh id for its uri.
            db.execSQL("create table images (_id integer primary key autoincrement, bucket_id integer,"
                    + " bucket_display_name text, _data text, _display_name text, _size integer, datetaken integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored: every query reads the one table, with projection, selection,
            // args and sort order passed straight through.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the given uri. A failed insert returns -1, which would
            // give an id of -1.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is typed as PNG, matching what image() writes.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUpPhone() {
        // Registered under MediaStore.AUTHORITY before each test, so the app's media queries reach
        // this table.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        app.getAppInstance().initAdSdk(); // sets up the picker's image engine
        grantStorage();
    }

    /** A real PNG of w x h in DCIM/, in the media store: the top half in one colour, the bottom half in another. */
    static File image(String name, int w, int h, int top, int bottom) throws Exception {
        // In the DCIM root, in bucket 0, taken at time 0.
        return image(name, 0, 0, w, h, top, bottom);
    }

    /** The same at DCIM/path, in the album (bucket) of its folder, taken at the given time; its uri reads the file. */
    static File image(String path, int bucket, long taken, int w, int h, int top, int bottom) throws Exception {
        // Rows with y < h / 2 take the top colour. With h = 5, rows 0 and 1 are top and rows 2 to
        // 4 bottom, so an odd height gives the bottom half the extra row.
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) image.setRGB(x, y, y < h / 2 ? top : bottom);
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), path);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, bucket);
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        values.put(MediaStore.Images.ImageColumns.DATA, file.getPath());
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
        // Read after the write, so it is the PNG's actual byte length.
        values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, taken);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // openInputStream on this uri returns the file, opened afresh on every call so it can be
        // read more than once. The checked exception is wrapped because the supplier cannot throw
        // it.
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return file;
    }

    /** A saved result in the app folder (or its Crop/ folder), as the tools write them. */
    static File saved(String name, boolean piece) throws Exception {
        // Results live under the external storage root in "滚动截屏", and pieces in its Crop/
        // subfolder.
        File file = new File(Environment.getExternalStorageDirectory(), piece ? "滚动截屏/Crop/" + name : "滚动截屏/" + name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** MediaStore's getBitmap as on a phone (Robolectric's own answers a blank 100 x 100). */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMediaBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The stream is closed once decoded. decodeStream gives null for bytes it cannot
            // decode.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** The rows PhotoRealmManager has committed to the Realm stand-in. */
    static List<PhotoRealmBean> records() {
        // The field names "store" and "objects" are read by reflection and must match. Only
        // PhotoRealmBean rows are kept, in stored order.
        List<Object> objects = ReflectionHelpers.getField(ReflectionHelpers.getField(Realm.getDefaultInstance(), "store"), "objects");
        List<PhotoRealmBean> rows = new ArrayList<>();
        for (Object o : objects) if (o instanceof PhotoRealmBean) rows.add((PhotoRealmBean) o);
        return rows;
    }
}
