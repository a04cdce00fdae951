/*
 * Lets the user frame an image in a crop view, choose a grid, a border thickness and a border
 * color, and save the result as one merged picture plus one file per grid cell. Setup runs in
 * initContent: views and tabs first, then the image from the intent, then the click handlers. The
 * three tab fragments report choices back as broadcasts, which onAction folds into shared fields
 * and redraws through updateCropFrame. A save is gated by a membership or reward check and a
 * storage permission check, then crops, splits, borders and merges the bitmap. The merged image is
 * written first, then each tile in turn, until onSplitFileSaved sees every tile on disk, records
 * the batch and opens the result screen.
 */
package com.obvazo.cdm.ahjvo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bafenyi.cn.bafenyilocalpaylib.PayUtil;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.obvazo.cdm.ahjvo.app.App;
import com.obvazo.cdm.ahjvo.base.BaseActivity;
import com.obvazo.cdm.ahjvo.fragment.BorderColorFragment;
import com.obvazo.cdm.ahjvo.fragment.BorderThicknessFragment;
import com.obvazo.cdm.ahjvo.fragment.GridStyleFragment;
import com.obvazo.cdm.ahjvo.widget.CropFrameView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import app.home.adapter.FragmentPageAdapter;
import app.home.model.BitmapHolder;
import app.home.model.PhotoRealmBean;
import app.permission.PermissionDialog;
import app.common.AdHelper;
import app.common.BitmapGrid;
import app.common.FileUtils;
import app.common.PayDialog;
import app.common.ShotRecordStore;

import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

@SuppressLint("NonConstantResourceId")
public class ImageSplitterActivity extends BaseActivity {

    /**
     * Both storage permissions must be granted before a save; checkPermissions walks this array,
     * and requestPermissions asks for it with request code 100.
     */
    public String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Filled in initViews in tab order, so index i here matches titleResIds[i] and ViewPager page
     * i.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public GridStyleFragment gridStyleFragment = new GridStyleFragment();
    public BorderThicknessFragment borderThicknessFragment = new BorderThicknessFragment();
    public BorderColorFragment borderColorFragment = new BorderColorFragment();
    public int[] titleResIds = new int[]{R.string.grid_style, R.string.border_thickness, R.string.border_color};
    /**
     * Format for the cropper's intermediate output only; the files written by writeBitmapFile are
     * always PNG at quality 100.
     */
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    /**
     * Set at the end of initContent; back presses and back-icon taps within 500 ms of it are
     * ignored.
     */
    public long startTime;

    public GestureCropImageView cropImageView;
    public OverlayView overlayView;
    /**
     * Width-to-height ratio of the crop area, 1.0 until a grid-style broadcast supplies
     * ASPECT_RATIO.
     */
    public float aspectRatio = 1.0f;
    /**
     * Name of the merged image of the current batch, stored as the record's main url.
     */
    public String resultName = "";

    public Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
    public int quality = 90;

    public String filePath;

