// Stand-in for the ad library's full-screen video callback, com.bfy.adlibrary.impl.FullScreenVideoAdCallback (not served).
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void OnClose();

    void error(boolean isAdServer, String errorCode, int downIndex);

    void onRewardSuccessShow();
}
