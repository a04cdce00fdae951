/*
 * Shows a static tutorial screen whose only behaviour is a back button that closes it, ignoring
 * taps that isFastClick flags.
 */
package com.obvazo.cdm.ahjvo;

import android.os.Bundle;

import com.obvazo.cdm.ahjvo.base.BaseActivity;

/**
 * 【截图教程】
 */
public class ScreenshotsTipActivity extends BaseActivity {
  @Override
  public int getLayoutResId() {
    return R.layout.activity_screenshots_tip;
  }

  @Override
  public void initContent(Bundle savedInstanceState) {
    setupBackButton();
  }

  public void setupBackButton() {
    setClickListeners(new int[]{R.id.back_icon}, view -> {
      if (isFastClick()) return;
      if (view.getId() == R.id.back_icon) finish();
    });
  }
}
