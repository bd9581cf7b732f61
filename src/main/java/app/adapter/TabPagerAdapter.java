/*
 * Backs a ViewPager with a caller-supplied fragment list; page n is fragments.get(n). A null list
 * gives zero pages.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 选项卡的页面适配器：一页一个 Fragment，按列表顺序
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With this behaviour only the visible page's fragment is resumed, and the others stay
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // position is always below getCount, so it stays within the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
