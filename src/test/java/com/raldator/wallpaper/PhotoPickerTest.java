/*
 * Tests the photo picker against three PNGs that setUp puts into the media store; the third
 * arguments (1000, 3000, 2000) match the newest-first order camera2, shot1, camera1. Most tests
 * open PhotoPickerActivity with a mode and a minimum count. They wait for the grid adapter to hold
 * all three items, then lay the RecyclerView out so its cells exist. Each cell carries its file
 * path as its tag and shows a number badge when checked. Mode 1 selects with numbers and moves on
 * to splicing; mode 2 hides selection and sends a tapped file to the splitter. One test swaps in a
 * provider that keeps its cursors, to check that the loaders close them.
 */
package com.raldator.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.p7d9.mks.s4o9.R;
import com.raldator.wallpaper.widget.picker.SquareRelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.picker.loader.AlbumCursorLoader;
import app.ui.picker.loader.ImageCursorLoader;

/** The photo picker over images the test puts into the device's media store. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest extends ShotTestSupport {

    /**
     * Paths of the three images, set before each test and compared with cell tags and intent
     * extras.
     */
    String camera1, camera2, shot1;

    @Before
    public void setUp() throws Exception {
        // newest first: camera2, shot1, camera1
        camera1 = image("Camera/a.png", 1, 1000, 4, 4, 0, 0).getPath();
        camera2 = image("Camera/b.png", 1, 3000, 4, 4, 0, 0).getPath();
        shot1 = image("Screenshots/c.png", 2, 2000, 4, 4, 0, 0).getPath();
    }

    /**
     * Passes PARAM_MODE and PARAM_MIN_COUNT to the picker. Loading runs in the background, so this
     * waits on the main looper until all three images are in the adapter, then lays the grid out
     * at 1080 × 1920 so that findViewByPosition returns cells.
     */
    PhotoPickerActivity open(int mode, int minCount) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class)
                .putExtra("PARAM_MODE", mode).putExtra("PARAM_MIN_COUNT", minCount);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        assertTrue(await(() -> picker.recyclerView.getAdapter().getItemCount() == 3));
        layout(picker.recyclerView);
        return picker;
    }

    SquareRelativeLayout cell(PhotoPickerActivity picker, int position) {
        // Returns null for a position that has not been laid out, which is why open and the album
        // switch call layout first.
        return (SquareRelativeLayout) picker.layoutManager.findViewByPosition(position);
    }

    String badge(SquareRelativeLayout cell) {
        // An unchecked cell yields an empty string, so the tests compare a cleared selection and a
        // number badge the same way.
        return cell.checkBox.isChecked() ? cell.checkBox.textLayout.getText().toString() : "";
    }

    @Test
    public void albumsFromMediaStoreAndSwitchingReloadsTheGrid() throws Exception {
        PhotoPickerActivity picker = open(1, 1);
        // Grid positions 0 to 2 follow the newest-first order.
        assertEquals(Arrays.asList(camera2, shot1, camera1),
                Arrays.asList(cell(picker, 0).getTag(), cell(picker, 1).getTag(), cell(picker, 2).getTag()));
        // all photos first, then one row per folder with its count
        assertTrue(await(() -> picker.albumListView.getAdapter().getCount() == 3));
        Cursor row = (Cursor) picker.albumListView.getItemAtPosition(0);
        // Columns 2 and 4 of an album row hold its name and count: row 0 gives 3 for all photos,
        // and row 2 gives 1 for Screenshots, the folder holding shot1.
        assertEquals("所有照片 3", row.getString(2) + " " + row.getString(4));
        row = (Cursor) picker.albumListView.getItemAtPosition(2);
        assertEquals("Screenshots 1", row.getString(2) + " " + row.getString(4));

        click(picker.tv_title);
        assertTrue(picker.albumPopup.isShowing());
        // Tapping the title opens the album popup; choosing row 2 retitles the screen and reloads
        // the grid with only that folder's one image, which needs another wait and layout.
        picker.albumListView.performItemClick(null, 2, 0);
        assertEquals("Screenshots", picker.tv_title.getText().toString());
        assertTrue(await(() -> picker.recyclerView.getAdapter().getItemCount() == 1));
        layout(picker.recyclerView);
        assertEquals(shot1, cell(picker, 0).getTag());
    }

    /** The media store, keeping each cursor it hands out. */
    public static class KeptCursors extends MediaProvider {
        final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, args, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void loadsCloseTheMediaQueryAfterCopyingIt() throws Exception {
        // Registers KeptCursors under the media store authority, so the loaders below query it and
        // the image added next lands in it; the album loader gives 2 rows and the image loader
        // with a null album gives 1 image.
        KeptCursors store = Robolectric.buildContentProvider(KeptCursors.class).create(MediaStore.AUTHORITY).get();
        image("Camera/d.png", 1, 4000, 4, 4, 0, 0);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(2, AlbumCursorLoader.createAllImagesLoader(context).loadInBackground().getCount());
        assertEquals(1, ImageCursorLoader.createForAlbum(context, null).loadInBackground().getCount());
        // One query per loader, and both cursors are closed once loadInBackground returns, so the
        // counts above come from copies.
        assertEquals(2, store.cursors.size());
        assertTrue(store.cursors.get(0).isClosed());
        assertTrue(store.cursors.get(1).isClosed());
    }

    @Test
    public void numberedSelectionMinimumCountAndNextOpensSplicing() throws Exception {
        PhotoPickerActivity picker = open(1, 2);
        // With a minimum of 2, the first checked cell gets badge 1 and its checkbox view shown,
        // but Next only toasts and starts no screen.
        click(cell(picker, 0).findViewById(R.id.ll_checkbox));
        assertEquals("1", badge(cell(picker, 0)));
        assertEquals(View.VISIBLE, cell(picker, 0).checkBoxView.getVisibility());
        click(picker.tv_next);
        assertEquals("请至少选择2张图片", toast());
        assertEquals(null, nextStarted());

        // Tap order sets the numbers: positions 0, 2 and 1 get 1, 2 and 3, so unchecking position
        // 0 moves 2 and 1 down to badges 1 and 2.
        click(cell(picker, 2).findViewById(R.id.ll_checkbox));
        click(cell(picker, 1).findViewById(R.id.ll_checkbox));
        assertEquals("3", badge(cell(picker, 1)));
        // removing the first renumbers the rest
        click(cell(picker, 0).findViewById(R.id.ll_checkbox));
        assertEquals("", badge(cell(picker, 0)));
        assertEquals("1", badge(cell(picker, 2)));
        assertEquals("2", badge(cell(picker, 1)));

        click(picker.tv_next);
        Intent next = nextStarted();
        assertEquals(LineSplicingActivity.class.getName(), next.getComponent().getClassName());
        // The splice screen receives the paths in selection order, camera1 (position 2) before
        // shot1 (position 1), not in grid order.
        assertEquals(Arrays.asList(camera1, shot1), next.getStringArrayListExtra("EXTRA_RESULT_SELECTION"));
    }

    @Test
    public void selectionStopsAtTheMaximumCount() throws Exception {
        PhotoPickerActivity picker = open(1, 1);
        // Caps the selection at one after opening, so the second tap is refused with a toast and
        // camera2 stays the only entry.
        picker.selectionManager.setMaxCount(1);
        click(cell(picker, 0).findViewById(R.id.ll_checkbox));
        click(cell(picker, 1).findViewById(R.id.ll_checkbox));
        assertEquals("最多只能选择1张图片", toast());
        assertEquals(Arrays.asList(camera2), picker.selectionManager.getSelected());
        assertEquals("", badge(cell(picker, 1)));
    }

    @Test
    public void previewOfAPhotoReturnsItsSelectionToTheGrid() throws Exception {
        PhotoPickerActivity picker = open(1, 1);
        click(cell(picker, 0).findViewById(R.id.ll_checkbox));
        // Tapping a cell outside its checkbox opens the preview for a result; building the preview
        // from that same intent lets the test drive both screens.
        click(cell(picker, 1));
        Intent intent = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(PickerPreviewActivity.class.getName(), intent.getComponent().getClassName());

        PickerPreviewActivity preview = Robolectric.buildActivity(PickerPreviewActivity.class, intent).setup().get();
        // The preview opens at the tapped photo, position 1 of 3, shown as 2/3; selecting it there
        // adds a second entry.
        assertEquals("2/3", preview.tv_title.getText().toString());
        assertEquals("选择", preview.tv_select.getText().toString());
        click(preview.tv_select);
        assertEquals("已选择 2", preview.tv_select.getText().toString());
        preview.vp_preview.setCurrentItem(0);
        assertEquals("1/3", preview.tv_title.getText().toString());
        click(preview.tv_select); // deselects camera2
        click(preview.findViewById(R.id.back_icon));
        assertTrue(preview.isFinishing());
        // Leaving by the back icon finishes with RESULT_CANCELED, yet handing that result back
        // still updates the picker: only shot1 remains, with badge 1 at position 1.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());

        shadowOf(picker).receiveResult(intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(new ArrayList<>(Arrays.asList(shot1)), picker.selectionManager.getSelected());
        layout(picker.recyclerView);
        assertEquals("1", badge(cell(picker, 1)));
        assertEquals("", badge(cell(picker, 0)));
    }

    @Test
    public void modeTwoTapOpensTheSplitterWithTheFile() throws Exception {
        PhotoPickerActivity picker = open(2, 0);
        // Mode 2 hides the Next button and each cell's checkbox, and a tap sends the file path to
        // the splitter under FILE_PATH.
        assertEquals(View.GONE, picker.tv_next.getVisibility());
        assertEquals(View.GONE, cell(picker, 0).findViewById(R.id.ll_checkbox).getVisibility());
        click(cell(picker, 1));
        Intent next = nextStarted();
        assertEquals(ImageSplitterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(shot1, next.getStringExtra("FILE_PATH"));
    }
}
