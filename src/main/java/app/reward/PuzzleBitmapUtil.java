/*
 * Cuts a bitmap into a grid of pieces and can round their corners or add a coloured frame. It can
 * also join pieces back into one image with white gaps. splitPieces builds ImagePieceBean objects
 * indexed row by row. addBorder pads a bitmap and calls drawBorder. spliceGrid lays the pieces out
 * in list order and keeps the output in result. Corner radii are divided by 30, and border margins
 * are percentages of the image width.
 */
package app.reward;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.raldator.wallpaper.bean.ImagePieceBean;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 将传过来的bitmap未拼图 分割
 */
public class PuzzleBitmapUtil {

        /**
         * Lazily created with no locking; result holds the latest spliceGrid output.
         */
        public static PuzzleBitmapUtil instance;
        public Bitmap result;

        public static PuzzleBitmapUtil getInstance() {
                if (instance == null) instance = new PuzzleBitmapUtil();
                return instance;
            }

        /**
         * 圆角 --- 参数1 bitmap
         * 参数2 圆角度
         */
        public final Bitmap roundCorners(Bitmap bitmap, int cornerDips) {
                // ARGB_8888 lets the area outside the rounded rectangle stay transparent.
                Bitmap roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(roundedBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);

                Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                RectF rectF = new RectF(rect);
                // Integer division by 30: splitPieces passes the whole image width, so a 900-px
                // image gives 30-px corners, and values under 30 give square ones.
                int roundPx = (cornerDips / 30);
                canvas.drawARGB(0, 0, 0, 0);
                canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

                // SRC_IN keeps the bitmap only where the rounded rectangle was painted, cutting
                // off its corners.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, rect, rect, paint);
                return roundedBitmap;
            }


        /**
         * 添加边框
         * 参数1 需要转换的bitmap __ 传入的原始图片
         * 参数2 圆角的度
         * 参数3 边界比例
         * 参数4 是否是方正  true 圆点    false  直角
         * 参数5 边界颜色
         */

        public Bitmap addBorder(Bitmap bitmap, int radius, int margins, boolean isSquare, int color) {
                // A margin of 0 returns the same bitmap object, not a copy.
                if (margins == 0) return bitmap; //设置边框为0的时候 就是移除边框
                if (isSquare) {
                        // Integer halving, e.g. 10 becomes 5 and 1 becomes 0, which still gets the
                        // 2-px minimum below.
                        margins = margins / 2;
                    }
                int dimensions;
                dimensions = bitmap.getWidth(); // 获取图片的宽度
                // Half of margins percent of the width: width 1000 and margins 10 give 10/100 ×
                // 1000 / 2 = 50 px.
                int borderWidth = (int) ((margins / 100f) * dimensions / 2); // 设置边框的宽度
                if (borderWidth < 2) borderWidth = 2; // 边框宽度最小为 2
                // Grows each dimension by borderWidth; drawing at borderWidth/2 leaves half of the
                // extra on each side.
                Bitmap output = Bitmap.createBitmap(dimensions + borderWidth, bitmap.getHeight() + borderWidth, Bitmap.Config.ARGB_8888);
                final Paint paint = new Paint();
                paint.setAntiAlias(true);
                Canvas canvas = new Canvas(output);
                canvas.drawBitmap(bitmap, borderWidth / 2, borderWidth / 2, paint);
                // Passes the margin percent, not borderWidth, and the padded width as dimensions.
                drawBorder(canvas, radius, margins, color, isSquare, dimensions + borderWidth);
                return output;
            }


