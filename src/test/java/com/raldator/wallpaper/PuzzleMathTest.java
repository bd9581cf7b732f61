/*
 * Checks the numbers in PuzzleBitmapUtil and LongImageStitcher on real bitmaps, with native
 * graphics so pixels can be read back. halves builds images whose left and right halves differ in
 * colour, so a single pixel tells which part of the source a piece came from. The splitter tests
 * cover piece order, rounded corners, border widths and gaps. The stitcher tests set the
 * singleton's result and height by hand before calling cropBottom, then run a full stitch over
 * images written by bean.
 */
package com.raldator.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.raldator.wallpaper.bean.ImagePieceBean;
import com.raldator.wallpaper.bean.LineSplicingBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import app.reward.LongImageStitcher;
import app.reward.PuzzleBitmapUtil;

/** The split, border and join rules of the grid splitter, and the sizes of a splice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleMathTest extends ShotTestSupport {
    final PuzzleBitmapUtil util = PuzzleBitmapUtil.getInstance();

    /** w x h, the left half red and the right half blue. */
    static Bitmap halves(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        // Blue from x = w/2 to w: a 300 px image is red in columns 0 to 149 and blue in 150 to
        // 299.
        new Canvas(bitmap).drawRect(w / 2f, 0, w, h, paint);
        return bitmap;
    }

    @Test
    public void splitRowByRowWithRoundCornersFromTheWholeWidth() {
        // A 300 × 200 image in 3 columns and 2 rows gives 100 × 100 pieces indexed row by row, so
        // piece 3 starts the second row at x 0 (red) and piece 5 ends it from x 200 (blue).
        List<ImagePieceBean> pieces = util.splitPieces(halves(300, 200), 3, 2, false);
        assertEquals(6, pieces.size());
        assertEquals(4, pieces.get(4).index);
        assertEquals(100, pieces.get(4).bitmap.getWidth());
        assertEquals(Color.RED, pieces.get(3).bitmap.getPixel(50, 50));
        assertEquals(Color.BLUE, pieces.get(5).bitmap.getPixel(50, 50));
        // round: radius of the whole width / 30 = 10, so the corner is cut and the middle kept
        Bitmap round = util.splitPieces(halves(300, 200), 3, 2, true).get(0).bitmap;
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        assertEquals(Color.RED, round.getPixel(10, 10));
    }

    @Test
    public void borderIsAPercentOfThePieceHalvedForRoundAndAtLeastTwo() {
        Bitmap piece = halves(100, 100);
        // A border of 0 returns the same bitmap object. A border of 10 widens the 100 px piece to
        // 105, with green at the left edge and the blue half still at x 95. Round halves the added
        // width to 2, and a border of 1 is raised to the same 2.
        assertSame(piece, util.addBorder(piece, 300, 0, false, Color.GREEN));
        Bitmap square = util.addBorder(piece, 300, 10, false, Color.GREEN);
        assertEquals(105, square.getWidth());
        assertEquals(Color.GREEN, square.getPixel(0, 50));
        assertEquals(Color.BLUE, square.getPixel(95, 50));
        assertEquals(102, util.addBorder(piece, 300, 10, true, Color.GREEN).getWidth());
        assertEquals(102, util.addBorder(piece, 300, 1, false, Color.GREEN).getWidth());
    }

    @Test
    public void gridJoinsPiecesWithScaledGapsAndRoomForBorders() {
        // Two by two pieces of 100 px each.
        List<ImagePieceBean> pieces = util.splitPieces(halves(200, 200), 2, 2, false);
        // 4 dp of a 320 px screen, scaled to 200 px: a gap of 2
        Bitmap grid = util.spliceGrid(pieces, 200, 200, 2, 2);
        assertEquals(202, grid.getWidth());
        assertEquals(202, grid.getHeight());
        // The 2 px gap makes 202, with white at x 100, its first column, while x 150, y 150 lies
        // in the last, blue piece.
        assertEquals(Color.WHITE, grid.getPixel(100, 50));
        assertEquals(Color.BLUE, grid.getPixel(150, 150));
        for (ImagePieceBean piece : pieces) piece.bitmap = util.addBorder(piece.bitmap, 200, 10, false, Color.GREEN);
        // Bordering each piece grows the grid to 212, two bordered pieces plus the 2 px gap, so
        // the grid makes room for the borders.
        assertEquals(212, util.spliceGrid(pieces, 200, 200, 2, 2).getWidth());
    }

    @Test
    public void stripsTakeTheBottomOfEachImage() {
        LongImageStitcher stitcher = LongImageStitcher.getInstance();
        int w = stitcher.targetWidth;
        // Resets the singleton's result and height so that cropBottom appends from the top of a 50
        // px canvas.
        stitcher.result = Bitmap.createBitmap(w, 50, Bitmap.Config.ARGB_8888);
        stitcher.currentHeight = 0;
        Bitmap first = Bitmap.createBitmap(w, 10, Bitmap.Config.ARGB_8888);
        first.eraseColor(Color.RED);
        stitcher.cropBottom(first, 40); // shorter than the strip: whole
        Bitmap next = Bitmap.createBitmap(w, 100, Bitmap.Config.ARGB_8888);
        next.eraseColor(Color.GREEN);
        next.setPixel(0, 60, Color.BLUE);
        stitcher.cropBottom(next, 40);
        // The 10 px red image went in whole (rows 0 to 9); only the bottom 40 rows of the 100 px
        // image follow, so its row 60 lands at row 10 and the height is 50.
        assertEquals(50, stitcher.currentHeight);
        assertEquals(Color.RED, stitcher.result.getPixel(0, 9));
        assertEquals(Color.BLUE, stitcher.result.getPixel(0, 10));
    }

    @Test
    public void stitchedHeightIsTheFirstPlusOneStripPerImageOrTheShorterImage() throws Exception {
        int w = LongImageStitcher.getInstance().targetWidth;
        List<LineSplicingBean> beans = Arrays.asList(bean(w, 400), bean(w, 30), bean(w, 300));
        // strip = 10 % of the first image: 40; the 30-high image is shorter, so it goes in whole
        Bitmap result = LongImageStitcher.getInstance().stitch(beans, 0.1f);
        assertEquals(w, result.getWidth());
        // The first image goes in whole (400), and each later one adds a 40 px strip or its own
        // height if shorter: 30, then 40, for 470.
        assertEquals(400 + 30 + 40, result.getHeight());
    }

    /**
     * Writes a w × h PNG and records its path and size in the bean.
     */
    static LineSplicingBean bean(int w, int h) throws Exception {
        LineSplicingBean bean = new LineSplicingBean();
        bean.path = image(w + "x" + h + ".png", w, h, Color.RED, Color.BLUE).getPath();
        bean.width = w;
        bean.height = h;
        return bean;
    }
}
