/*
 * Hosts the app's three main sections behind a bottom tab bar, keeping one fragment per tab and
 * hiding or showing them as tabs change. On startup it compares the remote update version with the
 * app's version code and shows a full-screen video ad to users without an active VIP. It also
 * decides whether to show the iv_point dot from the privacy-policy setting and the update flag,
 * and a later message event of type 1 hides that dot. Permission results with codes 99 and 98 open
 * the photo picker in two configurations, and leaving takes two back presses within one second.
 */
package com.raldator.wallpaper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.raldator.wallpaper.app.app;
import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.wallpaper.fragment.BarrageFragment;
import com.raldator.wallpaper.fragment.FreeFragment;
import com.raldator.wallpaper.fragment.HomeFragment;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.p7d9.mks.s4o9.R;

import app.reward.MessageEvent;
import app.ui.picker.loader.PhotoPicker;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    @BindView(R.id.tabbar)
    public JPTabBar tabBar;
    @BindView(R.id.iv_point)
    public ImageView iv_point;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;
    public FragmentManager fragmentManager;
    public ArrayList<Fragment> fragments;
    /**
     * Index of the fragment now shown; it matches the tab position because the fragment list and
     * the tab bar share one order.
     */
    public int currentTab = 0;
    public HomeFragment homeFragment;
    public FreeFragment freeFragment;
    public BarrageFragment barrageFragment;
    /**
     * Starts at 0, so the first back press is always more than a second after it and only shows
     * the toast.
     */
    public long lastBackTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Moves the tab bar's selection to the given index.
     */
    public void setTab(int selectedIndex) {
        tabBar.setSelectTab(selectedIndex);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_APP_ID", false);
        if (!PreferenceUtil.getString("PrivacyPolicy", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"))) {

        }
        // Both values are parsed as decimal integers, and a non-numeric value throws
        // NumberFormatException. A newer version marks an update as available; otherwise the flag
        // is reset.
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            markUpdateAvailable();
        } else {
            app.updateAvailable = false;
        }

        showAdIfNeeded();
        // Runs after the update check, so app.updateAvailable is already set. The dot appears only
        // when the stored PrivacyPolicy value differs from the remote one, both defaulting to "0",
        // and no update is pending.
        if (!PreferenceUtil.getString("PrivacyPolicy", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"))) {
            if (!app.updateAvailable) {
                iv_point.setVisibility(View.VISIBLE);
            }
        }
        super.setSwipeBackEnable(false);
        setBarForBlack();
        // The fragments and fragmentManager are created before the tab bar, because a tab
        // selection goes to switchFragment, which uses both.
        initFragment();
        initTabBar();
        registerEventListener(new BaseActivity.MessageEventListener() {
            @Override
            public void handleEvent(MessageEvent event) {
                // An event of type 1 hides the dot shown above.
                if (event.getType() == 1) {
                    iv_point.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * In one transaction, hides the current fragment and either adds the target into
     * main_content_view on its first visit or shows it afterwards. For example, going from tab 0
     * to tab 2 the first time hides HomeFragment and adds BarrageFragment; returning to 0 hides
     * BarrageFragment and shows HomeFragment. commitAllowingStateLoss lets the switch go through
     * even after the activity's state is saved, but that change is then not restored.
     */
    public final void switchFragment(int i) {
        if (i == 0) {
            onSaveResult("027_.2.0.0_function1");
        }
        if (i == 2) {
            onSaveResult("029_.2.0.0_function3");
        }
        //获取管理类
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //隐藏当前界面
        //判断要显示的界面有没有被加载
        Fragment to = fragments.get(i);
        // isAdded tells a first visit from a later one.
        if (!to.isAdded()) {
            //显示要显示的界面
            transaction.hide(fragments.get(currentTab)).add(R.id.main_content_view, to);
        } else {
            transaction.hide(fragments.get(currentTab)).show(to);
        }
        //提交
        transaction.commitAllowingStateLoss();
        //保存当前界面
        currentTab = i;
    }

    /**
     * Icons and titles are listed in fragment order, so positions 0, 1 and 2 select HomeFragment,
     * FreeFragment and BarrageFragment.
     */
    public final void initTabBar() {
        tabBar.setNormalIcons(new int[]{
                R.mipmap.tabbar_first_normal,
                R.mipmap.tabbar_third_normal,
                R.mipmap.tabbar_second_normal
        });
        tabBar.setSelectedIcons(
                R.mipmap.tabbar_first_selected,
                R.mipmap.tabbar_third_selected,
                R.mipmap.tabbar_second_selected
        );
        tabBar.setTitles(
                R.string.tabbar_first,
                R.string.tabbar_third,
                R.string.shot
        );
        tabBar.generate();
        // Tab 0 is selected before the listener is attached, matching the fragment that
        // initFragment already shows.
        tabBar.setSelectTab(0);
        tabBar.setTabListener(new OnTabSelectListener() {
            @Override
            public boolean onInterruptSelect(int position) {
                return false;
            }

            @Override
            public void onTabSelect(int position) {
                switchFragment(position);
            }
        });

    }

    /**
     * Reuses any fragment already created and returns them in tab order.
     */
    public ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        if (freeFragment == null) {
            freeFragment = new FreeFragment();
        }
        if (barrageFragment == null) {
            barrageFragment = new BarrageFragment();
        }
        fragments.add(homeFragment);
        fragments.add(freeFragment);
        fragments.add(barrageFragment);
        return fragments;
    }

    /**
     * Places the fragment at currentTab, which is 0 at startup, with replace, so it becomes the
     * first added fragment; switchFragment hides and shows from there.
     */
    public final void initFragment() {
        //获取集合
        fragments = createFragments();
        //获取管理类
        fragmentManager = getSupportFragmentManager();
        //开启管理类
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragments.get(currentTab);
        transaction.replace(R.id.main_content_view, fragment);
        transaction.commit();
    }


    /**
     * Only users without an active VIP get the full-screen video ad, and its callbacks take no
     * action.
     */
    public final void showAdIfNeeded() {
        if (!app.isVipActive()) {
            if (!app.isVipActive()) {
                BFYAdMethod.showFullScreenVideoAd(MainActivity.this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenVideoAdCallback() {
                    @Override
                    public void OnClose() {

                    }

                    @Override
                    public void error(boolean showByServer, String title, int ecpm) {

                    }

                    @Override
                    public void onRewardSuccessShow() {

                    }
                });
            }
        }
    }

    /**
     * Records that an update exists and hides the dot while keeping its space in the layout.
     */
    public final void markUpdateAvailable() {
        app.updateAvailable = true;
        iv_point.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // Exit only on a second back press within one second
        if (System.currentTimeMillis() - lastBackTime < 1000) {
            super.onBackPressed();
        } else {
            // A first press, or one more than a second after the last, restarts the one-second
            // window.
            lastBackTime = System.currentTimeMillis();
            ToastUtils.showShort(R.string.toast_exist_app);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PhotoPicker picker;
        // Code 99 opens the picker for exactly one image (mode 2, sort order 0), and code 98 for
        // two to nine images (mode 1). Both start it with request code 0, and a denial only shows
        // a toast saying storage permission is needed; other codes are ignored.
        if (requestCode == 99) {
            // Only the first permission's result is checked before the picker opens.
            if (grantResults.length != 0 && grantResults != null && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onSaveResult("301");
                picker = PhotoPicker.with(this);
                picker.setMode(2);
                picker.setSortOrder(0);
                picker.setMaxCount(1);
                picker.setMinCount(1);
                picker.start(0);
                return;
            }
            ToastUtils.showShort("宫格切图需要存储权限！");
            return;
        } else if (requestCode == 98) {
            if (grantResults.length != 0 && grantResults != null && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onSaveResult("201");
                picker = PhotoPicker.with(MainActivity.this);
                picker.setMode(1);
                picker.setMaxCount(9);
                picker.setMinCount(2);
                picker.start(0);
                return;
            } else {
                ToastUtils.showShort("台词拼接需要存储权限！");
                return;
            }
        }
    }

}
