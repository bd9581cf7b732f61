// Stand-in for the JPTabBar library's tab bar (not served by any registry here): a horizontal
// LinearLayout of equal-width tabs, each an icon above a title; the selected tab shows its selected
// icon and a darker title.
package com.jpeng.jptabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JPTabBar extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#999999");
    private static final int COLOR_SELECTED = Color.parseColor("#333333");

    private int[] normalIcons = new int[0];
    private int[] selectedIcons = new int[0];
    private int[] titles = new int[0];
    private OnTabSelectListener listener;
    private int selected = -1;

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Normal icons, one drawable id per tab. */
    public JPTabBar setNormalIcons(int... icons) {
        normalIcons = icons;
        return this;
    }

    /** Selected icons, one drawable id per tab. */
    public JPTabBar setSelectedIcons(int... icons) {
        selectedIcons = icons;
        return this;
    }

    /** Titles, one string id per tab. */
    public JPTabBar setTitles(int... titleIds) {
        titles = titleIds;
        return this;
    }

    /** Builds the tabs from the icons and titles given. */
    public void generate() {
        removeAllViews();
        int count = Math.max(normalIcons.length, titles.length);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            int pad = (int) (4 * density);
            tab.setPadding(0, pad, 0, pad);

            ImageView icon = new ImageView(getContext());
            int size = (int) (24 * density);
            tab.addView(icon, new LayoutParams(size, size));

            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title.setGravity(Gravity.CENTER);
            if (i < titles.length) {
                title.setText(titles[i]);
            }
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            final int position = i;
            tab.setOnClickListener(v -> {
                if (listener != null && listener.onInterruptSelect(position)) {
                    return;
                }
                setSelectTab(position);
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        refresh();
    }

    /** Selects the tab, updates the icons and titles, and tells the listener. */
    public void setSelectTab(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        selected = index;
        refresh();
        if (listener != null) {
            listener.onTabSelect(index);
        }
    }

    public void setTabListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean on = i == selected;
            ImageView icon = (ImageView) tab.getChildAt(0);
            int[] icons = on && i < selectedIcons.length ? selectedIcons : normalIcons;
            if (i < icons.length) {
                icon.setImageResource(icons[i]);
            }
            ((TextView) tab.getChildAt(1)).setTextColor(on ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setSelected(on);
        }
    }
}
