/*
 * Runs the main screen: on startup it sets an SDK readiness flag from version codes, disables
 * swipe-back, mounts a HomeFragment, registers in-app purchase, grants a one-time first-open
 * count, and, for non-VIP users, may show the daily sign-in dialog and a full-screen ad. Reward
 * counts live under the "rewardCount" key of the default SPUtils store. That count grows by 10
 * after a fully watched reward ad, by 1 when the user declines the ad, and once by the remote
 * "free_count" value. Each change to rewardPending is pushed to attached HomeFragments through
 * refreshHomeFragments. Watching an ad chains a rotate animation, a reward-ad load, grantReward's
 * scale-and-particle animation, and a delayed reset of the tips overlay.
 */
package com.obvazo.cdm.ahjvo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.bafenyi.cn.bafenyilocalpaylib.PayUtil;
import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.obvazo.cdm.ahjvo.app.App;
import com.obvazo.cdm.ahjvo.base.BaseActivity;
import com.obvazo.cdm.ahjvo.fragment.HomeFragment;
import com.fadai.particlesmasher.ParticleSmasher;

import java.util.List;

import app.common.AdHelper;
import app.common.AdManager;
import app.common.PayDialog;
import app.common.RewardAdCallback;
import f.g.a.a.p1.date.DateUtils;

