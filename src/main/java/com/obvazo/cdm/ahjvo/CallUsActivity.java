/*
 * Shows the contact screen with light status-bar icons and a back icon that closes the activity.
 */
package com.obvazo.cdm.ahjvo;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.obvazo.cdm.ahjvo.base.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;

public class CallUsActivity extends BaseActivity {

    @BindView(R.id.tvCopyright)
    public TextView tvCopyright;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_call_us;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        ImmersionBar statusBarConfig = ImmersionBar.with(this);
        // Passing false asks ImmersionBar for light status-bar icons, and the settings only take
        // effect once init is called.
        statusBarConfig.statusBarDarkFont(false);
        statusBarConfig.init();

        setupBackButton();
    }
    public void setupBackButton(){
        setClickListeners(new int[]{R.id.back_icon}, view -> finish());
    }
}
