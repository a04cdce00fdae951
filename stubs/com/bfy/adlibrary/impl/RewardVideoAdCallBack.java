// Stand-in for the ad library's reward video callback, com.bfy.adlibrary.impl.RewardVideoAdCallBack (not served).
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onErrorRewardVideo(boolean isAdServer, String errorCode, int downIndex, boolean isLast);

    void onShowRewardVideo(boolean isAdServer);

    void onGetReward(boolean isAdServer, int rewardAmount, String rewardName, int errorCode, String errorMsg);

    void onCloseRewardVideo(boolean isRewarded);
}
