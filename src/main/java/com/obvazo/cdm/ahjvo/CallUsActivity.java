package com.obvazo.cdm.ahjvo;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.obvazo.cdm.ahjvo.base.BaseActivity;

import lib.bar.core.StatusBarConfig;

public class CallUsActivity extends BaseActivity {

    @BindView(R.id.tvCopyright)
    public TextView tvCopyright;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_call_us;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Only the status bar font is changed here. Clicking the back icon is the only action.
        StatusBarConfig statusBarConfig = StatusBarConfig.with(this);
        statusBarConfig.setDarkFont(false);
        statusBarConfig.apply();

        setupBackButton();
    }
    public void setupBackButton(){
        setClickListeners(new int[]{R.id.back_icon}, view -> finish());
    }
}
