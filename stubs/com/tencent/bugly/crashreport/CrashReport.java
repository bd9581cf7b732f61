// Stand-in for the crash-report SDK's init entry (served, but the real one uploads to an outside
// server at once): plain, keeps nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
