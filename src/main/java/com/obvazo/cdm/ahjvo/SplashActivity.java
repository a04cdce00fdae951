/*
 * Gates the first launch on privacy consent, using a stored app_version as the sign that consent
 * was given. After that it chains an update check, the splash ad and MainActivity. Both the
 * returning path and the agree path end in startSplash.
 */
package com.obvazo.cdm.ahjvo;

import android.content.Intent;
import android.os.Bundle;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.obvazo.cdm.ahjvo.app.App;
import com.obvazo.cdm.ahjvo.base.BaseActivity;

import app.common.AdHelper;
import app.common.AdManager;
import app.common.ConsentCallback;
import app.common.PrivacyDialog;

/**
 * 启动页: the privacy consent on a first start ("app_version" empty), then the params check and
 * the splash ad, whose skipNextPager opens MainActivity.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Set first: the privacy dialog reads it to hide its ad tips.
        App.getInstance().adEnabled = AdHelper.isAdEnabled();
        // Any stored value skips the dialog, not only the current version.
        if (!PreferenceUtil.getString("app_version", "").equals("")) {
            startSplash();
            return;
        }
        // The dialog's own flow asks again after a first refusal; onRefuse means refused twice.
        PrivacyDialog.showPrivacyDialog(this, new ConsentCallback() {
            @Override
            public void onAgree() {
                // App.onCreate starts analytics on later launches once this is set.
                PreferenceUtil.put("app_version", BFYConfig.getAppVersion());
                App.getInstance().initAnalytics();
                startSplash();
            }

            @Override
            public void onRefuse() {
                // Nothing is stored, so the dialog shows again on the next launch.
                finish();
            }
        });
    }

    public final void startSplash() {
        // The update answer is not used; the ad is shown either way, and its completion opens
        // MainActivity and finishes so back does not return here.
        AdHelper.checkUpdate(updateAccept -> AdManager.showSplashAd(this, findViewById(R.id.fl_splash_ad), true, () -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }));
    }
}
