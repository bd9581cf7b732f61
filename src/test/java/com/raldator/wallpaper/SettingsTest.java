/*
 * Checks the settings screen and its links. The version label stays hidden until six quick taps on
 * the main layout. Each settings row has an action: an update toast, the contact and attention
 * pages, an external terms link, and back. The privacy-policy dot shows on both the home and
 * settings screens while the stored policy version differs, and clears on both once the policy row
 * is tapped. openAndGoBack follows a started intent into the page it names and leaves that page
 * through its back icon.
 */
package com.raldator.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.p7d9.mks.s4o9.R;
import com.raldator.wallpaper.fragment.SettingFragment;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ScreenTestSupport {

    @Test
    public void versionLabelAppearsOnTheSixthRapidTap() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingFragment fragment = settings.settingFragment;
        // The label reads "版本 " ("version"), then the app's version name, then "/1.0.0".
        assertEquals("版本 " + AppUtils.getAppVersionName() + "/1.0.0", fragment.tvVersionCode.getText().toString());
        View main = settings.findViewById(R.id.csl_main);
        // The taps come back to back with no delay; five of them still leave the label INVISIBLE,
        // so the count that shows it is exactly six.
        for (int i = 0; i < 5; i++) {
            main.performClick();
        }
        assertEquals(View.INVISIBLE, fragment.tvVersionCode.getVisibility());
        main.performClick();
        assertEquals(View.VISIBLE, fragment.tvVersionCode.getVisibility());
    }

    @Test
    public void updateCheckContactAttentionTermsAndBack() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.push_update));
        // The toast reads "already the latest version".
        assertEquals("已是最新版本", toast());

        click(settings.findViewById(R.id.push_contact));
        assertTrue(openAndGoBack(ContactUsActivity.class));
        click(settings.findViewById(R.id.push_attention));
        assertTrue(openAndGoBack(AttentionActivity.class));

        // The terms row reads its address from this preference and opens it with an ACTION_VIEW
        // intent, so it leaves the app rather than starting one of its own pages.
        PreferenceUtil.put("user_agreement_url", "https://example.com/terms");
        click(settings.findViewById(R.id.push_termsofuse));
        Intent terms = nextStarted();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());

        click(settings.findViewById(R.id.iv_back));
        // Back finishes the settings screen itself.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void readingThePrivacyPolicyClearsTheDots() {
        PreferenceUtil.put("PrivacyPolicy", "1"); // differs from the configured version
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.iv_point.getVisibility());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.settingFragment.iv_point.getVisibility());

        click(settings.findViewById(R.id.push_privacy));
        assertEquals(View.GONE, settings.settingFragment.iv_point.getVisibility());
        // The dot on the home screen, a separate activity built earlier, clears as well.
        assertEquals(View.GONE, main.iv_point.getVisibility());
    }

    /**
     * Asserts that the next started intent names the expected class, builds that page from the
     * same intent, taps its back_icon and returns whether the page is finishing.
     */
    static <T extends Activity> boolean openAndGoBack(Class<T> expected) {
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(expected, intent).setup().get();
        click(page.findViewById(R.id.back_icon));
        return page.isFinishing();
    }
}
