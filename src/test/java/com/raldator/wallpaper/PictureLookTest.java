/*
 * Tests PictureLookActivity and PictureLookItemActivity, the screens that page through saved
 * records passed as a Gson JSON list in the DATA extra. Files come from the base class's saved
 * helper. The tests drive zoom, the bars toggle, save, share and the exit confirmation, and the
 * opening of a grid record's pieces. Saving is checked through Robolectric's media scanner shadow,
 * whose recorded paths are reset before the second save so that it can be seen to scan nothing.
 */
package com.raldator.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.p7d9.mks.s4o9.R;
import com.raldator.wallpaper.bean.PhotoRealmBean;
import com.raldator.wallpaper.widget.picker.PicturePreviewPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.Collections;

import app.reward.ScreenUtil;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

/** The preview of a saved result. */
@RunWith(RobolectricTestRunner.class)
public class PictureLookTest extends ShotTestSupport {

    /** As the splicing and crop screens start it (MODIFY false), with one saved record. */
    static Intent look(Class<?> cls, PhotoRealmBean bean) {
        // MODIFY false and DATA as a one-element JSON list; a test that needs more records
        // overwrites DATA on the returned intent.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("MODIFY", false)
                .putExtra("DATA", new Gson().toJson(Collections.singletonList(bean)));
    }

    @Test
    public void zoomsTapTogglesBarsSavesOnceSharesAndConfirmsExit() throws Exception {
        File saved = saved("long_0.png", false);
        // 300 px wide, so the expected starting scale below is the screen width divided by 300.
        ImageIO.write(new BufferedImage(300, 1600, BufferedImage.TYPE_INT_RGB), "png", saved); // a long image
        PhotoRealmBean bean = new PhotoRealmBean();
        bean.setUrl(saved.getName());
        PictureLookActivity look = Robolectric.buildActivity(PictureLookActivity.class, look(PictureLookActivity.class, bean)).setup().get();
        PicturePreviewPageView page = (PicturePreviewPageView) look.viewPager.getChildAt(0);
        // An off-screen canvas the size of the pager; drawing the page into it is what decodes the
        // image, so the await loop draws on every pass.
        Canvas canvas = new Canvas(Bitmap.createBitmap(look.viewPager.getWidth(), look.viewPager.getHeight(), Bitmap.Config.ARGB_8888));
        // the image decodes when drawn; then the spinner goes and paging is on
        assertTrue(await(() -> {
            page.draw(canvas);
            return look.loadingView.getVisibility() == View.GONE;
        }));
        // Paging is enabled only after the image has loaded.
        assertTrue(look.viewPager.scrollEnabled);
        // a long image opens at the screen's width
        assertEquals(ScreenUtil.screenSize.x / 300f, page.getOriginImageView().getScale(), 1e-3);
        // After 400 ms of looper time barsState reads 1, and each tap on the image flips it
        // between 1 and 0.
        idleFor(400);
        assertEquals(1, look.barsState);
        click(page.getOriginImageView());
        assertEquals(0, look.barsState);
        click(page.getOriginImageView());
        assertEquals(1, look.barsState);

        // Back before saving opens a confirmation dialog, and its cancel button keeps the screen
        // open.
        look.onBackPressed();
        Dialog dialog = latestDialog();
        assertEquals("您还未保存制作的图片", ((TextView) dialog.findViewById(R.id.tv_dialog_tips)).getText().toString());
        click(dialog.findViewById(R.id.btn_dialog_cancel_cancel));
        assertFalse(look.isFinishing());

        // The first save scans exactly the shown file; after the shadow is reset, the second save
        // button only toasts and scans nothing.
        click(look.tv_save);
        assertEquals("已保存到相册", toast());
        assertEquals(Collections.singleton(saved.getPath()), ShadowMediaScannerConnection.getSavedPaths());
        ShadowMediaScannerConnection.reset();
        click(look.findViewById(R.id.rtl_save));
        assertEquals("已经保存过了", toast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());

        click(look.findViewById(R.id.tv_share));
        // Sharing starts a chooser whose EXTRA_INTENT is the ACTION_SEND intent, and its stream
        // URI points at the saved file.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(saved.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        click(look.back_icon);
        assertTrue(look.isFinishing());
    }

    @Test
    public void saveScansThePhotoShown() throws Exception {
        PhotoRealmBean first = new PhotoRealmBean(), second = new PhotoRealmBean();
        first.setUrl(saved("a.png", false).getName());
        File shown = saved("b.png", false);
        second.setUrl(shown.getName());
        // Two records in DATA; after paging to the second, save must scan b.png rather than the
        // first record's file.
        Intent intent = look(PictureLookActivity.class, first).putExtra("DATA", new Gson().toJson(java.util.List.of(first, second)));
        PictureLookActivity look = Robolectric.buildActivity(PictureLookActivity.class, intent).setup().get();
        look.viewPager.setCurrentItem(1);
        click(look.tv_save);
        assertEquals(Collections.singleton(shown.getPath()), ShadowMediaScannerConnection.getSavedPaths());
    }

    @Test
    public void tapOnAGridRecordOpensItsPieces() throws Exception {
        // A createType 2 record: the whole image g_2.png plus its pieces, listed comma-separated
        // in urls.
        saved("g_2.png", false);
        saved("g_2_size_0.png", true);
        saved("g_2_size_1.png", true);
        PhotoRealmBean bean = new PhotoRealmBean();
        bean.setUrl("g_2.png");
        bean.setUrls("g_2_size_0.png,g_2_size_1.png");
        bean.setCreateType(2);
        PictureLookActivity look = Robolectric.buildActivity(PictureLookActivity.class, look(PictureLookActivity.class, bean)).setup().get();
        idleFor(400);
        // For this record a tap on the image opens the pieces viewer, whose title counts pieces as
        // 1/2 and then 2/2.
        click(((PicturePreviewPageView) look.viewPager.getChildAt(0)).getOriginImageView());
        Intent pieces = nextStarted();
        assertEquals(PictureLookItemActivity.class.getName(), pieces.getComponent().getClassName());

        PictureLookItemActivity viewer = Robolectric.buildActivity(PictureLookItemActivity.class, pieces).setup().get();
        assertEquals("1/2", viewer.tv_title.getText().toString());
        viewer.viewPager.setCurrentItem(1);
        assertEquals("2/2", viewer.tv_title.getText().toString());
        click(viewer.findViewById(R.id.back_icon));
        assertTrue(viewer.isFinishing());
    }
}
