// Stand-in for the crash-report SDK's init entry (shrunk name f.n.a.e.a, not served by any
// registry here; the real one uploads to an outside server): plain, keeps nothing.
package f.n.a.e;

import android.content.Context;

public final class a {

    private a() {
    }

    public static void a(Context context, String appId, boolean debug) {
    }
}
