// Stand-in for the ad library's banner callback, com.bfy.adlibrary.impl.BannerAdCallback (not served).
package com.bfy.adlibrary.impl;

public interface BannerAdCallback {
    void onShow();

    void onHide();
}
