/*
 * Process-wide audio playback on one shared MediaPlayer, plus download of a file to external
 * storage after the storage permission check. play() toggles pause and resume when given the URL
 * that is already loaded. Otherwise it stops and resets the player, loads the new source
 * synchronously, notifies the optional listeners and starts it. currentPath is "" when nothing is
 * loaded; completion and load failure both reset it to "". downloadFile fetches on a worker thread
 * and reports back on the UI thread under a loading dialog.
 */
package app.reward;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;

import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Formatter;
import java.util.Locale;
import java.util.Objects;

public class AudioPlayer {
    /**
     * Created lazily by the first play(); pause() checks it for null, and resume() relies on
     * paused being set only after it exists.
     */
    public static MediaPlayer player;
    /**
     * The URL now loaded in the player; play() compares against it to choose between toggling and
     * loading a new source.
     */
    public static String currentPath = "";
    /**
     * Set only when pause() actually paused a playing player, and cleared by resume() and by
     * loading a new source.
     */
    public static boolean paused;

    /**
     * Each listener is optional and is skipped when null; all of them are static, so a later
     * assignment replaces the earlier one for every caller.
     */
    public static PlayStartListener startListener;
    public static CompletionListener completionListener;
    public static SourceChangeListener changeListener;
    public static PlaybackMarker markerListener;

    public static void checkPermissionAndDownload(final BaseActivity activity, final String url, final String fileName) {
        // The handler is installed on the activity before any request, so the result of request
        // code 132 issued below is routed here.
        activity.permissionsListener = (requestCode, permissions, grantResults) -> {
            if (requestCode == 132) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意权限执行操作
                    downloadFile(activity, url, fileName);
                } else {
                    //用户不同意，提示用户或做处理
                    ToastUtils.showShort("当前功能需要获取权限");
                }
            }
        };
        // When the permission is missing, the system request is made only after the user agrees in
        // the explanation dialog; onDisagree does nothing, so no download starts.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            RewardDialogs.showStoragePermissionDialog(activity, 9, new PrivacyCallback() {
                @Override
                public void onAgree() {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 132);
                }

                @Override
                public void onDisagree() {
                }
            });

        } else {
            downloadFile(activity, url, fileName);
        }
    }

    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public static void resume() {
        // A no-op unless pause() ran earlier; a player paused by other means is not resumed.
        if (paused) {
            player.start();
            paused = false;
        }
    }

    /**
     * Trace: play("a") loads and starts a; play("a") pauses it; play("a") resumes it; play("b")
     * reports (a, b) to changeListener, then loads b.
     */
    public static void play(String url) {
        if (player == null) {
            player = new MediaPlayer();
        }
        if (currentPath.equals(url)) {
            if (paused) {
                resume();
            } else {
                pause();
            }
        } else {
            if (changeListener != null) {
                changeListener.onSourceChanged(currentPath, url);
            }
            currentPath = url;
            try {
                // reset() returns the player to the idle state, which setDataSource requires,
                // whatever state the previous source left it in.
                if (player.isPlaying()) {
                    player.stop();
                }
                paused = false;
                player.reset();
                player.setDataSource(currentPath);
                // prepare() is synchronous, so the calling thread blocks until the source is
                // ready, including while a network URL buffers.
                player.prepare();
                if (startListener != null) {
                    // The duration is known only after prepare, so onStart receives it already
                    // formatted, before playback begins.
                    startListener.onStart(currentPath, formatTime(player.getDuration()));
                }
                player.start();

                // Clearing currentPath on completion means the next play() of the same URL loads
                // it again instead of toggling pause.
                player.setOnCompletionListener(mp -> {
                    if (completionListener != null) {
                        completionListener.onCompletion(currentPath);
                    }
                    currentPath = "";
                });
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                // Nothing is loaded, so the next play of this source loads it again.
                currentPath = "";
            }
        }
    }

    public interface PlayStartListener {
        void onStart(String currentPath, String total);
    }

    public interface CompletionListener {
        void onCompletion(String currentPath);
    }

    public interface SourceChangeListener {
        void onSourceChanged(String oldPath, String newPath);
    }

    public interface PlaybackMarker {

    }

    public static void downloadFile(BaseActivity activity, String url, String saveName) {
        // The dialog is dismissed on every outcome: success, a non-2xx response, or an
        // IOException.
        LoadingDialog dialog = DialogFactory.createLoadingDialog(activity, "下载中...");
        dialog.show();
        new Thread(() -> {
            // Files go into a folder named after the app at the root of external storage, created
            // here if absent.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + AppUtils.getAppName());
            if (!file.exists()) {
                file.mkdirs();
            }
            String path = file + "/" + saveName;
            File saveFile = new File(path);
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Request request = builder.build();
            System.out.println(request);
            try {
                // The call runs synchronously on this worker thread; UI work is posted back with
                // runOnUiThread.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    // The whole response body is held in memory before the file is opened.
                    byte[] data = Objects.requireNonNull(response.body()).bytes();
                    PrintStream printStream = new PrintStream(saveFile);
                    printStream.write(data, 0, data.length);
                    printStream.close();

                    activity.runOnUiThread(() -> {
                        // The saved name is appended directly to the existing "mp3" preference
                        // string.
                        PreferenceUtil.put("mp3", PreferenceUtil.getString("mp3", "") + saveName);
                        activity.onSaveResult("031");
                        ToastUtils.showLong("已为你保存到\"" + path + "\"");
                        dialog.dismiss();
                    });
                } else {
                    activity.runOnUiThread(() -> {
                        ToastUtils.showLong("保存失败，请重试！");
                        dialog.dismiss();
                    });
                }
            } catch (IOException e) {
                // The IOException covers both network failure and failure to write the file, and
                // its message is shown to the user.
                activity.runOnUiThread(() -> {
                    ToastUtils.showLong("下载失败！" + e.getMessage());
                    dialog.dismiss();
                });
            }
        }).start();

    }


    /**
     * Example: 3725000 ms gives totalSeconds 3725, seconds 5, minutes 62 % 60 = 2, hours 1, so the
     * result is "1:02:05"; 65000 ms has no hours and gives "01:05".
     */
    public static String formatTime(int milliseconds) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        int totalSeconds = milliseconds / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
