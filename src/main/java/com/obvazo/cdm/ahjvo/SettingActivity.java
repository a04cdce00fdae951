/*
 * Wires three taps to finish or to open other screens, and on every resume recomputes two marks
 * from the stored policy text, BFYConfig's remote value and App.sdkReady.
 */
package com.obvazo.cdm.ahjvo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.SPUtils;
import com.obvazo.cdm.ahjvo.app.App;
import com.obvazo.cdm.ahjvo.base.BaseActivity;

/**
 * 设置: back, About (with the privacy-policy red dot and the update mark) and the get-count page.
 */
public class SettingActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setClickListeners(new int[]{R.id.back_icon, R.id.fl_about, R.id.fl_get_count}, view -> {
            if (isFastClick()) return;
            switch (view.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.fl_about:
                    startActivity(new Intent(this, AboutActivity.class));
                    break;
                case R.id.fl_get_count:
                    startActivity(new Intent(this, GetCountForAdActivity.class));
                    break;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rule of HomeFragment.onResume: the red dot only for a changed policy while no update
        // is ready, the update mark whenever one is.
        boolean isChange = !SPUtils.getInstance().getString("PrivacyPolicy", "").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""));
        findViewById(R.id.iv_red).setVisibility(isChange && !App.sdkReady ? View.VISIBLE : View.INVISIBLE);
        // INVISIBLE rather than GONE keeps the rows laid out the same whether or not the marks
        // show.
        findViewById(R.id.tv_new_update).setVisibility(App.sdkReady ? View.VISIBLE : View.INVISIBLE);
    }
}
