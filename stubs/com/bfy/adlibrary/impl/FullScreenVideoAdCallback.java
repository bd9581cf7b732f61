// Stand-in for the ad SDK's (com.bfy.adlibrary, not served by any registry here) full-screen video callback.
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void OnClose();

    void error(boolean showByServer, String title, int ecpm);

    void onRewardSuccessShow();
}
