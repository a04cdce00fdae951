/*
 * Receives AdManager.loadRewardAd events: onShow on display, onFinish with the outcome.
 */
package app.common;

public interface RewardAdCallback {
    void onShow();
    void onFinish(boolean isFinish);
}
