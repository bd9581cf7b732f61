/*
 * Exercises the reward-for-membership dialogs of RewardDialogs and its storage-permission
 * explanation dialog on real activities. The reward tests step through a chain of dialogs by
 * clicking the get button and then advancing the main looper 4000 ms. In the success test, the
 * static reward status is set to 1 before each click, as the reward callback would set it.
 * EventLog records which MessageEvent types the default EventBus delivers. The membership test
 * then checks the stored end date and the member layout of the home fragment.
 */
package com.raldator.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.p7d9.mks.s4o9.R;
import com.raldator.wallpaper.app.app;
import com.raldator.wallpaper.fragment.HomeFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.reward.DateFormatUtil;
import app.reward.MessageEvent;
import app.reward.PrivacyCallback;
import app.reward.RewardDialogs;
import app.reward.StoragePermissionCallback;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest extends ScreenTestSupport {

    /**
     * EventBus subscriber that only appends the type of each MessageEvent it receives, in arrival
     * order, so a test can see which events were posted after it registered.
     */
    public static class EventLog {
        public final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            types.add(event.getType());
        }
    }

    @Test
    public void withoutAVideoRewardTheTaskChainStopsWithTheLoadFailedToast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RewardDialogs.showGetTimesDialog(main, "010");
        Dialog first = latestDialog();
        click(first.findViewById(R.id.btn_get_pro));
        idleFor(4000); // the 4 s fallback of the loading dialog
        assertEquals("加载失败，请重试", toast());
        // With no reward the static status reads 2 after the load fallback fires, and the first
        // dialog stays open, so only its close button dismisses it.
        assertEquals(2, RewardDialogs.getRewardStatus());
        assertTrue(first.isShowing());
        first.findViewById(R.id.iv_close).performClick();
        assertFalse(first.isShowing());
    }

    @Test
    public void threeRewardedStepsGrantThirtyDays_theHomeTabTurnsToTheMemberLook() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventLog log = new EventLog();
        EventBus.getDefault().register(log);
        RewardDialogs.showGetTimesDialog(main, "010");
        // Three rounds, each setting the status, clicking and letting the 4 s delay run; the
        // clicked dialog must be gone and a different one shown, so every step replaces the dialog
        // rather than reusing it.
        for (int step = 1; step <= 3; step++) {
            Dialog dialog = latestDialog();
            RewardDialogs.setRewardStatus(1); // the reward callback arrives
            click(dialog.findViewById(R.id.btn_get_pro));
            idleFor(4000);
            assertFalse(dialog.isShowing());
            assertNotSame(dialog, latestDialog());
        }
        assertNotNull(latestDialog().findViewById(R.id.tvKnow)); // dialog_vip
        // 2592000000 ms is 30 × 86,400,000, thirty days past now, formatted the way the app stores
        // vipEndTime.
        assertEquals(DateFormatUtil.formatDate(System.currentTimeMillis() + 2592000000L), SPUtils.getInstance().getString("vipEndTime"));
        assertTrue(app.isVipActive());
        assertEquals(0, (int) log.types.get(0));

        HomeFragment home = main.homeFragment;
        assertEquals(View.GONE, home.iv_pro.getVisibility());
        assertEquals(View.GONE, home.cl_home_banner_no_vip.getVisibility());
        assertEquals(View.VISIBLE, home.home_banner_vip_first.getVisibility());
        assertEquals(View.VISIBLE, home.home_banner_vip_second.getVisibility());
        // With membership active, the first member banner opens the image list screen.
        click(home.home_banner_vip_first);
        assertEquals(ImageListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void storagePermissionExplanationShowsOncePerType_answersReachTheCaller() {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // The first request for type 7 shows the explanation dialog, and its confirm button asks
        // the system for the permission with request code 196.
        RewardDialogs.showStoragePermissionDialog(activity, 7, new StoragePermissionCallback(activity));
        Dialog dialog = latestDialog();
        click(dialog.findViewById(R.id.tvKnow));
        assertFalse(dialog.isShowing());
        assertEquals(196, shadowOf(activity).getLastRequestedPermission().requestCode);

        // A second request for the same type shows no new dialog, since the latest is still the
        // first one; it only toasts a pointer to system settings, because this test never grants
        // the permission.
        RewardDialogs.showStoragePermissionDialog(activity, 7, new StoragePermissionCallback(activity));
        assertSame(dialog, latestDialog());
        assertEquals("请到系统设置中开启存储权限！", toast());

        boolean[] refused = {false};
        // Type 8 has not been shown yet, so a dialog appears; its decline button must reach the
        // caller's onDisagree, recorded in a one-element array because the anonymous class can
        // only capture effectively final locals.
        RewardDialogs.showStoragePermissionDialog(activity, 8, new PrivacyCallback() {
            @Override
            public void onAgree() {
            }

            @Override
            public void onDisagree() {
                refused[0] = true;
            }
        });
        click(latestDialog().findViewById(R.id.tvNotKnow));
        assertTrue(refused[0]);
    }
}
