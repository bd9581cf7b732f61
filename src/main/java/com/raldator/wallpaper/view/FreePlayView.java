/*
 * Drives a small in-view music player over a fixed nine-entry track list. The previous and next
 * buttons move currentIndex and start playback through the shared AudioPlayer, and the play icon
 * follows the player's state. The set-ringtone button pauses playback and sends the download of
 * the current track through playAfterReward. That method runs the download at once for VIP users
 * or already-downloaded tracks; otherwise it shows an ad tip, then a reward video, and runs the
 * download only on reward success. Each construction replaces whatever listeners AudioPlayer's
 * static fields held.
 */
package com.raldator.wallpaper.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.wallpaper.MainActivity;
import com.raldator.wallpaper.app.app;
import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.wallpaper.fragment.FreeFragment;
import com.raldator.wallpaper.util.MarqueeTextView;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.p7d9.mks.s4o9.R;

import app.reward.AudioPlayer;
import app.reward.RewardSuccessListener;
import app.reward.RewardDialogs;
import app.ui.picker.FreePlayBinder;

import ui.dialog.layer.DialogLayer;

public class FreePlayView extends ConstraintLayout {
    public Context context;
    public MarqueeTextView titleView;
    public ImageView playIcon;
    public TextView lastButton;
    public TextView nextButton;
    public TextView setBellButton;

    /**
     * Each entry with ".mp3" stripped is both the shown title and the key searched for in the
     * "mp3" preference, so renaming an entry changes both.
     */
    public static String[] songNames = {"八音盒之恋.mp3", "咖啡馆.mp3", "空城遗梦.mp3", "快乐的口哨.mp3", "惬意午后.mp3", "轻松一夏.mp3", "小雨天.mp3", "幼稚园的小可爱.mp3", "Kawaii卡哇伊.mp3"};
    /**
     * The handlers keep this between 0 and songNames.length - 1; it is -1 only briefly, during the
     * VIP wrap-around in the next handler.
     */
    public int currentIndex = 0;

