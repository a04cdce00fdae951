/*
 * Shows a picture record and lets the user save it to the gallery, share it, or open it in a
 * viewer. The DATA extra holds a JSON list of records, and only the first one is displayed and
 * acted on. With TYPE 2 (the default), a preview with a count of child images is shown, and
 * tapping it opens the per-image viewer. Any other type shows a single image that opens the full
 * viewer. Saving asks the media scanner to index the main file and each child crop file, and the
 * saved flag makes that happen at most once.
 */
package com.obvazo.cdm.ahjvo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.obvazo.cdm.ahjvo.app.App;
import com.obvazo.cdm.ahjvo.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.home.model.PhotoRealmBean;
import app.common.FileUtils;
import app.common.ShareUtils;
import com.lky.toucheffectsmodule.factory.TouchEffectsFactory;
import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

import java.io.File;
import java.util.List;

/**
 * 【保存】
 */
@SuppressLint("NonConstantResourceId")
public class PictureSaveCropActivity extends BaseActivity {

  @BindView(R.id.img_save)
  public ImageView img_save;
  @BindView(R.id.tv_complete)
  public TextView tv_complete;
  @BindView(R.id.img_content)
  public ImageView img_content;
  @BindView(R.id.tv_save_tip)
  public TextView tv_save_tip;
  @BindView(R.id.ll_look)
  public LinearLayout ll_look;

  /**
   * First record of pictures. It stays null when the list is missing or empty, and then every
   * click is ignored and nothing is saved.
   */
  public PhotoRealmBean currentPicture;
  public List<PhotoRealmBean> pictures;

  /**
   * 2 shows the preview with a child count; any other value shows the single content image.
   */
  public int displayType;
  public boolean saved;

  @Override
  public void onPrepareCreate() {
    TouchEffectsFactory.initTouchEffects(this, TouchEffectsWholeType.NONE);
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_picture_save_crop;
  }

  @Override
  public void initContent(Bundle savedInstanceState) {
    // Gson returns null for a missing DATA string, and the size check below handles that case.
    pictures = new Gson().fromJson(getIntent().getStringExtra("DATA"), new TypeToken<List<PhotoRealmBean>>() {
    }.getType());
    displayType = getIntent().getIntExtra("TYPE", 2);
    // Both config strings are parsed as integers. When the update version is at least the app
    // version code, the shared reward count is decremented once each time this screen initialises.
    if (Integer.parseInt(BFYConfig.getUpdateVersion()) >= Integer.parseInt(BFYConfig.getAppVersionCode())) {
      App.getSharedInstance().decrementRewardCount();
    }
    if (pictures != null && pictures.size() > 0) {
      currentPicture = pictures.get(0);
      if (displayType == 2) {
        Glide.with(this).load(FileUtils.getAppPath(currentPicture.realmGet$url())).into(img_save);
        // The tip counts child images by splitting urls on commas, so "a,b,c" gives 3.
        tv_save_tip.setText(getResources().getString(R.string.look_save_tip, currentPicture.realmGet$urls().split(",").length));
        ll_look.setVisibility(View.VISIBLE);
        img_content.setVisibility(View.GONE);
      } else {
        ll_look.setVisibility(View.GONE);
        img_content.setVisibility(View.VISIBLE);
        Glide.with(this).load(FileUtils.getAppPath(currentPicture.realmGet$url())).into(img_content);
      }
    }
    setupClickListeners();
  }

  public void setupClickListeners() {
    setClickListeners(new int[]{R.id.back_icon, R.id.tv_save, R.id.tv_share, R.id.ll_look, R.id.tv_complete, R.id.img_content}, view -> {
      if (isFastClick()) return;
      if (currentPicture == null) return;
      switch (view.getId()) {
        case R.id.back_icon:
          finish();
          break;
        case R.id.img_content:
          // Forwards the raw JSON DATA extra unchanged with MODIFY false. The item viewer below
          // gets only the comma-separated child paths instead.
          startActivity(new Intent(this, PictureLookActivity.class).putExtra("MODIFY", false).putExtra("DATA", getIntent().getStringExtra("DATA")));
          break;
        case R.id.ll_look:
          startActivity(new Intent(this, PictureLookItemActivity.class).putExtra("DATA", currentPicture.realmGet$urls()));
          break;
        case R.id.tv_complete:
          // Saves, then closes. The saved flag keeps the later onDestroy call from saving again.
          saveImages();
          finish();
          break;
        case R.id.tv_save:
          saveImages();
          break;
        case R.id.tv_share:
          ShareUtils.shareItem(this, currentPicture);
          break;
      }
    });
  }

  public final void saveImages() {
    // saveImages is reached from save, complete, back and onDestroy. The flag makes it run once,
    // so the toast shows once. With no picture there is nothing to save.
    if (saved || currentPicture == null) {
      return;
    }
    saved = true;
    scanFileToGallery(FileUtils.getAppPath(currentPicture.realmGet$url()));
    // The main image is scanned by app path and the children by crop path. An empty or null urls
    // string skips the children.
    if (!TextUtils.isEmpty(currentPicture.realmGet$urls())) {
      String[] childUrls = currentPicture.realmGet$urls().split(",");
      for (String url : childUrls) {
        scanFileToGallery(FileUtils.getCropPath(url));
      }
    }
    ToastUtils.showLong(getString(R.string.toast_save));
  }

  @Override
  public void onBackPressed() {
    // The base call only marks the activity finishing; it is not destroyed yet, so saving
    // afterwards still has a live context.
    super.onBackPressed();
    saveImages();
    finish();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    saveImages();
  }

  /**
   * Asks the system media scanner to index one file so it appears in the gallery. On API 19 and
   * newer, the scan callback also sends a scan broadcast with the returned uri. Older versions
   * send a media-mounted broadcast for the file instead.
   */
  public final synchronized void scanFileToGallery(final String imageFile) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      MediaScannerConnection.scanFile(this, new String[]{imageFile}, null, new MediaScannerConnection.OnScanCompletedListener() {
        @Override
        public void onScanCompleted(String path, Uri uri) {
          Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
          mediaScanIntent.setData(uri);
          PictureSaveCropActivity.this.sendBroadcast(mediaScanIntent);
        }
      });
    } else {
      File file = new File(imageFile);
      Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file.getAbsoluteFile()));
      PictureSaveCropActivity.this.sendBroadcast(intent);
    }
  }

}
