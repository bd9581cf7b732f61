/*
 * Robolectric tests for the content screenshot entry screen; each test puts text on the system
 * clipboard before building the activity. A link on the clipboard is prefilled into the address
 * box, and start passes it as the "urlstr" extra to the web capture screen. Plain text leaves the
 * box empty, and start then only toasts the hint. The tests also check that help opens the tip
 * screen, whose text has four lines, and that the back buttons finish their screens.
 */
package com.raldator.wallpaper;

import static org.junit.Assert.*;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.EditText;

import com.p7d9.mks.s4o9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The URL entry of the content screenshot. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreenshotTest extends ScreenTestSupport {

    private ContentScreenshotsActivity open(String clip) {
        // The clip must be in place before setup, because the prefilled box is checked straight
        // after setup with nothing in between.
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", clip));
        return Robolectric.buildActivity(ContentScreenshotsActivity.class).setup().get();
    }

    @Test
    public void clipboardLinkIsPrefilledStartOpensThePageAndHelpOpensTheTip() {
        ContentScreenshotsActivity activity = open("https://example.com/news");
        assertEquals("https://example.com/news", ((EditText) activity.findViewById(R.id.et_url)).getText().toString());

        click(activity.findViewById(R.id.tv_start));
        Intent web = nextStarted();
        assertEquals(ScreenshotsWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/news", web.getStringExtra("urlstr"));

        click(activity.findViewById(R.id.tv_help));
        Intent help = nextStarted();
        assertEquals(ScreenshotsTipActivity.class.getName(), help.getComponent().getClassName());
        ScreenshotsTipActivity tip = Robolectric.buildActivity(ScreenshotsTipActivity.class, help).setup().get();
        // Expects four lines in the tip text.
        assertEquals(4, tip.getString(R.string.shot_tip_content).split("\n").length); // one step a line
        click(tip.findViewById(R.id.back_icon));
        assertTrue(tip.isFinishing());
    }

    @Test
    public void plainTextIsNotPrefilledAndAnEmptyAddressIsRefused() {
        ContentScreenshotsActivity activity = open("no link here");
        EditText url = activity.findViewById(R.id.et_url);
        assertEquals("", url.getText().toString());

        click(activity.findViewById(R.id.tv_start));
        // The refusal toast is the hint string itself.
        assertEquals(activity.getString(R.string.url_hint), toast());
        assertNull(nextStarted());

        // a typed address is taken as typed (trimmed)
        url.setText("  http://127.0.0.1/page  ");
        click(activity.findViewById(R.id.tv_start));
        // Surrounding spaces are trimmed before the address is passed on.
        assertEquals("http://127.0.0.1/page", nextStarted().getStringExtra("urlstr"));

        click(activity.findViewById(R.id.back_icon));
        assertTrue(activity.isFinishing());
    }
}
