/*
 * Shows the settings screen by placing a single SettingFragment into the tb_setting container once
 * initData runs. start launches the activity from a Context. initFragments builds the fragment
 * list, gets the support fragment manager and commits a replace transaction.
 */
package com.raldator.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.wallpaper.fragment.SettingFragment;
import com.p7d9.mks.s4o9.R;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity {
    public final SettingFragment settingFragment = new SettingFragment();
    public ArrayList<Fragment> fragments;
    public FragmentManager fragmentManager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData(Bundle bundle) {
        initFragments();
    }

    public ArrayList<Fragment> createFragmentList() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(settingFragment);
        return fragments;
    }

    public final void initFragments() {
        fragments = createFragmentList();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only index 0 is used, which is the list's sole element, and replace swaps out any
        // fragment already sitting in that container.
        transaction.replace(R.id.tb_setting, fragments.get(0));
        transaction.commit();
    }

}
