/*
 * Checks PictureSaveCropActivity for a grid result of one grid image and three pieces, started
 * with the same JSON extra ImageSplitterActivity sends. The steps run in order: the piece count
 * tip, a confirmation when leaving unsaved, the piece viewer, sharing the grid, saving all four
 * files once, then leaving without a prompt. The order matters because the first save changes what
 * the second save button and the back icon do.
 */
package com.raldator.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.p7d9.mks.s4o9.R;
import com.raldator.wallpaper.bean.PhotoRealmBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/** The grid result screen. */
@RunWith(RobolectricTestRunner.class)
public class GridResultTest extends ShotTestSupport {

    @Test
    public void showsCountConfirmsLeavingViewsPiecesSharesAndSavesOnce() throws Exception {
        File grid = saved("g_2.png", false);
        File p0 = saved("g_2_size_0.png", true);
        File p1 = saved("g_2_size_1.png", true);
        File p2 = saved("g_2_size_2.png", true);
        // as ImageSplitterActivity starts it
        PhotoRealmBean bean = new PhotoRealmBean();
        bean.setUrl("g_2.png");
        bean.setUrls("g_2_size_0.png,g_2_size_1.png,g_2_size_2.png");
        // With create type 2 the screen is expected to show the piece link ll_look and hide
        // img_content.
        bean.setCreateType(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureSaveCropActivity.class)
                .putExtra("DATA", new Gson().toJson(Collections.singletonList(bean)));
        PictureSaveCropActivity result = Robolectric.buildActivity(PictureSaveCropActivity.class, intent).setup().get();
        // The count 3 matches the three comma-separated names set in urls.
        assertEquals("已切成3张图片", result.tv_save_tip.getText().toString());
        assertEquals(View.VISIBLE, result.ll_look.getVisibility());
        assertEquals(View.GONE, result.img_content.getVisibility());

        // leaving unsaved asks first
        click(result.tv_complete);
        Dialog dialog = latestDialog();
        assertEquals("您还未保存制作的图片", ((TextView) dialog.findViewById(R.id.tv_dialog_tips)).getText().toString());
        // Cancel dismisses the prompt and leaves the activity running.
        click(dialog.findViewById(R.id.btn_dialog_cancel_cancel));
        assertFalse(result.isFinishing());

        click(result.ll_look);
        Intent pieces = nextStarted();
        assertEquals(PictureLookItemActivity.class.getName(), pieces.getComponent().getClassName());
        // The piece viewer receives the urls string unchanged as DATA.
        assertEquals(bean.getUrls(), pieces.getStringExtra("DATA"));

        click(result.findViewById(R.id.tv_share));
        // Sharing starts a chooser; the ACTION_SEND intent is its EXTRA_INTENT, and its stream
        // must point at the grid file.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(grid.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        click(result.findViewById(R.id.tv_save));
        assertEquals("已保存到相册", toast());
        HashSet<String> scanned = new HashSet<>();
        // Scanned paths are passed through File so they compare with the files' own getPath forms;
        // the set must hold the grid and all three pieces.
        for (String path : ShadowMediaScannerConnection.getSavedPaths()) scanned.add(new File(path).getPath());
        assertEquals(new HashSet<>(Arrays.asList(grid.getPath(), p0.getPath(), p1.getPath(), p2.getPath())), scanned);
        // Clears the scanner record so the next check sees only what the second save scans, which
        // must be nothing.
        ShadowMediaScannerConnection.reset();
        click(result.findViewById(R.id.rtl_save));
        assertEquals("已经保存过了", toast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());

        // once saved, leaving needs no confirmation
        click(result.findViewById(R.id.back_icon));
        assertTrue(result.isFinishing());
    }
}
