// Stand-in for the ad SDK's (com.bfy.adlibrary, not served by any registry here) splash ad callback.
package com.bfy.adlibrary.impl;

public interface SplashAdCallBack {
    void OnClick();

    void OnError(boolean isAdShow, String errorMessage, int reason);

    void OnShow(boolean isAdShow);

    void skipNextPager();
}
