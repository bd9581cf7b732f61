// Stand-in for the JPTabBar library's tab listener (not served by any registry here).
package com.jpeng.jptabbar;

public interface OnTabSelectListener {

    /** Called before a clicked tab is selected; returning true vetoes the selection. */
    boolean onInterruptSelect(int index);

    /** Called when the tab at this index has been selected. */
    void onTabSelect(int index);
}
