/*
 * Tests LineSplicingActivity from a picker selection to the saved long JPEG and its record. The
 * first test sets the strip height with buttons and the slider, reorders by dragging and by
 * reversing, then saves and checks the stitched pixels. The second holds LongImageStitcher on a
 * latch to tap save twice and destroy the activity mid-stitch, expecting one whole file and one
 * record. Stitching runs on LineSplicingActivity.executor, so tests wait with await.
 */
package com.raldator.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.p7d9.mks.s4o9.R;
import com.raldator.wallpaper.bean.LineSplicingBean;
import com.raldator.wallpaper.bean.PhotoRealmBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.reward.LongImageStitcher;

/** Subtitle splicing, from the picker's selection to the saved long image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineSplicingTest extends ShotTestSupport {

    /**
     * Sends one touch event stamped with the current uptime, then runs pending looper work so drag
     * state settles before the next event.
     */
    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        idle();
    }

    /**
     * Current image order as file names.
     */
    List<String> order(LineSplicingActivity splicing) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < splicing.beans.size(); i++) names.add(new File(splicing.beans.get(i).path).getName());
        return names;
    }

    @Test
    public void stripHeightSortAndSaveStitchesOneJpegAndRecordsIt() throws Exception {
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(
                image("a.png", 400, 800, Color.RED, Color.BLUE).getPath(),
                image("b.png", 400, 600, Color.RED, Color.GREEN).getPath(),
                image("c.png", 400, 800, Color.RED, Color.YELLOW).getPath()));
        // as PhotoPickerActivity starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineSplicingActivity.class)
                .putStringArrayListExtra("EXTRA_RESULT_SELECTION", paths);
        LineSplicingActivity splicing = Robolectric.buildActivity(LineSplicingActivity.class, intent).setup().get();
        idle();
        // every image at the list width (screen less 32 dp), keeping its ratio
        int width = splicing.beans.get(0).width;
        // Each image fills the list width and keeps its ratio, so a 400 x 800 image is twice as
        // tall as wide.
        assertEquals(width * 2, splicing.beans.get(0).height);
        // The percent starts at 14; plus makes 15 (ratio 0.15), and two minus taps leave 13.
        assertEquals(14, splicing.heightPercent);
        click(splicing.findViewById(R.id.img_add));
        assertEquals(0.15f, splicing.adapter.heightRatio, 1e-6);
        click(splicing.findViewById(R.id.img_del));
        click(splicing.findViewById(R.id.img_del));
        assertEquals(13, splicing.heightPercent);
        // the slider does not go under 5
        float x = splicing.seekBar.valueToX(2);
        touch(splicing.seekBar, MotionEvent.ACTION_DOWN, x, 10);
        touch(splicing.seekBar, MotionEvent.ACTION_UP, x, 10);
        assertEquals(5, splicing.heightPercent);
        layout(splicing.recyclerView);
        // A strip is 5 % of the first image's shown height, truncated: a width of 328 would give
        // (int) 32.8 = 32.
        int strip = (int) (width * 2 * 0.05f);
        assertEquals(strip, splicing.recyclerView.getChildAt(1).findViewById(R.id.rl_main_line).getLayoutParams().height);

        // sort mode: drag the first image below the second, then reverse all
        click(splicing.findViewById(R.id.img_line_sort));
        assertEquals("完成", splicing.tv_save.getText().toString());
        assertEquals(View.VISIBLE, splicing.ll_sort.getVisibility());
        layout(splicing.recyclerView);
        RecyclerView list = splicing.recyclerView;
        int row = list.getChildAt(0).getHeight();
        float mid = list.getWidth() / 2f;
        // Pressing the first row lifts it at alpha 0.5; a half-row move, a layout, then a move 1.2
        // rows past the start drop it below the second, giving b, a, c.
        touch(list, MotionEvent.ACTION_DOWN, mid, row / 2f);
        assertEquals(0.5f, list.getChildAt(0).getAlpha(), 0f);
        touch(list, MotionEvent.ACTION_MOVE, mid, row / 2f + row / 2f);
        layout(list);
        touch(list, MotionEvent.ACTION_MOVE, mid, row / 2f + row * 1.2f);
        touch(list, MotionEvent.ACTION_UP, mid, row / 2f + row * 1.2f);
        assertEquals(Arrays.asList("b.png", "a.png", "c.png"), order(splicing));
        assertFalse(SPUtils.getInstance().getBoolean("move"));
        // ll_sort reverses the whole list, b, a, c becoming c, a, b; the next save tap only leaves
        // sort mode.
        click(splicing.ll_sort);
        assertEquals(Arrays.asList("c.png", "a.png", "b.png"), order(splicing));
        click(splicing.tv_save);
        assertEquals("保存", splicing.tv_save.getText().toString());
        assertEquals(View.VISIBLE, splicing.rl_height.getVisibility());

        int before = records().size();
        // This tap saves: a toast, then PictureLookActivity with MODIFY false and the new name in
        // DATA.
        click(splicing.tv_save);
        assertEquals("正在保存，请稍候", toast());
        assertTrue(await(() -> shadowOf(splicing).peekNextStartedActivity() != null));
        Intent look = nextStarted();
        assertEquals(PictureLookActivity.class.getName(), look.getComponent().getClassName());
        assertFalse(look.getBooleanExtra("MODIFY", true));
        String name = new Gson().fromJson(look.getStringExtra("DATA"), PhotoRealmBean[].class)[0].getUrl();
        assertTrue(name.endsWith("_0.jpeg"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "滚动截屏/" + name).length() > 0);
        // c whole, then the bottom strips (5 % of c's height) of a and b
        int stripOfC = (int) (width * 2 * 0.05f);
        assertEquals(width, splicing.mergedBitmap.getWidth());
        // Traced with width 328: c fills y 0 to 655, then strips of 32 for a and b, a height of
        // 720; y 164 and 492 fall in c, 672 in a's strip, 704 in b's.
        assertEquals(width * 2 + 2 * stripOfC, splicing.mergedBitmap.getHeight());
        int column = width / 2;
        assertEquals(Color.RED, splicing.mergedBitmap.getPixel(column, width / 2));
        assertEquals(Color.YELLOW, splicing.mergedBitmap.getPixel(column, width * 3 / 2));
        assertEquals(Color.BLUE, splicing.mergedBitmap.getPixel(column, width * 2 + stripOfC / 2));
        assertEquals(Color.GREEN, splicing.mergedBitmap.getPixel(column, width * 2 + stripOfC * 3 / 2));

        List<PhotoRealmBean> records = records();
        assertEquals(before + 1, records.size());
        // The new record is appended at index before, with create type 1.
        assertEquals(name, records.get(before).getUrl());
        assertEquals(1, records.get(before).getCreateType());
        assertTrue(records.get(before).getTimeStamp() > 0);
    }

    @Test
    public void aSecondTapOrLeavingWhileStitchingSavesOneWholeFile() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        // The override finishes stitching and then waits on the latch, holding the save open while
        // save is tapped again and the activity destroyed.
        LongImageStitcher.instance = new LongImageStitcher() { // a long stitch
            @Override
            public Bitmap stitch(List<LineSplicingBean> paths, float progress) {
                Bitmap result = super.stitch(paths, progress);
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return result;
            }
        };
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(image("a.png", 400, 800, Color.RED, Color.BLUE).getPath(),
                image("b.png", 400, 600, Color.RED, Color.GREEN).getPath()));
        ActivityController<LineSplicingActivity> controller = Robolectric.buildActivity(LineSplicingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LineSplicingActivity.class).putStringArrayListExtra("EXTRA_RESULT_SELECTION", paths)).setup();
        int before = records().size();
        click(controller.get().tv_save);
        click(controller.get().tv_save);
        // The activity is destroyed while the stitch waits; countDown then lets it finish.
        controller.pause().stop().destroy();
        gate.countDown();
        // Waits until no executor task runs and a record was added; exactly one non-empty file and
        // one new record show neither the second tap nor the destroy left an extra or partial
        // save.
        assertTrue(await(() -> LineSplicingActivity.executor.getActiveCount() == 0 && records().size() > before));
        // Clears the static override so it does not reach later tests.
        LongImageStitcher.instance = null;
        File[] saved = new File(Environment.getExternalStorageDirectory(), "滚动截屏").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals(before + 1, records().size());
    }
}
