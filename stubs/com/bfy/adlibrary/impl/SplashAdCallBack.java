// Stand-in for the ad library's splash callback, com.bfy.adlibrary.impl.SplashAdCallBack (not served).
package com.bfy.adlibrary.impl;

public interface SplashAdCallBack {
    void OnError(boolean isAdServer, String errorCode, int downIndex);

    void OnClick();

    void skipNextPager();

    void OnShow(boolean isAdServer);
}