        /**
         * 分割bitmap 图片
         */
        public List<ImagePieceBean> splitPieces(Bitmap bitmap, int columns, int rows, boolean isRound) {
                List<ImagePieceBean> pieces;
                // CopyOnWriteArrayList allows reading while another thread adds, at the cost of
                // copying the array on every add.
                pieces = new CopyOnWriteArrayList<>();
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                //获取单块大小 --- width 大小 / 列     height  大小 / 行(volume)
                int pieceWidth = bitmapWidth / columns;
                // Integer division drops leftover pixels, e.g. 1000 px in 3 columns gives 333-px
                // pieces and the last pixel column is unused; 0 columns or rows throws
                // ArithmeticException.
                int pieceHeight = bitmapHeight / rows;
                //逐块绘制表格
                for (int i = 0; i < rows; i++) {
                        // Row-major order: with 3 columns, row 1 column 2 gets index 5, which is
                        // also its list position.
                        for (int j = 0; j < columns; j++) {
                                ImagePieceBean piece = new ImagePieceBean();
                                //设置小块在大图中的序号index
                                piece.index = (i * columns + j);

                                piece.bitmap = Bitmap.createBitmap(bitmap, j * pieceWidth, i * pieceHeight, pieceWidth, pieceHeight);
                                if (isRound) {
                                        // Passes the whole image's width, so every piece gets the
                                        // same radius, width / 30.
                                        piece.bitmap = roundCorners(piece.bitmap, bitmapWidth);
                                    }
                                pieces.add(piece);
                            }
                    }

                return pieces;
            }

        /**
         * 绘制边框
         * parameter1 :画布
         * parameter2 :边框弧度
         * parameter3 :线粗
         * parameter4 :边框颜色
         * parameter5 :是否是方正
         * parameter6 :图像宽度
         */
        public final void drawBorder(Canvas canvas, int radius, int thickness, int color, boolean isSquare, int dimensions) {
                // A canvas made from a bitmap clips to that whole bitmap.
                Rect rect = canvas.getClipBounds();
                RectF rectF = new RectF(rect);
                // Insets every edge by half the stroke width so the stroke stays inside: thickness
                // 5 and dimensions 1050 give 26.25 px, half of the 52.5-px stroke.
                rectF.left = rect.left + (thickness / 2f / 100f) * dimensions;
                rectF.top = rect.top + (thickness / 2f / 100f) * dimensions;
                rectF.right = rect.right - (thickness / 2f / 100f) * dimensions;
                rectF.bottom = rect.bottom - (thickness / 2f / 100f) * dimensions;
                Paint paint = new Paint();
                paint.setColor(Color.GREEN);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(color);
                paint.setAntiAlias(true);
                paint.setStrokeWidth((thickness / 100f) * dimensions);
                // Only isSquare draws rounded corners, radius/30 by integer division; otherwise
                // the un-inset clip rectangle is stroked, centered on the bitmap's edges.
                if (isSquare) canvas.drawRoundRect(rectF, radius / 30, radius / 30, paint);
                else canvas.drawRect(rect, paint);
            }


        /**
         * 参数1 最终拼接的格子
         * 参数2 分割的图片大小
         */
        public Bitmap spliceGrid(List<ImagePieceBean> pieces, int width, int height, int rows, int columns) {

                // 4 dp in pixels, e.g. 12 px at density 3.
                int dip = SizeUtils.dp2px(4);
                // Gap is 4 dp scaled by the ratio of width to screen width, so the gap keeps its
                // look when output is not screen width.
                int newDip = (int) (width * ((dip * 1f) / ScreenUtils.getScreenWidth()));

                // width and height are the total output width and height (or the bordered pieces'
                // total, when borders made them larger), plus one gap between each pair of cells.
                int newWidth = Math.max(width, pieces.get(0).bitmap.getWidth() * columns) + newDip * (columns - 1);
                // E.g. width 1080 on a 1080-px screen with 12-px dip gives newDip 12, and three
                // 360-px columns give newWidth 1080 + 2 × 12 = 1104.
                int newHeight = Math.max(height, pieces.get(0).bitmap.getHeight() * rows) + newDip * (rows - 1);

                // RGB_565 has no alpha, so the transparent corners of rounded pieces show the
                // white fill.
                result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565); //用于构建（输出）的Bitmap
                Canvas canvas = new Canvas(result);
                canvas.drawColor(Color.WHITE);
                Paint paint = new Paint();
                int x = 0, y = 0;
                for (int i = 0; i < pieces.size(); i++) {
                        Bitmap tmp = pieces.get(i).bitmap;
                        canvas.drawBitmap(tmp, x, y, paint);
                        // Each step uses the current piece's own width, so a wider piece pushes
                        // the rest of its row right.
                        x += tmp.getWidth() + newDip;
                        // Wraps after each columns pieces, using the last piece's height for the
                        // row step.
                        if ((i + 1) % columns == 0) {
                                y += tmp.getHeight() + newDip;
                                x = 0;
                            }

                    }
                // result is replaced on every call.
                return result;
            }

    }
