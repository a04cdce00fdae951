/*
 * Shows the app's about screen: the app name, a version line that stays hidden until the user taps
 * the page area rapidly, and a menu that leads to updates, contact, terms, precautions and the
 * privacy policy. initContent fills the views, wires the rapid-tap detector on the page container
 * and calls setupMenuClicks. A red dot on the privacy entry compares the privacy-policy value last
 * stored in SPUtils with the current config value. Opening the policy stores the current value,
 * and onResume re-runs the comparison when the user comes back.
 */
package com.obvazo.cdm.ahjvo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.blankj.utilcode.util.ToastUtils;
import com.obvazo.cdm.ahjvo.app.App;
import com.obvazo.cdm.ahjvo.base.BaseActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import app.home.Dependencies;
import com.lky.toucheffectsmodule.factory.TouchEffectsFactory;
import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tvVersion)
    public TextView tvVersion;
    @BindView(R.id.tvAppName)
    public TextView tvAppName;
    @BindView(R.id.ivLogo)
    public ImageView ivLogo;
    @BindView(R.id.iv_red)
    public ImageView iv_red;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;

    // 快速点击检测
    public int tapCount = 0;
    /**
     * Time of the previous tap on the about area. It starts at 0, so the first tap's gap is far
     * over 400 ms and that tap always resets the count.
     */
    public long lastTapTime;

    @Override
    public void onPrepareCreate() {
        TouchEffectsFactory.initTouchEffects(this, TouchEffectsWholeType.NONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        tvAppName.setText(AppUtils.getAppName());
        // The version line is hidden on every launch and is only revealed by checkRapidTaps
        // returning true.
        tvVersion.setVisibility(View.INVISIBLE);
        // Shows the app version from BFYConfig, a slash, then the value BFYMethod.getRelyVersion
        // returns for the dependency list.
        tvVersion.setText("Version " + BFYConfig.getAppVersion() + "/" + BFYMethod.getRelyVersion(Dependencies.DEPENDENCIES));
        // The same App.sdkReady flag decides below whether the update entry calls updateApk or
        // only shows the "latest version" toast.
        if (App.sdkReady) {
            iv_new_update.setVisibility(View.VISIBLE);
        } else {
            iv_new_update.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.clAbout).setOnClickListener(view -> {
            if (checkRapidTaps()) {
                tvVersion.setVisibility(View.VISIBLE);
            }
            // 如果不是快速点击则无动作
        });

        setupMenuClicks();
    }

    /**
     * Counts taps whose gap from the previous one is under 400 ms, using the absolute gap so a
     * clock set backwards still counts. A slower tap sets the count back to 0, so a fresh streak
     * needs six taps: tap 1 gives 0, and taps 2 to 6 give 1 to 5, which returns true. The count
     * then resets, so a further five quick taps are needed to return true again.
     */
    public final boolean checkRapidTaps() {
        long currentTimeMillis = System.currentTimeMillis();
        long timeDiff = currentTimeMillis - lastTapTime;

        // 快速点击判断条件（间隔小于400ms视为连续点击）
        if (Math.abs(timeDiff) < 400) {
            tapCount++;
        } else {
            tapCount = 0;  // 超时重置计数
        }

        lastTapTime = currentTimeMillis;

        // 当连续点击达到5次时返回true
        if (tapCount >= 5) {
            tapCount = 0;  // 重置计数器
            return true;
        }

        return false;
    }

    //设置菜单点击事件
    public void setupMenuClicks() {
        // One listener serves all six menu views and switches on the clicked view's id.
        setClickListeners(new int[]{
                        R.id.ivPageBack, R.id.flUpdate, R.id.flCallUs, R.id.flTermsOfUse, R.id.flPrecautions, R.id.flPrivacyPolicy},

                new ViewClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks that isFastClick reports are dropped before any branch runs.
                        if (isFastClick()) return;
                        switch (v.getId()) {
                            case R.id.ivPageBack:
                                finish();
                                break;
                            case R.id.flUpdate:
                                if (App.sdkReady) {
                                    BFYMethod.updateApk(AboutActivity.this);
                                } else {
                                    ToastUtils.showShort(R.string.toast_latest_version);
                                }
                                break;
                            case R.id.flCallUs:
                                startActivity(new Intent(AboutActivity.this, CallUsActivity.class));
                                break;
                            case R.id.flTermsOfUse:
                                BFYMethod.openUrl(AboutActivity.this, UrlType.UrlTypeUserAgreement);
                                break;
                            case R.id.flPrecautions:
                                startActivity(new Intent(AboutActivity.this, PrecautionsActivity.class));
                                break;
                            case R.id.flPrivacyPolicy:
                                // Stores the current policy value before opening it, so that
                                // onResume finds the two values equal on return and hides the red
                                // dot.
                                SPUtils.getInstance().put("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""));
                                BFYMethod.openUrl(AboutActivity.this, UrlType.UrlTypePrivacy);
                                break;
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dot shows whenever the stored value differs from the config value, including before
        // the policy has ever been opened, when the stored default is an empty string.
        if (SPUtils.getInstance().getString("PrivacyPolicy", "").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""))) {
            iv_red.setVisibility(View.INVISIBLE);
        } else {
            iv_red.setVisibility(View.VISIBLE);
        }
    }
}
