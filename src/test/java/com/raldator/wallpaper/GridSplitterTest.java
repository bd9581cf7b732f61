/*
 * Runs ImageSplitterActivity end to end on a 300 x 300 two-colour image: its style, colour and
 * thickness tabs set cropFrameView, and tv_save writes a grid image, its pieces under Crop and one
 * new record, then starts PictureSaveCropActivity with the result as JSON. Native graphics and the
 * RealMediaBitmap shadow let real pixels be decoded and compared. Saving runs in the background,
 * so tests wait with await for a started activity or for the isProcess preference to turn false.
 * Other cases cover denied storage and a pieces folder that cannot be made.
 */
package com.raldator.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.raldator.wallpaper.bean.GridStyleBean;
import com.raldator.wallpaper.bean.PhotoRealmBean;
import com.raldator.wallpaper.widget.range.RangeSeekBar;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/** The grid splitter, from the picker's intent to the saved grid, pieces and record. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShotTestSupport.RealMediaBitmap.class)
public class GridSplitterTest extends ShotTestSupport {

    /** As PhotoPickerActivity starts it. */
    static ImageSplitterActivity open(File source) {
        // The source path goes in a Bundle under FILE_PATH; idling after setup lets posted loading
        // finish before any check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSplitterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("FILE_PATH", source.getPath());
        intent.putExtras(bundle);
        ImageSplitterActivity splitter = Robolectric.buildActivity(ImageSplitterActivity.class, intent).setup().get();
        idle();
        return splitter;
    }

    @Test
    public void withoutStorageTheDialogShowsAndSaveStaysPossible() throws Exception {
        ImageSplitterActivity splitter = open(image("split.png", 300, 300, Color.GREEN, Color.YELLOW));
        // Permission is denied after opening, so only the save tap meets it: it shows a dialog and
        // leaves isProcess false, so no save is marked as running.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(splitter.findViewById(com.p7d9.mks.s4o9.R.id.tv_save));
        assertTrue(latestDialog().isShowing());
        assertFalse(PreferenceUtil.getBoolean("isProcess", true));
    }

    @Test
    public void tabsChangeTheFrameAndSaveWritesGridPiecesAndRecord() throws Exception {
        File source = image("split.png", 300, 300, Color.GREEN, Color.YELLOW);
        ImageSplitterActivity splitter = open(source);
        // The opening style has 3 columns and a round frame.
        assertEquals(3, splitter.cropFrameView.numX);
        assertTrue(splitter.cropFrameView.round);

        // the rectangle 2 x 3 style's icon is wide, like its frame of 2 rows and 3 columns
        GridStyleBean rectangle = splitter.gridStyleFragment.styles.get(11);
        Drawable icon = splitter.getDrawable(rectangle.iconRes);
        assertTrue(rectangle.aspectRatio > 1 && icon.getIntrinsicWidth() > icon.getIntrinsicHeight());

        // grid style tab: the 4th style is 2 x 2 square
        RecyclerView styles = splitter.gridStyleFragment.recyclerView;
        click(styles.findViewHolderForAdapterPosition(3).itemView);
        assertEquals(2, splitter.cropFrameView.numX);
        assertEquals(2, splitter.cropFrameView.numY);
        assertEquals(false, splitter.cropFrameView.round);
        // colour tab: red, and the thickness tab follows to its first step
        click(splitter.borderColorFragment.recyclerView.findViewHolderForAdapterPosition(3).itemView);
        assertEquals(0xffC80000, splitter.cropFrameView.borderColor);
        assertEquals(2, splitter.cropFrameView.borderWidth);
        assertEquals(1f, splitter.borderThicknessFragment.seekBar.progress, 0f);
        // thickness tab: dragging to step 2 is ratio 4
        RangeSeekBar bar = splitter.borderThicknessFragment.seekBar;
        // valueToX turns a value near step 2 into an x position; a press and release there selects
        // step 2, giving borderWidth 4.
        float x = bar.valueToX(2.2f);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle();
        assertEquals(4, splitter.cropFrameView.borderWidth);

        // Count before saving, so exactly one more record can be expected afterwards.
        int before = records().size();
        click(splitter.findViewById(com.p7d9.mks.s4o9.R.id.tv_save));
        assertEquals("正在保存，请稍候", toast());
        assertTrue(await(() -> shadowOf(splitter).peekNextStartedActivity() != null));
        Intent result = nextStarted();
        assertEquals(PictureSaveCropActivity.class.getName(), result.getComponent().getClassName());

        PhotoRealmBean shown = new Gson().fromJson(result.getStringExtra("DATA"), PhotoRealmBean[].class)[0];
        // Grid and pieces are written under the external folder "滚动截屏", pieces in its Crop
        // subfolder, with names taken from DATA.
        File dir = new File(Environment.getExternalStorageDirectory(), "滚动截屏");
        Bitmap grid = BitmapFactory.decodeFile(new File(dir, shown.getUrl()).getPath());
        String[] pieces = shown.getUrls().split(",");
        // The 2 x 2 style yields four pieces; pieces[3] is the last.
        assertEquals(4, pieces.length);
        Bitmap piece = BitmapFactory.decodeFile(new File(dir, "Crop/" + pieces[3]).getPath());
        // the 300 x 300 crop: pieces of 150 plus a border of 4 % / 2 = 3, drawn in the chosen colour
        assertEquals(153, piece.getWidth());
        assertEquals(0xffC80000, piece.getPixel(1, 1));
        // the grid (16-bit colour) keeps the borders of its last row and column
        int corner = grid.getPixel(grid.getWidth() - 2, grid.getHeight() - 2);
        assertTrue(Color.red(corner) > 180 && Color.green(corner) < 40 && Color.blue(corner) < 40);
        // The piece's centre and the grid's quarter point each hold a source colour, so the image
        // content sits inside the drawn borders.
        assertEquals(Color.YELLOW, piece.getPixel(piece.getWidth() / 2, piece.getHeight() / 2));
        assertEquals(Color.GREEN, grid.getPixel(grid.getWidth() / 4, grid.getHeight() / 4));

        List<PhotoRealmBean> records = records();
        assertEquals(before + 1, records.size());
        PhotoRealmBean record = records.get(records.size() - 1);
        assertEquals(shown.getUrl(), record.getUrl());
        assertEquals(shown.getUrls(), record.getUrls());
        // The newest record is last, with create type 2, a positive timestamp and an id.
        assertEquals(2, record.getCreateType());
        assertTrue(record.getTimeStamp() > 0);
        assertNotNull(record.getId());
    }

    @Test
    public void aPieceThatCannotBeWrittenIsToldAndTheNextTapSavesAll() throws Exception {
        ImageSplitterActivity splitter = open(image("split.png", 300, 300, Color.GREEN, Color.YELLOW));
        File crop = new File(Environment.getExternalStorageDirectory(), "滚动截屏/Crop");
        // A plain file named Crop blocks the pieces' folder; await waits for isProcess to turn
        // false, and idle lets the failure toast post.
        assertTrue(crop.createNewFile()); // the pieces' folder cannot be made
        click(splitter.findViewById(com.p7d9.mks.s4o9.R.id.tv_save));
        assertTrue(await(() -> !PreferenceUtil.getBoolean("isProcess", true)));
        idle();
        assertEquals("保存失败", toast());
        assertTrue(crop.delete());
        click(splitter.findViewById(com.p7d9.mks.s4o9.R.id.tv_save));
        assertTrue(await(() -> shadowOf(splitter).peekNextStartedActivity() != null));
        // Once the file is gone the next tap writes every piece: nine entries, for the opening
        // 3-column style.
        assertEquals(9, crop.list().length);
    }
}
