/*
 * Drives MainActivity through Robolectric to check two behaviours. The tab bar has three entries,
 * and each one shows its fragment and hides the one shown before. The back key finishes the
 * activity only on a second press that follows the first quickly enough. Both tests build a fresh
 * activity with setup(), so each starts on the home tab, and they use the base class helpers for
 * clicks, toasts and sleeping.
 */
package com.raldator.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends ScreenTestSupport {

    @Test
    public void theThreeTabsSwitchTheFragments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, main.tabBar.getChildCount());
        // Each tab is a LinearLayout whose second child is its label, so this reads the text of
        // the middle tab.
        assertEquals("免费", ((TextView) ((LinearLayout) main.tabBar.getChildAt(1)).getChildAt(1)).getText().toString());
        assertTrue(main.homeFragment.isVisible());

        click(main.tabBar.getChildAt(1));
        assertTrue(main.freeFragment.isVisible());
        assertTrue(main.homeFragment.isHidden());

        click(main.tabBar.getChildAt(2));
        assertTrue(main.barrageFragment.isVisible());
        assertTrue(main.freeFragment.isHidden());

        click(main.tabBar.getChildAt(0));
        assertTrue(main.homeFragment.isVisible());
        assertEquals(0, main.currentTab);
    }

    @Test
    public void backOnceWarns_backTwiceWithinASecondExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
        sleep(1100); // too late: warns again
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