    public FreePlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_free_play, this);
        this.context = context;
        titleView = findViewById(R.id.free_play_title);
        playIcon = findViewById(R.id.iv_free_play_start);
        lastButton = findViewById(R.id.iv_free_play_last);
        nextButton = findViewById(R.id.iv_free_play_next);
        setBellButton = findViewById(R.id.tv_free_play_set_bell);

        // The title drops the extension, so index 0 shows the first entry without ".mp3".
        titleView.setText(songNames[currentIndex].replace(".mp3", ""));

        setBellButton.setOnClickListener(v -> {
            if (BaseActivity.isRapidCall()) {
                return;
            }
            // Pausing first and showing the play image keeps the icon in step with the paused
            // player while the reward flow runs.
            AudioPlayer.pause();
            playIcon.setImageResource(R.mipmap.free_sound_play);

            // The lambda reads currentIndex when the callback fires, which can be after the 1.5 s
            // delay and the reward video, not at the moment of the click.
            playAfterReward(
                    () -> AudioPlayer.checkPermissionAndDownload((BaseActivity) context, "https://storage.example/铃声流行歌曲大全/首页-直接播放/" + songNames[currentIndex], songNames[currentIndex].replace(".mp3", ""))
            );
        });
        // Both setup calls dereference the view fields, so they run only after every findViewById
        // above.
        initClickListeners();
        setPlayerCallbacks();
    }

    /**
     * Marks tracks from this view by the "首页-直接播放/" segment in their URL. The icon resets to play
     * only when such a track completes, or when playback changes from such a track to one outside
     * that folder; other tracks leave it untouched.
     */
    public final void setPlayerCallbacks() {
        AudioPlayer.completionListener = nowPlaying -> {
            if (nowPlaying.contains("首页-直接播放/")) {
                playIcon.setImageResource(R.mipmap.free_sound_play);
            }
        };
        AudioPlayer.changeListener = (startSong, nowPlaying) -> {
            if (startSong.contains("首页-直接播放/") && !nowPlaying.contains("首页-直接播放/")) {
                playIcon.setImageResource(R.mipmap.free_sound_play);
            }
        };
        // The marker listener is a FreePlayBinder that holds this view.
        AudioPlayer.markerListener = new FreePlayBinder(this);
    }

    /**
     * Runs callback directly for VIP users or an already-downloaded track; otherwise shows an ad
     * tip, logs an event and, 1500 ms later, closes the tip and shows a reward video whose success
     * logs a second event and then runs callback. The context is cast to both MainActivity and
     * BaseActivity, so it must be both.
     */
    public final void playAfterReward(RewardSuccessListener callback) {
        if (app.isVipActive()) {  // 如果是VIP直接回调打开铃声
            callback.onRewardSuccessShow();
            return;
        }

        String clickSongName = songNames[currentIndex].replace(".mp3", "");
        // The stored value is tested by substring, so a title that appears inside any stored name
        // counts as downloaded and skips the video.
        String alreadyDownloadMP3Name = PreferenceUtil.getString("mp3", "");

        if (alreadyDownloadMP3Name.contains(clickSongName)) {  // 已下载过的铃声无需看视频
            callback.onRewardSuccessShow();
            return;
        }

        FreeFragment.showAdTips(context, "视频后免费下载铃声！");
        ((MainActivity) context).onSaveResult("023_.2.0.0_ad23");
        // 提示框显示 1.5 秒后关闭，再播放激励视频
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogLayer dialog = FreeFragment.dialog;
                if (dialog != null && dialog.isShow()) {
                    FreeFragment.dialog.dismiss();
                }
                // If the fragment is no longer resumed when the delay ends, the tip still closes,
                // but no video is shown and callback never runs.
                if (!FreeFragment.isResumed) {
                    return;
                }
                RewardDialogs.showLoadingRewardVideo((BaseActivity) context, 4, () -> {
                    ((MainActivity) context).onSaveResult("025_.2.0.0_ad25");
                    callback.onRewardSuccessShow();
                });
            }
        }, 1500);
    }

    /**
     * Each of the three handlers first returns early when BaseActivity.isRapidCall() reports a
     * repeated tap.
     */
    public final void initClickListeners() {
        playIcon.setOnClickListener(view -> {
            if (BaseActivity.isRapidCall()) {
                return;
            }
            // AudioPlayer.play is treated as a toggle: the icon is chosen from AudioPlayer.paused
            // after the call, so the play image shows while paused and the pause image while
            // playing.
            AudioPlayer.play("https://storage.example/铃声流行歌曲大全/首页-直接播放/" + songNames[currentIndex]);
            if (AudioPlayer.paused) {
                playIcon.setImageResource(R.mipmap.free_sound_play);
            } else {
                playIcon.setImageResource(R.mipmap.free_sound_pause);
            }
        });

        lastButton.setOnClickListener(view -> {
            if (BaseActivity.isRapidCall()) {
                return;
            }
            // At the first track the index does not wrap: a toast is shown and nothing plays.
            if (currentIndex == 0) {
                ToastUtils.showLong("当前已经是第一首了！");
                return;
            }
            currentIndex -= 1;
            AudioPlayer.play("https://storage.example/铃声流行歌曲大全/首页-直接播放/" + songNames[currentIndex]);
            playIcon.setImageResource(R.mipmap.free_sound_pause);
            titleView.setText(songNames[currentIndex]);
        });
        nextButton.setOnClickListener(view -> {
            if (BaseActivity.isRapidCall()) {
                return;
            }
            // At the last track (index 8), VIP users wrap by setting currentIndex to -1 so the
            // increment below lands on 0. Non-VIP users get playback paused and a dialog instead,
            // and the index stays at 8.
            if (currentIndex == songNames.length - 1) {
                // 会员从第一首重新开始，非会员弹出提示
                if (app.isVipActive()) {
                    currentIndex = -1;
                } else {
                    AudioPlayer.pause();
                    playIcon.setImageResource(R.mipmap.free_sound_play);
                    RewardDialogs.showGetTimesDialog((BaseActivity) context, "012");
                    return;
                }
            }
            currentIndex += 1;
            AudioPlayer.play("https://storage.example/铃声流行歌曲大全/首页-直接播放/" + songNames[currentIndex]);
            playIcon.setImageResource(R.mipmap.free_sound_pause);
            titleView.setText(songNames[currentIndex]);
        });
    }

    /**
     * Clears all four relative compound drawables from the set-ringtone button.
     */
    public void clearBellIcon() {
        setBellButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
    }
}
