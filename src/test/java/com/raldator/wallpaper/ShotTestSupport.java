package com.raldator.wallpaper;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.raldator.wallpaper.app.app;
import com.raldator.wallpaper.bean.PhotoRealmBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import io.realm.Realm;

/** Helpers of the screenshot-tool tests (splitter, splicing, results, preview). */
public final class ShotTestSupport {
    static final List<File> MEDIA = new ArrayList<>();

    /** The device's media store: finds an image by display name (write() registers its content). */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            for (int i = 0; i < MEDIA.size(); i++) {
                if (args != null && MEDIA.get(i).getName().equals(args[0])) cursor.addRow(new Object[]{i + 1});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Media store, picker engine and storage permission, as on a phone past the start screens. */
    static void setUp(boolean storageGranted) {
        ScreenTestSupport.reset();
        MEDIA.clear();
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        app.getAppInstance().initAdSdk();
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /** A real PNG of w x h in DCIM/: the top half in one colour, the bottom half in another. */
    static File image(String name, int w, int h, int top, int bottom) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) image.setRGB(x, y, y < h / 2 ? top : bottom);
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        MEDIA.add(file);
        // the media store's uri of the file reads the file
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MEDIA.size());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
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
        File file = new File(Environment.getExternalStorageDirectory(), piece ? "滚动截屏/Crop/" + name : "滚动截屏/" + name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Decodes a written image (BitmapFactory.decodeFile needs java.io opened to the test JVM). */
    static Bitmap decode(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** MediaStore's getBitmap as on a phone (Robolectric's own answers a blank 100 x 100). */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMediaBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** The rows PhotoRealmManager has committed to the Realm stand-in. */
    @SuppressWarnings("unchecked")
    static List<PhotoRealmBean> records() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        Field store = Realm.class.getDeclaredField("store");
        store.setAccessible(true);
        Object s = store.get(realm);
        Field objects = s.getClass().getDeclaredField("objects");
        objects.setAccessible(true);
        List<PhotoRealmBean> rows = new ArrayList<>();
        for (Object o : (List<Object>) objects.get(s)) if (o instanceof PhotoRealmBean) rows.add((PhotoRealmBean) o);
        return rows;
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
