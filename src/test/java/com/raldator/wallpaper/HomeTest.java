/*
 * Checks the home tab of MainActivity for members and non-members, plus two shortcuts. Membership
 * decides which banners and whether the crown iv_pro show; for a non-member both the crown and the
 * banner open a dialog with btn_get_pro, for a member the crown opens nothing. member() is called
 * before the activity is built so the views start in the member state.
 */
package com.raldator.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.p7d9.mks.s4o9.R;
import com.raldator.wallpaper.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ScreenTestSupport {

    @Test
    public void nonMemberSeesTheCrownAndTheMembershipBanner_whichOpenTheTaskDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = main.homeFragment;
        assertEquals(View.VISIBLE, home.iv_pro.getVisibility());
        assertEquals(View.VISIBLE, home.cl_home_banner_no_vip.getVisibility());
        assertEquals(View.GONE, home.home_banner_vip_first.getVisibility());
        assertEquals(View.GONE, home.iv_new_update.getVisibility());

        click(home.iv_pro);
        assertNotNull(latestDialog().findViewById(R.id.btn_get_pro));
        // Closes the crown's dialog so the banner tap is checked on its own.
        latestDialog().findViewById(R.id.iv_close).performClick();

        click(home.cl_home_banner_no_vip);
        assertNotNull(latestDialog().findViewById(R.id.btn_get_pro));
    }

    @Test
    public void memberSeesTheMemberBannersAndNoCrown() {
        member();
        HomeFragment home = Robolectric.buildActivity(MainActivity.class).setup().get().homeFragment;
        assertEquals(View.GONE, home.iv_pro.getVisibility());
        assertEquals(View.GONE, home.cl_home_banner_no_vip.getVisibility());
        assertEquals(View.VISIBLE, home.home_banner_vip_first.getVisibility());
        assertEquals(View.VISIBLE, home.home_banner_vip_second.getVisibility());
        click(home.iv_pro);
        // performClick still reaches the hidden crown, but for a member it shows no dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void settingOpensSettings_andTheBarrageShortcutSelectsTabTwo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.iv_setting));
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        // rtl_barrage switches MainActivity to tab 2 and shows barrageFragment.
        click(main.findViewById(R.id.rtl_barrage));
        assertEquals(2, main.currentTab);
        assertTrue(main.barrageFragment.isVisible());
    }
}
