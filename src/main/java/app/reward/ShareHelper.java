package app.reward;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;

import com.raldator.wallpaper.bean.PhotoRealmBean;

import java.io.File;

/**
 * 分享：把保存好的图片文件用系统分享发出去
 */
public class ShareHelper {

    public static void share(Activity activity, PhotoRealmBean photo) {
        // A photo with no url is ignored without any message.
        if (photo == null || photo.getUrl() == null) return;
        File file = new File(FileUtil.appPath(photo.getUrl()));
        // The file is handed on as a file:// uri; without this the system refuses such uris from
        // Android 7 on.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // The VM policy set above is process-wide and stays in force after this share.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
