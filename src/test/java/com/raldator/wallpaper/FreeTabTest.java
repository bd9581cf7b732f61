/*
 * Drives the free tab of MainActivity under Robolectric: the image grid and its member lock, the
 * upgrade button, the song player's play, pause and step controls, and the ringtone download and
 * its gate. Every test that opens the tab goes through openFreeTab, which also keeps the activity
 * in main for use as a context. setUp clears AudioPlayer's static state and registers each song of
 * FreePlayView.songNames with ShadowMediaPlayer, so no test inherits another's player.
 */
package com.raldator.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.p7d9.mks.s4o9.R;
import com.raldator.wallpaper.fragment.FreeFragment;
import com.raldator.wallpaper.view.FreePlayView;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.reward.AudioPlayer;
import app.reward.MessageEvent;

@RunWith(RobolectricTestRunner.class)
public class FreeTabTest extends ScreenTestSupport {
    /**
     * Base of every song's data source; AudioPlayer.currentPath is compared against this prefix
     * plus the song name.
     */
    private static final String SONGS = "https://storage.example/铃声流行歌曲大全/首页-直接播放/";
    private final Application application = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        // AudioPlayer's fields are static, so without this reset a player left playing by one test
        // would carry into the next.
        AudioPlayer.player = null;
        AudioPlayer.currentPath = "";
        AudioPlayer.paused = false;
        for (String song : FreePlayView.songNames) {
            // Gives each song a 65000 ms duration and no preparation delay, so ShadowMediaPlayer
            // can prepare and play it without a network.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONGS + song), new ShadowMediaPlayer.MediaInfo(65000, 0));
        }
    }

    /**
     * Builds and sets up MainActivity, selects tab 1 and lets 100 ms of looper time pass so the
     * fragment's views exist before its fields are read.
     */
    private FreeFragment openFreeTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setTab(1);
        idleFor(100);
        return main.freeFragment;
    }

    @Test
    public void freeGridOpensDetailAndLocksTheRestForNonMembers() {
        FreeFragment free = openFreeTab();
        RecyclerView grid = free.rv_free_img;
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, free.iv_free_up_vip.getVisibility());
        // Lays out the grid so view holders exist for positions 0 and 4;
        // findViewHolderForAdapterPosition returns null for positions not yet bound.
        layout(grid);
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        View fifth = grid.findViewHolderForAdapterPosition(4).itemView;

        click(first);
        Intent detail = nextStarted();
        assertEquals(ImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://storage.example/新壁纸大全精选/限时免费/", detail.getStringExtra("addr"));
        assertEquals(1, detail.getIntExtra("type", 0));

        // ImageDetailActivity shows non-members 4 free images: the fifth asks for membership
        assertEquals(View.VISIBLE, fifth.findViewById(R.id.iv_lock).getVisibility());
        click(fifth);
        // A locked item starts no activity and shows a dialog instead.
        assertNull(nextStarted());
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void upgradeButtonHidesWhenMembershipStarts() {
        FreeFragment free = openFreeTab();
        member();
        // Becoming a member alone does not hide the button; the posted MessageEvent(0) makes the
        // fragment react, and idle() runs that main-thread work.
        EventBus.getDefault().post(new MessageEvent(0));
        idle();
        assertEquals(View.GONE, free.iv_free_up_vip.getVisibility());
    }

    @Test
    public void playerPlaysPausesAndSteps() {
        FreePlayView player = openFreeTab().free_play_view;
        // The first tap plays the first song and the second pauses it; the player stays assigned
        // while AudioPlayer.paused records the pause.
        click(player.playIcon);
        assertEquals(SONGS + "八音盒之恋.mp3", AudioPlayer.currentPath);
        assertTrue(AudioPlayer.player.isPlaying());
        click(player.playIcon);
        assertTrue(AudioPlayer.paused);
        assertFalse(AudioPlayer.player.isPlaying());

        // At index 0 the previous button only shows a toast; next then moves to index 1 and plays
        // it.
        click(player.lastButton);
        assertEquals("当前已经是第一首了！", toast());
        click(player.nextButton);
        assertEquals("咖啡馆.mp3", player.titleView.getText().toString());
        assertTrue(AudioPlayer.player.isPlaying());
    }

    @Test
    public void aSongThatFailedToLoadLoadsAgain() {
        String song = "http://127.0.0.1/lost.mp3";
        // The first play meets an IOException; resetStaticState clears it and the new media info
        // lets a second play of the same path start.
        ShadowMediaPlayer.addException(DataSource.toDataSource(song), new java.io.IOException("offline"));
        AudioPlayer.play(song);
        ShadowMediaPlayer.resetStaticState(); // back online
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(65000, 0));
        AudioPlayer.play(song);
        assertTrue(AudioPlayer.player.isPlaying());
    }

    @Test
    public void onlyMembersWrapFromTheLastSong() {
        FreePlayView player = openFreeTab().free_play_view;
        // songNames.length - 1 taps reach the last index; one more tap there keeps the index and
        // shows a dialog for a non-member, but wraps to 0 for a member.
        for (int i = 0; i < FreePlayView.songNames.length - 1; i++) {
            click(player.nextButton);
        }
        click(player.nextButton);
        assertEquals(FreePlayView.songNames.length - 1, player.currentIndex);
        assertTrue(latestDialog().isShowing());

        member();
        click(player.nextButton);
        assertEquals(0, player.currentIndex);
    }

    @Test
    public void ringtoneDownloadsIntoTheAppFolder() throws Exception {
        byte[] mp3 = "ID3 ringtone".getBytes(StandardCharsets.UTF_8);
        HttpServer server = serve(mp3);
        openFreeTab();
        // With the permission granted, checkPermissionAndDownload goes straight to the download.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AudioPlayer.checkPermissionAndDownload(main, "http://127.0.0.1:" + server.getAddress().getPort() + "/八音盒之恋.mp3", "八音盒之恋");
        // The download finishes off the main thread, so await polls until the "mp3" preference
        // names the song; the file saved in the app-named folder must match the served bytes
        // exactly.
        assertTrue(await(() -> PreferenceUtil.getString("mp3", "").contains("八音盒之恋")));
        File saved = new File(Environment.getExternalStorageDirectory() + "/" + AppUtils.getAppName(), "八音盒之恋");
        assertArrayEquals(mp3, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void ringtoneGate() {
        FreePlayView player = openFreeTab().free_play_view;
        // non-member: the ad tip, then the reward video, which the ad stand-in never grants
        click(player.setBellButton);
        assertTrue(FreeFragment.dialog.isShow());
        // After 1500 ms the tip has closed and cleared the static field; 4500 ms more lets the
        // reward load fail with a toast, leaving no ringtone recorded.
        idleFor(1500);
        assertNull(FreeFragment.dialog);
        idleFor(4500);
        assertEquals("加载失败，请重试", toast());
        assertEquals("", PreferenceUtil.getString("mp3", ""));

        // member: straight to the storage prompt, no ad tip
        FreeFragment.dialog = null;
        member();
        click(player.setBellButton);
        assertNull(FreeFragment.dialog);
        assertTrue(latestDialog().isShowing());
    }
}
