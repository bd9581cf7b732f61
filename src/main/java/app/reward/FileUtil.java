/*
 * Static helpers for image files that share no state. They look up a MediaStore content URI by
 * file name and write a bitmap as a JPEG to a folder on external storage. They also delete or test
 * files and build paths under the app's screenshot directory.
 */
package app.reward;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.raldator.wallpaper.app.app;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class FileUtil {
        public static Uri findImageUri(Context context, String imagePath) {
                ContentResolver contentResolver = context.getContentResolver();
                Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                // Only the name after the last slash is matched, so same-named images in different
                // folders can't be told apart and the first returned row wins; a path with no
                // slash is used whole, since -1 + 1 gives index 0.
                String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                Cursor cursor = contentResolver.query(
                        imageUri,
                        null,
                        MediaStore.Images.Media.DISPLAY_NAME + "= ?",
                        new String[]{fileName},
                        null
                );

                Uri contentUri = null;
                // contentUri stays null when no row matches the name.
                if (cursor.moveToFirst()) {
                        long imageId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        // Appends the row ID to the collection URI, e.g. ID 42 gives the images
                        // URI followed by /42.
                        contentUri = ContentUris.withAppendedId(imageUri, imageId);
                }

                cursor.close();

                return contentUri;
            }

        public static File saveBitmap(Bitmap bitmap) {
                File path = new File(Environment.getExternalStorageDirectory(), "滚动截屏");
                if (!path.exists()) {
                        // mkdir creates only this last folder; if it does not exist afterwards,
                        // opening the stream fails and null is returned.
                        path.mkdir();
                    }
                // A random UUID keeps names unique, e.g. <uuid>_0.jpeg; the _0 suffix never
                // changes.
                String fileName = UUID.randomUUID().toString() + "_" + 0 + ".jpeg";
                File f = new File(path, fileName);
                // The stream is closed once the JPEG is written; a failure to open or close it
                // gives null.
                try (FileOutputStream out = new FileOutputStream(f)) {
                        // Quality 100 is the highest JPEG quality setting.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        return f;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                return null;
            }

        /**
         * Also returns true when nothing exists at the path, so true means no file is left there.
         */
        public static boolean deleteFile(File file) {
                if (file.exists()) {
                        // 文件路径存在，则删除文件
                        return file.delete();
                    } else {
                        // 文件路径不存在，可以根据需求进行处理
                        return true;
                    }
            }

        public static boolean fileExists(String filePath) {
                File file = new File(filePath);
                return file.exists();
            }

        public static String cropPath(String fileName) {
                // No slash is added before /Crop/; the empty-string prefix makes the + a string
                // join even if getScreenshotDir returns a non-String.
                return "" + app.getAppInstance().getScreenshotDir() + "/Crop/" + fileName;
            }

        public static String appPath(String fileName) {
                // Unlike cropPath, no separator is inserted, so fileName must start with a slash
                // unless the directory text already ends with one.
                return "" + app.getAppInstance().getScreenshotDir() + fileName;
            }


    }
