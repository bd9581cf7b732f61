package com.raldator.wallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.p7d9.mks.s4o9.R;
import com.raldator.wallpaper.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 5, job 1: the URL entry of the content screenshot. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreenshotTest {
    private final Application application = RuntimeEnvironment.getApplication();

    static void click(View view) {
        BaseActivity.lastDebounceTime = 0;
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private ContentScreenshotsActivity open(String clip) {
        application.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", clip));
        return Robolectric.buildActivity(ContentScreenshotsActivity.class).setup().get();
    }

    @Test
    public void clipboardLinkIsPrefilledStartOpensThePageAndHelpOpensTheTip() {
        ContentScreenshotsActivity activity = open("https://example.com/news");
        assertEquals("https://example.com/news", ((EditText) activity.findViewById(R.id.et_url)).getText().toString());

        click(activity.findViewById(R.id.tv_start));
        Intent web = shadowOf(application).getNextStartedActivity();
        assertEquals(ScreenshotsWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/news", web.getStringExtra("urlstr"));

        click(activity.findViewById(R.id.tv_help));
        Intent help = shadowOf(application).getNextStartedActivity();
        assertEquals(ScreenshotsTipActivity.class.getName(), help.getComponent().getClassName());
        ScreenshotsTipActivity tip = Robolectric.buildActivity(ScreenshotsTipActivity.class, help).setup().get();
        click(tip.findViewById(R.id.back_icon));
        assertTrue(tip.isFinishing());
    }

    @Test
    public void plainTextIsNotPrefilledAndAnEmptyAddressIsRefused() {
        ContentScreenshotsActivity activity = open("no link here");
        EditText url = activity.findViewById(R.id.et_url);
        assertEquals("", url.getText().toString());

        click(activity.findViewById(R.id.tv_start));
        assertEquals(activity.getString(R.string.url_hint),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(application).getNextStartedActivity());

        // a typed address is taken as typed (trimmed)
        url.setText("  http://127.0.0.1/page  ");
        click(activity.findViewById(R.id.tv_start));
        assertEquals("http://127.0.0.1/page", shadowOf(application).getNextStartedActivity().getStringExtra("urlstr"));

        click(activity.findViewById(R.id.back_icon));
        assertTrue(activity.isFinishing());
    }
}
