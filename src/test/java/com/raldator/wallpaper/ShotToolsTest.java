/*
 * Checks where the three screenshot tool cards on the home screen lead. The content card opens its
 * own screen directly. Without storage permission, the splicing and splitter cards first show an
 * explanation dialog and request permission with their own request code, and a granted result then
 * opens PhotoPickerActivity. With permission already granted, the picker opens at once. The mode
 * and minimum-count extras on the picker intent are what tell the tools apart.
 */
package com.raldator.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.p7d9.mks.s4o9.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three screenshot tool cards on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ShotToolsTest extends ScreenTestSupport {
    MainActivity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears the started-activity queue so later nextStarted calls see only what card taps
        // start.
        nextStarted(); // anything the home screen starts by itself
    }

    /** Without storage permission: the explanation dialog, the request, and MainActivity's grant. */
    Intent permissionPath(int card, int requestCode) {
        // Without permission, the card first shows a dialog whose text says storage access is used
        // to load local images for processing.
        click(main.findViewById(card));
        Dialog dialog = latestDialog();
        assertEquals("存储权限：获取本地图片进行图片处理！", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        click(dialog.findViewById(R.id.tvKnow));
        // Acknowledging the dialog requests permission with this card's request code.
        assertEquals(requestCode, shadowOf(main).getLastRequestedPermission().requestCode);
        // Grant codes of 0 are PERMISSION_GRANTED; the result is delivered by hand to
        // MainActivity's handler, which then opens the picker.
        main.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0, 0});
        Intent picker = nextStarted();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        return picker;
    }

    @Test
    public void contentScreenshotCardOpensItsScreen() {
        click(main.findViewById(R.id.shot_view_shot));
        assertEquals(ContentScreenshotsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splicingAndSplittingAskForStorageThenGrantOpensPicker() {
        // Splicing uses request code 98 and, after a grant, mode 1 with a minimum of two images.
        Intent picker = permissionPath(R.id.shot_view_line_splicing, 98);
        assertEquals(1, picker.getIntExtra("PARAM_MODE", 0));
        assertEquals(2, picker.getIntExtra("PARAM_MIN_COUNT", 0));

        // The splitter uses request code 99 and mode 2.
        picker = permissionPath(R.id.shot_view_image_splitter, 99);
        assertEquals(2, picker.getIntExtra("PARAM_MODE", 0));
    }

    @Test
    public void withPermissionThePickerOpensAtOnce() {
        // With storage already granted, no dialog appears; the splicing picker here asks for a
        // minimum of one image, not the two passed after a grant.
        grantStorage();
        click(main.findViewById(R.id.shot_view_line_splicing));
        Intent picker = nextStarted();
        assertEquals(1, picker.getIntExtra("PARAM_MODE", 0));
        assertEquals(1, picker.getIntExtra("PARAM_MIN_COUNT", 0));
        click(main.findViewById(R.id.shot_view_image_splitter));
        picker = nextStarted();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(2, picker.getIntExtra("PARAM_MODE", 0));
        // The default of 1 makes this check prove the extra is present and set to 0.
        assertEquals(0, picker.getIntExtra("PARAM_MIN_COUNT", 1));
    }
}
