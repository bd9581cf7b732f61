/*
 * Robolectric tests with native graphics for the scrolling screenshot flow. They cover cropping
 * each captured frame by step and sewing the crops, handing the long image to the crop screen,
 * moving the crop frame by touch, and saving. frame builds bitmaps whose pixels encode their own
 * row and column, so row and Color.blue show where any crop came from. Saving is tested when
 * granted (a JPEG in the 滚动截屏 folder, one new record, the counter and the look screen), when
 * permission is refused, and on a failed write followed by a working retry.
 */
package com.raldator.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.p7d9.mks.s4o9.R;
import com.raldator.wallpaper.util.SewUtils;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.reward.ScreenshotCropper;

/** Cropping and sewing the frames, the hand-over, crop and save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest extends ScreenTestSupport {
    private final Application application = RuntimeEnvironment.getApplication();

    /** A screen-sized frame whose pixel tells its own row (red, green) and column (blue). */
    static Bitmap frame(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The row is split over red (high byte) and green (low byte), so rows up to 65535
                // can be read back; row 292 gives red 1, green 36. The column is halved into blue
                // so a 400 px width fits in 0..255.
                bitmap.setPixel(x, y, Color.rgb(y >> 8, y & 0xFF, x / 2));
            }
        }
        return bitmap;
    }

    static int row(Bitmap bitmap, int y) {
        int pixel = bitmap.getPixel(0, y);
        // The inverse of frame's encoding, read at column 0.
        return (Color.red(pixel) << 8) | Color.green(pixel);
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-mdpi")
    public void framesAreCroppedPerStepAndSewnInOrder() {
        int stride = 100;
        Bitmap first = frame(400, 800);
        Bitmap top = ScreenshotCropper.cropForLayout(application, first, 0, 0, stride);
        // The crop recycles the frame it is given, so each call needs a fresh frame.
        assertTrue(first.isRecycled());
        // 4 dp off each side; the top bar (92 dp) and the bottom bar (72 dp + 200 px) and the stride off the height
        assertEquals(392, top.getWidth());
        // At mdpi one dp is one pixel, so this is 800-92-272-100 = 336 rows.
        assertEquals(800 - 92 - 272 - stride, top.getHeight());
        assertEquals(92, row(top, 0));
        // Blue 2 at the crop's left edge means source column 4, matching the 4 dp left margin.
        assertEquals(2, Color.blue(top.getPixel(0, 0)));

        Bitmap middle = ScreenshotCropper.cropForLayout(application, frame(400, 800), 1, 0, stride);
        // Index 1 starts 200 rows lower than index 0 (row 292 rather than 92), leaving
        // 800-292-272-100 = 136 rows.
        assertEquals(800 - 292 - 272 - stride, middle.getHeight());
        assertEquals(292, row(middle, 0));

        // the rest below the last step: its height plus 200 px, counted up from the bottom bar
        Bitmap rest = ScreenshotCropper.cropForLayout(application, frame(400, 800), 2, 50, stride);
        // 50 plus 200 gives 250 rows.
        assertEquals(250, rest.getHeight());
        // Counted up from the bottom bar: 800-72-250-100 = 378.
        assertEquals(800 - 72 - 250 - stride, row(rest, 0));

        Bitmap sewn = SewUtils.sewBitmaps(SewUtils.sewBitmaps(top, middle), rest);
        assertEquals(392, sewn.getWidth());
        assertEquals(top.getHeight() + middle.getHeight() + rest.getHeight(), sewn.getHeight());
        assertEquals(92, row(sewn, 0));
        assertEquals(292, row(sewn, top.getHeight()));
        // Each piece's first row appears where the previous pieces end, proving they are stacked
        // in call order.
        assertEquals(378, row(sewn, top.getHeight() + middle.getHeight()));
    }

    /** The long image handed over as the capture does it when it ends. */
    private CropActivity handOver(Bitmap longImage) {
        ScreenshotsWebActivity web = ScreenshotsWebTest.open();
        // Calls the capture screen's private hand-over method directly, as the end of a capture
        // would.
        ReflectionHelpers.callInstanceMethod(web, "openCropActivity", ReflectionHelpers.ClassParameter.from(Bitmap.class, longImage));
        Intent intent = nextStarted();
        assertEquals(CropActivity.class.getName(), intent.getComponent().getClassName());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Gives the crop screen time to lay out and show the image before the test reads its
        // views.
        idleFor(200);
        return crop;
    }

    private static void drag(View view, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Down, one move and up at the same x, so only the vertical edge under the finger changes.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void theLongImageIsCroppedUnderTheMaskAndSavedAsJpeg() throws Exception {
        Bitmap longImage = frame(300, 1500);
        CropActivity crop = handOver(longImage);
        CropImageView cropView = crop.findViewById(R.id.cropImageView);
        ImageView below = crop.findViewById(R.id.img_below);
        ScrollView scroll = crop.findViewById(R.id.scrollView_below);
        // assertSame proves the lower image shows the very bitmap handed over, not a copy.
        assertSame(longImage, ((BitmapDrawable) below.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, crop.findViewById(R.id.view_mask).getVisibility());

        // the frame starts round the whole image; dragging its top edge down scrolls the copy under the mask with it
        float scale = Math.min(cropView.getWidth() / 300f, cropView.getHeight() / 1500f);
        // The scale uses the smaller of the two ratios, as for a fit-centred image, and the top is
        // the offset left by centring it vertically.
        float imageTop = (cropView.getHeight() - 1500 * scale) / 2;
        // Starting 1 px inside the top edge grabs that edge; it is then pulled down 60 px.
        drag(cropView, cropView.getWidth() / 2f, imageTop + 1, imageTop + 61);
        assertTrue(crop.overlayRect.top > 0);
        assertEquals(crop.overlayRect.top, scroll.getScrollY());
        // then its bottom edge up: the copy follows the bottom edge
        float imageBottom = imageTop + 1500 * scale;
        drag(cropView, cropView.getWidth() / 2f, imageBottom - 1, imageBottom - 61);
        assertTrue(crop.overlayRect.bottom < 1500);
        // The copy scrolls so that its visible bottom lines up with the frame's bottom edge.
        assertEquals(crop.overlayRect.bottom - scroll.getHeight(), scroll.getScrollY());
        int top = crop.overlayRect.top;
        int bottom = crop.overlayRect.bottom;

        grantStorage();
        // Records are counted first, so the check below sees exactly one new record.
        int recordsBefore = ShotTestSupport.records().size();
        click(crop.findViewById(R.id.tv_save));
        assertEquals(crop.getString(R.string.save_tip), toast());
        // The save tip shows on the tap; the file is checked only after queued work has run.
        idleFor(100);

        File[] saved = new File(Environment.getExternalStorageDirectory(), "滚动截屏").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith("_0.jpeg"));
        Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(300, written.getWidth());
        // Only the top and bottom edges moved, so the saved image keeps the full 300 px width and
        // the frame's height.
        assertEquals(bottom - top, written.getHeight());
        assertEquals(recordsBefore + 1, ShotTestSupport.records().size());
        assertEquals(saved[0].getName(), ShotTestSupport.records().get(recordsBefore).getUrl());
        // The counter is read with a default of 2, so a stored value of exactly 1 is required.
        assertEquals(1, PreferenceUtil.getInt("times_shot", 2));

        Intent look = nextStarted();
        assertEquals(PictureLookActivity.class.getName(), look.getComponent().getClassName());
        assertFalse(look.getBooleanExtra("MODIFY", true));
        assertTrue(look.getStringExtra("DATA").contains(saved[0].getName()));
    }

    @Test
    public void withoutStoragePermissionTheSaveAsksAndARefusalSavesNothing() {
        CropActivity crop = handOver(frame(300, 1500));
        click(crop.findViewById(R.id.tv_save));
        click(latestDialog().findViewById(R.id.tvKnow));
        // The request with code 100 goes out only after the explanation dialog is acknowledged.
        assertEquals(100, shadowOf(crop).getLastRequestedPermission().requestCode);
        // -1 is PERMISSION_DENIED, given here for both permissions.
        crop.onRequestPermissionsResult(100, crop.permissions, new int[]{-1, -1});
        assertEquals("保存需要存储权限！", toast());
        // A refusal must leave no cropped bitmap and no folder behind.
        assertNull(crop.croppedBitmap);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "滚动截屏").exists());
    }

    @Test
    public void aFailedWriteIsToldAndTheNextTapSavesTheShownImage() throws Exception {
        CropActivity crop = handOver(frame(300, 1500));
        grantStorage();
        File dir = new File(Environment.getExternalStorageDirectory(), "滚动截屏");
        // A plain file at the folder's path stops the folder from being made, which forces the
        // write to fail.
        assertTrue(dir.createNewFile()); // the folder cannot be made
        click(crop.findViewById(R.id.tv_save));
        idleFor(100);
        assertEquals("保存失败", toast());
        assertTrue(dir.delete());
        click(crop.findViewById(R.id.tv_save));
        idleFor(100);
        // With the file gone, the retry writes the image; its 300 px width is the full image,
        // since the frame was never moved.
        assertEquals(300, BitmapFactory.decodeFile(dir.listFiles()[0].getPath()).getWidth());
    }
}