import com.blankj.utilcode.util.SPUtils;
import com.fadai.particlesmasher.SmashAnimator;
import com.plattysoft.leonids.ParticleSystem;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class MainActivity extends BaseActivity {


    /**
     * Bound views are public because MainActivity_ViewBinding writes them directly and sets them
     * back to null on unbind, which is why the delayed runnables below check them for null.
     */
    @BindView(R.id.cl_rote)
    public ConstraintLayout cl_rote;
    @BindView(R.id.iv_rote)
    public ImageView iv_rote;

    @BindView(R.id.tv_getCount)
    public TextView tv_getCount;
    @BindView(R.id.tv_rote)
    public TextView tv_Rote;

    /**
     * Assigned in initHomeFragment; refreshHomeFragments does not read it but looks fragments up
     * in the manager instead.
     */
    public HomeFragment homeFragment;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always toast.
     */
    public long lastBackPressTime;

    @BindView(R.id.cl_show_ad_over_tips)
    public ConstraintLayout cl_show_ad_over_tips;
    @BindView(R.id.ll_tips)
    public LinearLayout ll_tips;
    @BindView(R.id.iv_tips)
    public ImageView iv_tips;

    /**
     * Created in initContent; it shatters ll_tips at the end of grantReward, and reShowView
     * restores the view two seconds after the grant.
     */
    public ParticleSmasher particleSmasher;
    /**
     * Reloaded on every startRotateAd call, so each ad request gets a fresh listener bound to that
     * call's dialog.
     */
    public Animation roteAnimation;
    // 传给 HomeFragment 的奖励状态
    public boolean rewardPending = false;
    // 是否看广告, true 看广告; false 不看广告
    public boolean watchAdSelected = true;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }


    @Override
    public void initContent(Bundle savedInstanceState) {

        // Both values go through Integer.parseInt, so a non-numeric value throws
        // NumberFormatException; with update version 12 and app version 11 the flag becomes true,
        // and equal values give false.
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            App.sdkReady = true;
        } else {
            App.sdkReady = false;
        }

        getSwipeBackLayout().setEnableGesture(false);

        particleSmasher = new ParticleSmasher(this);

        initHomeFragment();

        initPay();

        // The first-open count is stored before the daily dialog can add to the same rewardCount
        // key.
        grantFirstOpenReward();

        checkDailyAdPrompt();

        showFullScreenAd();
    }


    // ==================== 工具方法 ====================

    /**
     * 初始化 HomeFragment
     */

    public final void initHomeFragment() {
        homeFragment = new HomeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commit() is asynchronous, so the fragment is attached after this method returns and not
        // inside it.
        transaction.replace(R.id.home_fragment, homeFragment);
        transaction.commit();
    }

    public final void refreshHomeFragments() {
        // Every fragment in the support manager is checked, and only HomeFragment instances
        // receive the current rewardPending; if none is attached yet, nothing happens.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).updateAdVisibility(rewardPending);
            }
        }
    }


    /**
     * 发放看广告奖励并播放动画
     */
    public final void grantReward() {
        // 奖励领取逻辑
        SPUtils.getInstance().put("rewardCount", SPUtils.getInstance().getInt("rewardCount", 0) + 10);

        // Adds 10 to the stored count (3 becomes 13), then clears the pending flag so HomeFragment
        // drops its pending state.
        rewardPending = false;
        refreshHomeFragments();

        cl_show_ad_over_tips.setVisibility(View.VISIBLE);
        // Both axes grow ll_tips from 30% to full size over the same 500 ms, played together by
        // the set.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(ll_tips, "scaleX", 0.3f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(ll_tips, "scaleY", 0.3f, 1f);
        scaleXAnimator.setDuration(500);
        scaleYAnimator.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();

        // After 100 ms, a one-shot burst from iv_tips emits 100 of the 130 pooled particles, each
        // living 450 ms and fading over the last 200 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cl_show_ad_over_tips == null) return;
                ParticleSystem explosionField =
                        new ParticleSystem(MainActivity.this, 130, R.drawable.circle_white_2, 450L);
                explosionField.setSpeedRange(0.2f, 0.35f);
                explosionField.setScaleRange(0.8f, 1.3f);
                explosionField.setAcceleration(0.0001f, 90);
                explosionField.setRotationSpeedRange(90f, 180f);
                explosionField.setFadeOut(200L, new AccelerateInterpolator());
                explosionField.oneShot(iv_tips, 100);
            }
        }, 100);

        // The listener is attached after start() but well before the 500 ms set ends, so
        // onAnimationEnd still fires.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // About one second after the grant (500 ms scale plus 500 ms wait), ll_tips is
                // shattered with a spread of 1.3x horizontally and 6x vertically, but only if the
                // overlay is still shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (cl_show_ad_over_tips != null && cl_show_ad_over_tips.getVisibility() == View.VISIBLE) {
                            if (particleSmasher != null) {
                                SmashAnimator fallingItemLayout = particleSmasher.with(ll_tips);
                                fallingItemLayout.setStyle(1);
                                fallingItemLayout.setHorizontalMultiple(1.3f);
                                fallingItemLayout.setVerticalMultiple(6f);
                                fallingItemLayout.start();
                            }
                        }
                    }
                }, 500);
            }


            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }


    /**
     * 每日弹窗检查
     */

    public final void checkDailyAdPrompt() {
        // The key is today's date with every '/' stripped. On a new day the counter resets to 0
        // and the dialog shows, raising it to 1. A second launch that day sees 1 < 2 and shows it
        // again, raising it to 2. From the third launch on, nothing is shown.
        if (!AdHelper.isVip()) {
            String msg = DateUtils.getCurrentDate();
            msg = msg.replace("/", "");
            String str = PreferenceUtil.getString("lastShowDate", "");
            // 每天弹窗
            if (str.equals("") || !str.equals(msg)) {
                // 第一次弹
                PreferenceUtil.put("toDayShowTimes", 0);
                showSignInDialog(msg, true);
            } else {
                // 等于的时候在弹
                int count = PreferenceUtil.getInt("toDayShowTimes", 0);
                if (count < 2) {
                    showSignInDialog(msg, true);
                }
            }
        }
    }


    /**
     * 弹出好评或分享弹窗
     */
    @Override
    public void initAnylayerShow() {
        // Only the share result opens showShareDialog; the score result needs no further action
        // here.
        BFYMethod.showScoreOrShare(this, null, type -> {
            if (type == com.bafenyi.zh.bafenyilib.util.Enum.ShowActiveWindowType.ShowActiveWindowTypeScore) {
                //弹了5星好评弹窗
            } else if (type == com.bafenyi.zh.bafenyilib.util.Enum.ShowActiveWindowType.ShowActiveWindowTypeShare) {
                //弹了分享弹窗
                showShareDialog();
            }
        });
    }

    /**
     * 首次打开发放奖励
     */

    public final void grantFirstOpenReward() {
        // The flag defaults to true and is set false after the grant, so the bonus is paid once
        // per stored preferences. With free_count "3" and rewardCount 0, the count becomes 3; a
        // non-numeric remote value makes parseInt throw.
        boolean isFirstOpen = PreferenceUtil.getBoolean("isFirstOpen", true);
        if (isFirstOpen) {
            String free_count = BFYConfig.getOtherParamsForKey("free_count", "1");
            SPUtils.getInstance().put("rewardCount", SPUtils.getInstance().getInt("rewardCount", 0) + Integer.parseInt(free_count));
            PreferenceUtil.put("isFirstOpen", false);
        }
    }


    /**
     * 进入app弹出全屏广告
     */

    public final void showFullScreenAd() {
        if (!AdHelper.isVip()) {
            // The callback bodies are empty, so close, error and reward events of this startup ad
            // change no state.
            BFYAdMethod.showFullScreenVideoAd(MainActivity.this,
                    BFYConfig.getAdServer(),
                    BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenVideoAdCallback() {
                        @Override
                        public void OnClose() {

                        }

                        @Override
                        public void error(boolean isAdServer, String errorCode, int downIndex) {

                        }

                        @Override
                        public void onRewardSuccessShow() {
                        }
                    });
        }
    }

    /**
     * Outside touches do not close this dialog. The share button shares and then dismisses it,
     * while ivDismiss and view_share only dismiss.
     */
    public final void showShareDialog() {
        AnyLayer dialogBuilder = AnyLayer.with(this);
        dialogBuilder.contentView(R.layout.dialog_share);
        dialogBuilder.cancelableOnTouchOutside(false);
        dialogBuilder.backgroundColorInt(ContextCompat.getColor(this, R.color.color_4d000000));
        dialogBuilder.onClick((dialog1, v1) -> {
            BFYMethod.share(this);
            dialog1.dismiss();
        }, R.id.tvShare);
        dialogBuilder.onClickToDismiss(R.id.ivDismiss, new int[0]);
        dialogBuilder.onClickToDismiss(R.id.view_share, new int[0]);
        dialogBuilder.show();
    }


    /**
     * 退出app
     */

    @Override
    public void onBackPressed() {
        // Two presses less than 1000 ms apart exit. A press at t followed by one at t+800 leaves
        // the app; a press at t+1200 shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime < 1000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showShort(R.string.toast_exist_app);
        }
    }


    /**
     * 对MainActivity的权限回调判断
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns early only when both arrays are empty, as Android reports for an interrupted
        // request.
        if (permissions.length <= 0 && grantResults.length <= 0) {
            return;
        }
        // Request code 2 hands this activity to the PayDialog singleton and reopens it; request
        // code 1 starts payment directly.
        if (requestCode == 2) {
            PayDialog.getInstance().setActivity(this);
            PayDialog.getInstance().reopenPayDialog();
        } else if (requestCode == 1) {
            PayDialog.getInstance().pay(this);
        }
    }


    /**
     * 点击看视频 广告
     */

    public void startRotateAd(AnyLayer dialog) {
        // fillAfter keeps the final frame and a repeat count of 0 plays the animation once. The ad
        // load starts only from onAnimationEnd, after the cl_rote overlay is shown and the
        // animation starts at the bottom of this method.
        roteAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        roteAnimation.setFillAfter(true);
        roteAnimation.setRepeatCount(0);
        roteAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The spinner is stopped and hidden before the ad loads, so it never sits over the
                // ad.
                iv_rote.clearAnimation();
                cl_rote.setVisibility(View.GONE);
                AdManager.loadRewardAd(MainActivity.this, "广告加载中...", false, new RewardAdCallback() {
                    @Override
                    public void onShow() {
                        // The sign-in dialog passed in is dismissed once the ad is actually shown.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFinish(boolean isFinish) {
                        // Only a fully watched ad pays; otherwise a toast explains that no reward
                        // is given, and rewardPending stays unchanged.
                        if (!isFinish) {
                            AdHelper.showToast(MainActivity.this, "未看完，不能获得奖励！");
                            return;
                        }
                        grantReward();
                        // Two seconds after the grant, after the roughly one-second shatter,
                        // ll_tips is restored and the overlay hidden as INVISIBLE, ready for the
                        // next grant.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (particleSmasher != null) {
                                    particleSmasher.reShowView(ll_tips);
                                }
                                if (cl_show_ad_over_tips != null) {
                                    cl_show_ad_over_tips.setVisibility(View.INVISIBLE);
                                    ll_tips.clearAnimation();
                                }
                            }
                        }, 2000);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        cl_rote.setVisibility(View.VISIBLE);
        iv_rote.startAnimation(roteAnimation);
    }


    /**
     * 签到弹窗，可选择看广告领取更多次数
     */

    public void showSignInDialog(String date, boolean todayFirstShow) {
        // This check also covers callers that skip checkDailyAdPrompt's own VIP check.
        if (AdHelper.isVip()) {
            return;
        }
        AnyLayer dialogBuilder = AnyLayer.with(MainActivity.this);
        dialogBuilder.contentView(R.layout.dialog_sign_in_not);
        dialogBuilder.backgroundColorInt(ContextCompat.getColor(this, R.color.black_20));
        dialogBuilder.cancelableOnTouchOutside(false);
        // With outside touch and back key disabled, the dialog can only be left through its
        // continue or close buttons.
        dialogBuilder.cancelableOnClickKeyBack(false);
        dialogBuilder.contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View view) {
                return AnimHelper.createZoomInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return AnimHelper.createZoomOutAnim(view);
            }
        });
        dialogBuilder.bindData(new LayerManager.IDataBinder() {
            /**
             * 说明：
             * 此方法是弹框加载时，对控件加载监听
             */
            @SuppressLint("SetTextI18n")
            @Override
            public void bind(AnyLayer dialog) {
                // watchAdSelected is an activity field, so the choice made here persists across
                // later shows of this dialog.
                ImageView selectIv = (ImageView) dialog.getView(R.id.select_watch_ad_iv);
                TextView continueTv = (TextView) dialog.getView(R.id.tv_continue);
                ImageView tipsIv = (ImageView) dialog.getView(R.id.iv_ad_tips);
                TextView tipsTv = (TextView) dialog.getView(R.id.tv_ad_tips);
                selectIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selected shows the 10-count label and the ad tips; unselected shows the
                        // 1-count label, with the tip icon GONE and the tip text INVISIBLE so the
                        // text keeps its space.
                        watchAdSelected = !watchAdSelected;
                        if (watchAdSelected) {
                            selectIv.setImageResource(R.mipmap.ic_watch_ad);
                            continueTv.setText("领取10次");
                            tipsIv.setVisibility(View.VISIBLE);
                            tipsTv.setVisibility(View.VISIBLE);
                        } else {
                            selectIv.setImageResource(R.mipmap.ic_not_watch_ad);
                            continueTv.setText("领取" + 1 + "次");
                            tipsIv.setVisibility(View.GONE);
                            tipsTv.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        });

        dialogBuilder.onClick(R.id.tv_continue, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer dialog, View view) {
                // The ad path dismisses the dialog and starts the rotate-then-ad chain. The other
                // path adds 1 to the stored count (5 becomes 6), clears the pending flag and
                // refreshes HomeFragment.
                if (watchAdSelected) {
                    dialog.dismiss();
                    startRotateAd(dialog);
                } else {
                    // 奖励领取逻辑
                    SPUtils.getInstance().put("rewardCount", SPUtils.getInstance().getInt("rewardCount", 0) + 1);
                    rewardPending = false;
                    refreshHomeFragments();
                    dialog.dismiss();
                }
            }
        });
        // Closing without claiming pushes rewardPending = true to HomeFragment through
        // updateAdVisibility.
        dialogBuilder.onClickToDismiss(R.id.iv_close, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer dialog, View v) {
                rewardPending = true;
                refreshHomeFragments();
            }
        });
        dialogBuilder.show();
        // Only a first-show call raises today's counter, but lastShowDate is always written, so
        // checkDailyAdPrompt compares against the latest date shown.
        if (todayFirstShow) {
            int newCount = PreferenceUtil.getInt("toDayShowTimes", 0) + 1;
            PreferenceUtil.put("toDayShowTimes", newCount);
        }
        PreferenceUtil.put("lastShowDate", date);
    }


    /**
     * 说明：
     * 内购初始化
     */

    public final void initPay() {
        // The price comes from the remote "money" parameter, defaulting to "18". On success the
        // callback stores isVip = true, which AdHelper's VIP checks may read, and broadcasts a
        // VIP-update action for registered receivers.
        PayUtil.getInstance().initForMain(this, BFYConfig.getStaticticalAppid(),
                BFYConfig.getStatisticalAppSecret(), "ScrollShot_vip",
                "滚动截屏_VIP", BFYConfig.getOtherParamsForKey("money", "18"),
                false, () -> {
                    ToastUtils.showLong(getString(R.string.toast_upgrade_vip));
                    SPUtils.getInstance().put("isVip", true);

                    //通知vip状态更新
                    Intent intent = new Intent();
                    intent.setAction("scrollShot_vip_update");
                    sendBroadcast(intent);
                });
    }

    /**
     * These static helpers let other classes reach this activity's state without touching its
     * fields directly.
     */
    public static ParticleSmasher getParticleSmasher(MainActivity mainActivity) {
        return mainActivity.particleSmasher;
    }

    public static void grantRewardFor(MainActivity mainActivity) {
        mainActivity.grantReward();
    }

    public static void refreshHomeFragments(MainActivity mainActivity) {
        mainActivity.refreshHomeFragments();
    }

    /**
     * Both setters store the value and return it, so callers can use the assignment as an
     * expression.
     */
    public static boolean setWatchAdSelected(MainActivity mainActivity, boolean watchAdSelected) {
        mainActivity.watchAdSelected = watchAdSelected;
        return mainActivity.watchAdSelected;
    }

    public static boolean getWatchAdSelected(MainActivity mainActivity) {
        return mainActivity.watchAdSelected;
    }

    public static boolean setRewardPending(MainActivity mainActivity, boolean rewardPending) {
        mainActivity.rewardPending = rewardPending;
        return mainActivity.rewardPending;
    }
}
