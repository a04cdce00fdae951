/*
 * Coordinates rewarded-video and splash ads behind a blocking loading dialog. loadRewardAd shows
 * the dialog, starts a six-second timer and requests the ad straight away. Whichever comes first,
 * the ad's show callback or the timer's end, dismisses the dialog. The static fields loadState,
 * countDownTimer and loadingDialog are shared between these callbacks and across calls, so a
 * second call replaces the timer and dialog that the first call holds.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;
import com.obvazo.cdm.ahjvo.R;

import per.goweii.anylayer.AnyLayer;

public class AdManager {

    /**
     * Compared in the timer's onFinish: 1 for a reward ad and 2 otherwise count as ready. The show
     * and close callbacks reset it to 0.
     */
    public static int loadState = 0;
    /**
     * Keeps the latest timer so that onShowRewardVideo can cancel it.
     */
    public static CountDownTimer countDownTimer;
    /**
     * Only the dialog from the most recent showLoading call is kept, so an earlier dialog that is
     * still open can no longer be dismissed here.
     */
    public static AnyLayer loadingDialog;

    public static int getLoadState() {
        return loadState;
    }

    public static CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    public static void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public static int setLoadState(int loadState) {
        AdManager.loadState = loadState;
        return loadState;
    }


    /**
     * Early exits: a finishing activity gets no callback, a VIP gets onFinish(true) at once with
     * no ad, and with no network only a toast appears and the callback never fires.
     */
    public static void loadRewardAd(Activity activity, String loadingMsg, boolean isRewardAd, RewardAdCallback callback) {
        if (activity.isFinishing()) return;
        if (AdHelper.isVip()) {
            callback.onFinish(true);
            return;
        }
        if (!isNetworkAvailable(activity)) {
            AdHelper.showToast(activity, "网络未连接，请连接网络！");
            return;
        }
        showLoading(activity, loadingMsg);
        // Runs 6000 ms with 1000 ms ticks; each tick only logs the whole seconds left, e.g. 5999
        // ms logs 5.
        countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long l) {
                Log.e("1910", "l: " + l / 1000);

            }

            @Override
            public void onFinish() {
                dismissLoading();
                try {
                    // The reward is granted without an ad only when the state matches. For
                    // example, isRewardAd false with loadState 2 resets the state to 0 and calls
                    // onFinish(true).
                    if (getLoadState() == (isRewardAd ? 1 : 2)) {
                        setLoadState(0);
                        callback.onFinish(true);
                    } else {
                        AdHelper.showToast(activity, "加载失败，请重试！");
                        setLoadState(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // Starts right after the timer, so the ad and the timer race; the ad config is the
        // "adJson" parameter, which defaults to an empty string.
        BFYAdMethod.showRewardVideoAd(activity, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onErrorRewardVideo(boolean b, String s, int i, boolean b1) {

            }

            @Override
            public void onShowRewardVideo(boolean b) {
                // "banAd" stays true while the video is on screen and goes back to false on close.
                PreferenceUtil.put("banAd", true);
                callback.onShow();
                // Cancelling the timer here stops its onFinish from showing a failure toast or
                // calling back a second time.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoadState(0);
                        if (getCountDownTimer() != null) {
                            getCountDownTimer().cancel();
                        }
                        dismissLoading();
                    }
                });
            }

            @Override
            public void onGetReward(boolean b, int i, String s, int i1, String s1) {

            }

            @Override
            public void onCloseRewardVideo(boolean b) {
                PreferenceUtil.put("banAd", false);
                // new Handler() binds to the calling thread's Looper. The 100 ms delay runs
                // onFinish after this close callback returns and passes b on as the result.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLoadState(0);
                        callback.onFinish(b);
                    }
                }, 100);

            }
        });
    }

    /**
     * Only skipNextPager reaches the listener; error, click and show events are ignored. The
     * splash mode comes from the "splashAd" parameter, which defaults to "one".
     */
    public static void showSplashAd(Activity activity, ViewGroup viewGroup, boolean loading, SplashSkipListener listener) {
        if (activity.isFinishing()) return;
        BFYAdMethod.showSplashAd(activity, viewGroup, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), loading, BFYConfig.getOtherParamsForKey("splashAd", "one"), new SplashAdCallBack() {
            @Override
            public void OnError(boolean isAdServer, String errorCode, int downIndex) {

            }

            @Override
            public void OnClick() {

            }

            @Override
            public void skipNextPager() {
                listener.skipNextPager();
            }

            @Override
            public void OnShow(boolean isAdServer) {

            }
        });
    }


    /**
     * False for a null context or when there is no active network; otherwise the active network's
     * isAvailable() decides.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Neither an outside tap nor Back closes this overlay, so only dismissLoading removes it.
     */
    public static void showLoading(Context mContext, String msg) {
        AnyLayer dialogBuilder = AnyLayer.with(mContext);
        dialogBuilder.contentView(R.layout.dialog_loading_ad);
        dialogBuilder.cancelableOnTouchOutside(false);
        dialogBuilder.cancelableOnClickKeyBack(false);
        dialogBuilder.backgroundColorInt(mContext.getResources().getColor(R.color.dialog_bg));
        dialogBuilder.bindData(dialog -> {
            TextView textView = dialog.getView(R.id.tv_text);
            // An empty msg keeps the layout's default text.
            if (!msg.equals("")) {
                textView.setText(msg);
            }
            ImageView ivLoading = dialog.getView(R.id.ivLoading);
            // Pivots on the view's own centre and turns 360° once per second, restarting
            // endlessly.
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            ivLoading.startAnimation(rotateAnimation);
        });
        loadingDialog = dialogBuilder;
        dialogBuilder.show();
    }

}
