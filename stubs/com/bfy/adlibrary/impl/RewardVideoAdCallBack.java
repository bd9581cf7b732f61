// Stand-in for the ad SDK's (com.bfy.adlibrary, not served by any registry here) reward video callback.
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onShowRewardVideo(boolean isAdShow);

    void onGetReward(boolean isAdShow, int amount, String name, int code, String message);

    void onErrorRewardVideo(boolean isAdShow, String errorMessage, int code, boolean showByServer);

    void onCloseRewardVideo(boolean rewarded);
}
