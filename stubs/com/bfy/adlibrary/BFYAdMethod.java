// Stand-in for the maker's ad library, com.bfy.adlibrary.BFYAdMethod (not served). No ad network is reachable:
// nothing is shown and every request answers, on the main thread, as a network with no fill would (an error;
// the splash then lets the app go on; the banner stays hidden). No reward is ever granted.
package com.bfy.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.BannerAdCallback;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;

public class BFYAdMethod {
    private static final String TAG = "BFYAdMethod";
    public static final String NO_FILL = "no_fill";

    public static void initAd(Context context, String appName, boolean debug, String adConfigJson, boolean showLog) {
        Log.i(TAG, "initAd " + appName + " " + adConfigJson);
    }

    public static void showSplashAd(Activity activity, ViewGroup container, String adServer, String adJson,
                                    boolean loading, String splashType, SplashAdCallBack callBack) {
        post(() -> {
            callBack.OnError(false, NO_FILL, 0);
            callBack.skipNextPager();
        });
    }

    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson,
                                             FullScreenVideoAdCallback callback) {
        post(() -> callback.error(false, NO_FILL, 0));
    }

    public static void showRewardVideoAd(Activity activity, boolean loading, String adServer, String adJson,
                                         RewardVideoAdCallBack callBack) {
        post(() -> callBack.onErrorRewardVideo(false, NO_FILL, 0, true));
    }

    public static void showBannerAd(Activity activity, boolean loading, String adServer, String adJson,
                                    ViewGroup container, BannerAdCallback callback) {
        post(callback::onHide);
    }

    private static void post(Runnable answer) {
        Log.i(TAG, "no fill");
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
