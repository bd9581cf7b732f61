// Stand-in for the JPTabBar library's tab listener under its shrunk name (not served by any registry
// here).
package f.h.a;

public interface c_2 {

    /** Called before a clicked tab is selected; returning true vetoes the selection. */
    boolean a(int position);

    /** Called when the tab at this position has been selected. */
    void b(int position);
}
