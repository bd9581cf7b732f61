// Stand-in for the maker's app SDK (bafenyilib) BFYRequest (not served by any registry here):
// there is no config server, so every request answers not-success on the main thread.
package com.raldator.zh.bafenyilib.request;

import android.os.Handler;
import android.os.Looper;

public final class BFYRequest {

    private BFYRequest() {
    }

    public static void getTimeStamp(final BFYRequestListener.TimeStampResult listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(false, ""));
    }

    public static void getParams(String timestamp, String lastUpdateTime,
                                 final BFYRequestListener.GetParamsResult listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(false));
    }
}
