/*
 * Shows a static notes screen with light status bar icons and a back button that closes it.
 */
package com.obvazo.cdm.ahjvo;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.obvazo.cdm.ahjvo.base.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 【注意事项】
 */
public class PrecautionsActivity extends BaseActivity {

  @BindView(R.id.tvCopyright)
  public TextView tvCopyright;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_precaution;
  }

  @Override
  public void initContent(Bundle savedInstanceState) {
    // The font setting takes effect only when init runs.
    ImmersionBar immersionBar = ImmersionBar.with(this);
    immersionBar.statusBarDarkFont(false);
    immersionBar.init();

    setupBackButton();
  }

  public void setupBackButton() {
    setClickListeners(new int[]{R.id.back_icon}, view -> finish());
  }

}