    @BindView(R.id.ucrop)
    public UCropView mUCropView;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.v_ban_click)
    public View v_ban_click;
    @BindView(R.id.view_crop_frame)
    public CropFrameView cropFrameView;

    /**
     * Fades the crop view in once the image has loaded and closes the screen if the image can't be
     * loaded; rotation and scale events need no action.
     */
    public TransformImageView.TransformImageListener cropListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onLoadComplete() {
            mUCropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            finish();
        }

        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }
    };


    /**
     * Grid counts along the two axes, 3 by 3 by default, replaced by the NUM_X and NUM_Y extras of
     * a grid-style broadcast.
     */
    public int numX;
    public int numY;
    public boolean isRound;
    /**
     * Border thickness passed to the frame view and to addBorder; 0 means no border until a color
     * is picked, which lifts it to 2.
     */
    public int borderRatio;
    public int borderColor;
    /**
     * Tile i is written as the file ending _size_i; onSplitFileSaved compares this list's size
     * with savedFiles to know when every tile is on disk.
     */
    public List<BitmapHolder> splitImages;  // 分割后的图片列表
    /**
     * Reset to empty when the merged image is written; its size is both the count of tiles saved
     * so far and the index of the next tile to write.
     */
    public List<String> savedFiles;  // 保存的图片文件名列表
    /**
     * Merged bordered image of the last save, recycled in onDestroy.
     */
    public Bitmap bitmap;
    /**
     * Random id shared by the merged file and all of its tile files, e.g. abc_2.png and
     * abc_2_size_0.png.
     */
    public String batchId;

    /**
     * Hides the crop library's own frame and grid because CropFrameView draws the overlay, turns
     * off rotation and starts at a 1:1 target ratio; it reads mUCropView, so it must run after
     * view binding.
     */
    public final void initiateRootViews() {
        cropImageView = mUCropView.getCropImageView();
        overlayView = mUCropView.getOverlayView();
        overlayView.setShowCropFrame(false);
        overlayView.setShowCropGrid(false);
        cropImageView.setTransformImageListener(cropListener);
        cropImageView.setRotateEnabled(false);
        cropImageView.setTargetAspectRatio(1f);
        cropImageView.setImageToWrapCropBounds();
    }

    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - startTime < 500) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_image_splitter_new;
    }


    /**
     * Destination the cropper writes its output into, a random name in the app folder; deleted in
     * onDestroy.
     */
    public File tempFile;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the cropper's intermediate file and frees the merged bitmap when the screen goes
        // away.
        if (tempFile != null) {
            FileUtils.deleteFile(tempFile);
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns only when both arrays are empty, as on a cancelled request; otherwise it resumes
        // the action that asked, without looking at grantResults.
        if (permissions.length <= 0 && grantResults.length <= 0) {
            return;
        }
        // Codes 1 to 3 continue payment flows; 100 comes from cropAndSave, which checks the
        // permissions again and shows the dialog once more if they are still missing.
        switch (requestCode) {
            case 1:
                PayDialog.getInstance().pay(this);
                break;
            case 2:
                PayDialog.getInstance().setActivity(this);
                PayDialog.getInstance().reopenPayDialog();
                break;
            case 3:
                startPay(this);
                if (vipDialog != null && vipDialog.isShow()) {
                    vipDialog.dismiss();
                }
                break;
            case 100:
                cropAndSave();
                break;
        }
    }

    /**
     * True only when every entry of permissions is granted; the first denial returns false at
     * once.
     */
    public final boolean checkPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Entry point for a save, reached from the save button after checkVip, from a successful
     * single payment and from the permission result. Without storage permission it shows the
     * explanation dialog and stops; that dialog's confirm button requests with code 100, which
     * calls back here.
     */
    public final void cropAndSave() {
        if (!checkPermissions()) {
            PermissionDialog.showPermissionDialog(this, 3, new PermissionDialog.PermissionCallback() {
                @Override
                public void onConfirm() {
                    ActivityCompat.requestPermissions(ImageSplitterActivity.this, permissions, 100);
                }

                @Override
                public void onCancel() {
                }
            });
            return;
        }


        // splitImages stays set after a successful crop, so later calls return here without
        // cropping again or showing a loading dialog that nothing would close.
        if (splitImages != null && splitImages.size() > 0) {
            return;
        }
        // The loading dialog and the touch-blocking view stay up until onSaveFailed runs or the
        // last tile is written.
        showLoadingDialog(ImageSplitterActivity.this, getString(R.string.save_tip));
        v_ban_click.setVisibility(View.VISIBLE);
        // The cropper writes the framed part of the image to the tempFile destination set in
        // loadImageFromIntent and reports its Uri back.
        cropImageView.cropAndSaveImage(compressFormat, quality, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {

                // Drops the result if the screen is closing, leaving no further work.
                if (ImageSplitterActivity.this.isFinishing()) {
                    Log.e("afsasf", "error");
                    return;
                }
                Log.e("afsasf", "00");
                try {
                    Bitmap cropped = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    // With the default 3 by 3 grid this yields 9 tiles; each then gets a border,
                    // with the full cropped width passed along with thickness, shape and color.
                    splitImages = BitmapGrid.getInstance().splitBitmap(cropped, numY, numX, isRound);
                    for (BitmapHolder tile : splitImages) {
                        tile.bitmap = BitmapGrid.getInstance().addBorder(tile.bitmap, cropped.getWidth(), borderRatio, isRound, borderColor);
                    }
                    // 合并带边框的切片为整图
                    ImageSplitterActivity.this.bitmap = BitmapGrid.getInstance().mergeBitmaps(splitImages, cropped.getWidth(), cropped.getHeight(), numX, numY);
                    Log.e("afsasf", "11");
                    // Writes the merged image first; that call starts the chain that writes the
                    // tiles.
                    writeBitmapFile(ImageSplitterActivity.this.bitmap, false);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(getString(R.string.toast_get_image_failure));
                    // Clears splitImages so the next press of save crops again instead of
                    // returning early.
                    onSaveFailed();
                }

            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                // A crop failure ends the save the same way as an unreadable result.
                ToastUtils.showShort(getString(R.string.toast_get_image_failure));
                onSaveFailed();
            }
        });
    }

    /**
     * A save that stopped part way: the screen is freed and the next save starts over. The writer
     * thread may call this, so it runs on the UI thread.
     */
    public final void onSaveFailed() {
        runOnUiThread(() -> {
            splitImages = null;
            v_ban_click.setVisibility(View.GONE);
            if (loadingDialog.isShow())
                loadingDialog.dismiss();
        });
    }


    /**
     * Kept so permission code 3 and a finished payment can close the purchase dialog.
     */
    public AnyLayer vipDialog;

    /**
     * Lets a save go ahead for members or when a reward is available; otherwise it opens the
     * purchase dialog and returns false so the caller stops.
     */
    public boolean checkVip() {
        if (AdHelper.isVip()) {
            return true;
        } else {
            if (App.getSharedInstance().hasReward()) {
                return true;
            }
            showVipDialog();
            return false;
        }
    }


    public void initClickListeners() {
        // One handler serves both buttons; isFastClick drops repeated taps, and the back icon uses
        // the same 500 ms guard as onBackPressed.
        setClickListeners(new int[]{R.id.back_icon, R.id.tv_save}, v -> {
            if (isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.back_icon:
                    if (System.currentTimeMillis() - startTime < 500) {
                        return;
                    }
                    finish();
                    break;
                case R.id.tv_save:
                    if (checkVip()) {
                        trackEvent("022_2.0.0_function13");
                        cropAndSave();
                    }
                    break;
            }
        });
    }


    /**
     * Reads FILE_PATH from the extras and loads it into the cropper with a fresh output file; with
     * no extras nothing is loaded, and a null source Uri or a loading exception closes the screen.
     */
    public final void loadImageFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filePath = bundle.getString("FILE_PATH");
            Uri uri = FileUtils.getImageUri(this, filePath);
            // Creates the app folder on external storage if it is absent; mkdir creates only this
            // one level.
            File fileDir = new File(Environment.getExternalStorageDirectory(), "滚动截屏");
            if (!fileDir.exists())
                fileDir.mkdir();
            // A random name keeps each session's intermediate file apart from earlier ones.
            String imageName = UUID.randomUUID().toString() + "_0.jpeg";
            tempFile = new File(fileDir, imageName);
            Uri destination = Uri.fromFile(tempFile);

            if (uri == null || destination == null) {
                finish();
            } else {
                try {
                    cropImageView.setImageUri(uri, destination);
                } catch (Exception e) {
                    finish();
                    return;
                }
            }
        }
    }

    /**
     * Must run before loadImageFromIntent, because it prepares cropImageView, which loading uses.
     */
    public final void initViews() {

        initiateRootViews();

        fragments.add(gridStyleFragment);
        fragments.add(borderThicknessFragment);
        fragments.add(borderColorFragment);
        // Keeps all three pages alive so each fragment holds its state while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));
        tabLayout.setupWithViewPager(viewPager);
        // Tabs are created by setupWithViewPager, so their titles can only be set after it.
        for (int i = 0; i < titleResIds.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setText(titleResIds[i]);
        }

        // Starting choices are 3 by 3, round tiles, no border and white; the frame is drawn once
        // here so it shows before any tab is touched.
        numX = 3;
        numY = 3;
        isRound = true;
        borderRatio = 0;
        borderColor = Color.WHITE;
        updateCropFrame(numX, numY, isRound);

        // Subscribes to the three actions handled in onAction.
        registerReceiver(new String[]{"graphic_screenshot_cut_grid_style", "graphic_screenshot_cut_border_thickness", "graphic_screenshot_cut_border_color"});
    }

    // 购买弹窗
    public final void showVipDialog() {
        // Builds the purchase dialog afresh on each call and stores it in vipDialog; touching
        // outside does not close it.
        trackEvent("005_2.0.0_function4");
        vipDialog = AnyLayer.with(this);
        vipDialog.contentView(R.layout.dialog_shop_vip);
        vipDialog.cancelableOnTouchOutside(false);
        vipDialog.backgroundColorInt(ContextCompat.getColor(this, R.color.color_4d000000));
        vipDialog.bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer dialog) {
                // Prices come from remote config keys, falling back to the given defaults when a
                // key is absent.
                String singlePrice = BFYConfig.getOtherParamsForKey("single_price", "1");
                TextView tvSingle = (TextView) dialog.getView(R.id.tv_dialog_single_price);
                tvSingle.setText(getResources().getString(R.string.dialog_shop_vip_first_title, singlePrice));
                String permanentPrice = BFYConfig.getOtherParamsForKey("money", "9.9");
                TextView tvPermanent = (TextView) dialog.getView(R.id.tv_dialog_permanent_price);
                tvPermanent.setText(getResources().getString(R.string.dialog_shop_vip_all_title, permanentPrice));
            }
        });
        // The permanent option closes this dialog and opens the payment dialog with code 4; the
        // single option leaves it open, and startPay closes it after a successful payment.
        vipDialog.onClick(R.id.ll_dialog_permanent, (dlg, v) -> {
            dlg.dismiss();
            trackEvent("008_2.0.0_function6");
            PayDialog.getInstance().showPayDialog(ImageSplitterActivity.this, 4);
        });
        vipDialog.onClick(R.id.ll_dialog_single, (dlg, v) -> {
            trackEvent("006_2.0.0_function5");
            startPay(ImageSplitterActivity.this);
        });

        vipDialog.onClickToDismiss(R.id.ivDismiss, new int[0]);
        vipDialog.show();
    }


    @Override
    public void initContent(Bundle savedInstanceState) {
        initViews();
        loadImageFromIntent();
        initClickListeners();
        startTime = System.currentTimeMillis();
    }


    public AnyLayer loadingDialog;

    /**
     * Replaces loadingDialog with a new one that the user can't dismiss; an empty message keeps
     * the layout's own text, and the icon turns once per second until the dialog closes.
     */
    public final void showLoadingDialog(Context context, String message) {
        loadingDialog = AnyLayer.with(context);
        loadingDialog.contentView(R.layout.dialog_loading_ad);
        loadingDialog.cancelableOnTouchOutside(false);
        loadingDialog.cancelableOnClickKeyBack(false);
        loadingDialog.bindData(dlg -> {
            TextView tv_text = dlg.getView(R.id.tv_text);
            if (!message.equals("")) {
                tv_text.setText(message);
            }
            ImageView ivLoading = dlg.getView(R.id.ivLoading);
            RotateAnimation rotateAnimation = new RotateAnimation(
                    0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);  // 设置无限重复
            rotateAnimation.setRepeatMode(Animation.RESTART);     // 设置重复模式为重启
            ivLoading.startAnimation(rotateAnimation);
        });
        loadingDialog.show();
    }

    /**
     * Pushes the whole current choice to the overlay: ratio, border color and width come from
     * fields, and grid and shape come from the arguments.
     */
    public final void updateCropFrame(int numX, int numY, boolean isRound) {
        cropFrameView.setRatio(aspectRatio);
        cropFrameView.setGrid(numX, numY);
        cropFrameView.setBorderColor(borderColor);
        cropFrameView.setBorderWidth(borderRatio);
        cropFrameView.setRound(isRound);
        cropFrameView.update();
    }


    @Override
    public void onAction(Context context, Intent intent) {
        super.onAction(context, intent);
        switch (intent.getAction()) {
            case "graphic_screenshot_cut_grid_style":
                // Missing extras give counts of 0, isRound false and a ratio of 1.
                numX = intent.getIntExtra("NUM_X", 0);
                numY = intent.getIntExtra("NUM_Y", 0);
                isRound = intent.getBooleanExtra("IS_ROUND", false);
                aspectRatio = intent.getFloatExtra("ASPECT_RATIO", 1f);
                // A new target ratio resizes the crop area; re-wrapping keeps the image covering
                // it.
                cropImageView.setTargetAspectRatio(aspectRatio);
                cropImageView.setImageToWrapCropBounds();
                updateCropFrame(numX, numY, isRound);
                break;
            case "graphic_screenshot_cut_border_thickness":
                borderRatio = intent.getIntExtra("BORDER_RATIO", 0);
                updateCropFrame(numX, numY, isRound);
                break;
            case "graphic_screenshot_cut_border_color":
                borderColor = intent.getIntExtra("BORDER_C", R.color.white);
                // 添加边框的时候，如果没有设置边框厚度，则默认设置为2
                if (borderRatio == 0) {
                    borderRatio = 2;
                    // Keeps the thickness tab in step with the value set here.
                    if (borderThicknessFragment != null) {
                        borderThicknessFragment.applyThickness(borderRatio);
                    }
                }
                updateCropFrame(numX, numY, isRound);
                break;
        }
    }


    /**
     * Starts a single payment; without a network it shows a toast and stops. The price comes from
     * remote config, and the order id is the current time formatted to the second.
     */
    public final void startPay(BaseActivity activity) {
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(activity, R.string.toast_no_net, Toast.LENGTH_SHORT).show();
            return;
        }

        String price = BFYConfig.getOtherParamsForKey("single_price", "1");
        String orderId = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss"));

        // On success it closes the purchase dialog, adds a reward and calls cropAndSave directly,
        // so the save runs without passing through checkVip again.
        PayUtil.getInstance().pay(ImageSplitterActivity.this, orderId, "滚动截屏", price, () -> {
            ToastUtils.showShort(getString(R.string.toast_shop_succeed));
            if (null != vipDialog && vipDialog.isShow()) {
                vipDialog.dismiss();
            }
            trackEvent("007_2.0.0_paid1");
            App.getSharedInstance().incrementRewardCount();
            cropAndSave();
        });
    }

    /**
     * Writes one bitmap as PNG at quality 100. With isCrop false it writes the merged image,
     * starts a new batch id and an empty savedFiles, then hands the first tile to a new thread.
     * With isCrop true it writes tile number savedFiles.size() under the Crop subfolder, and
     * onSplitFileSaved decides what comes next. Being synchronized, calls from different threads
     * don't overlap.
     */
    public final synchronized void writeBitmapFile(Bitmap bmp, boolean isCrop) {
        File dir;
        if (!isCrop) {
            dir = new File(Environment.getExternalStorageDirectory(), "滚动截屏");
        } else {
            dir = new File(Environment.getExternalStorageDirectory(), "滚动截屏/Crop");
        }
        // The merged image is always written before any tile, so the parent folder exists by the
        // time this single-level mkdir makes the Crop subfolder.
        if (!dir.exists())
            dir.mkdir();
        String fileName;
        if (!isCrop) {
            batchId = UUID.randomUUID().toString();
            fileName = batchId + "_2.png";
            resultName = fileName;
            savedFiles = new ArrayList<>();
        } else {
            // E.g. batch id abc with two tiles already saved gives abc_2_size_2.png.
            fileName = batchId + "_2_size_" + savedFiles.size() + ".png";
        }
        File mediaFile = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(mediaFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            if (isCrop) {
                Log.e("afsasf", "44");
                onSplitFileSaved(mediaFile);
            } else {

                Log.e("afsasf", "33");
                // Tile writing leaves the crop callback here and continues on this thread, one
                // tile after another through onSplitFileSaved.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        writeBitmapFile(splitImages.get(savedFiles.size()).bitmap, true);
                        Log.e("afsasf", "55");
                    }
                }).start();


            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort(getString(R.string.toast_save_fail));
            // Any write failure, of the merged image or a tile, ends the batch; the next save
            // starts over with a new batch id.
            onSaveFailed();
        }
    }


    /**
     * Records one saved tile, then either writes the next one or, once all are saved, finishes the
     * batch.
     */
    public final void onSplitFileSaved(File mediaFile) {
        savedFiles.add(mediaFile.getName());


        // For a 3 by 3 grid this branch runs after the ninth file, named _size_0 to _size_8.
        if (savedFiles.size() == splitImages.size()) {
            StringBuffer stringBuffer = new StringBuffer();
            for (String name : savedFiles) {
                stringBuffer.append(name + ",");
            }

            String urls = "";
            // Drops the trailing comma, so three names give a,b,c rather than a,b,c,.
            if (!TextUtils.isEmpty(stringBuffer)) {
                urls = stringBuffer.subSequence(0, stringBuffer.length() - 1).toString();
            }
            List<PhotoRealmBean> list = new ArrayList<>();
            PhotoRealmBean photoRealmBean = new PhotoRealmBean();
            photoRealmBean.realmSet$url(resultName);
            photoRealmBean.realmSet$urls(urls);
            photoRealmBean.realmSet$timeStamp(System.currentTimeMillis());
            // Type 2 matches the type passed to addRecord below.
            photoRealmBean.realmSet$createType(2);
            list.add(photoRealmBean);
            // 要跳转前 把数据缓存到数据库
            ShotRecordStore.getInstance().addRecord(resultName, urls, 2);
            Intent intent = new Intent();
            // Tells other screens that the stored records changed.
            intent.setAction("master_long_screenshots_data_update");
            sendBroadcast(intent);
            // Closes every other open screen except MainActivity before the result screen opens.
            ActivityUtils.finishOtherActivities(MainActivity.class, true);
            // This runs on the writer thread, so closing the dialog and navigating are moved to
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog.isShow())
                        loadingDialog.dismiss();
                    // The result screen receives a JSON array holding the single record.
                    startActivity(new Intent(ImageSplitterActivity.this, PictureSaveCropActivity.class).putExtra("DATA", new Gson().toJson(list)));
                }
            });
        } else {
            // Writes tile number savedFiles.size() next on the same thread; each write calls back
            // here, so tiles are written in order.
            writeBitmapFile(splitImages.get(savedFiles.size()).bitmap, true);
        }

    }
}
