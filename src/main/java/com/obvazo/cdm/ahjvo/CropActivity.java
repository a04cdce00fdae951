/*
 * Shows a screenshot in a crop view, lets the user choose a region, writes that region as a JPEG
 * to external storage and then opens it in a viewer. The image comes either from a bitmap handed
 * over through a binder in the extras, where a scroll view underneath follows the dragged crop
 * edges, or from a file path, where the crop is held square. Saving is gated by VIP status or an
 * available reward. Otherwise a purchase dialog appears, and its payment and permission callbacks
 * lead back into cropAndSave. cropAndSave checks storage permissions, crops after a short delay
 * and hands the bitmap to saveBitmap, which records the file and starts the viewer.
 */
package com.obvazo.cdm.ahjvo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bafenyi.cn.bafenyilocalpaylib.PayUtil;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.obvazo.cdm.ahjvo.app.App;
import com.obvazo.cdm.ahjvo.base.BaseActivity;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.blankj.utilcode.util.TimeUtils;
import app.home.model.PhotoRealmBean;
import app.picker.binder.BitmapBinder;
import app.permission.PermissionDialog;
import app.common.AdHelper;
import app.common.FileUtils;
import app.common.PayDialog;
import app.common.ShotRecordStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import per.goweii.anylayer.AnyLayer;

/**
 * 截屏裁剪页面
 */
public class CropActivity extends BaseActivity {

    @BindView(R.id.tv_save)
    public TextView tv_save;

    @BindView(R.id.cropImageView)
    public CropImageView cropImageView;
    @BindView(R.id.scrollView_below)
    public ScrollView scrollView_below;
    @BindView(R.id.img_below)
    public ImageView img_below;

    @BindView(R.id.view_mask)
    public View view_mask;
    /**
     * Set only in the binder branch of initContent, and shown by both cropImageView and img_below.
     */
    public Bitmap sourceBitmap;
    public String filePath;
    /**
     * Non-null once a crop has been taken; cropAndSave uses it as its once-only guard, and
     * saveBitmap resets it to null when the write fails.
     */
    public Bitmap croppedBitmap;
    /**
     * Last crop rectangle seen by the overlay listener; it stays null until the first callback,
     * which only records it.
     */
    public Rect cropRect;
    /**
     * 1 when the top edge last moved alone, 2 when the bottom edge did, 0 before either; 0 takes
     * the same branch as 2 when both edges change in one callback.
     */
    public int cropSide;
    /**
     * Both must be granted; cropAndSave requests them together with request code 100.
     */
    public String[] storagePermissions =
            {
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
            };
    /**
     * Kept in a field so the single-purchase success callback and permission case 3 can dismiss
     * it.
     */
    public AnyLayer vipDialog;

    /**
     * VIP is checked before the reward; when neither holds, the purchase dialog is shown as a side
     * effect and false stops the tap from going further.
     */
    public boolean isSaveAllowed() {
        if (AdHelper.isVip()) {
            return true;
        } else if (App.getSharedInstance().hasReward()) {
            return true;
        } else {
            showVipDialog();
            return false;
        }
    }

    public void setupClickListeners() {
        // One listener serves both buttons, and isFastClick drops repeated taps before the save
        // gate runs.
        setClickListeners(new int[]{R.id.tv_save, R.id.back_icon}, v -> {
            if (isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_save:
                    if (!isSaveAllowed()) return;
                    // The event is tracked only after the gate has passed.
                    trackEvent("020_2.0.0_function11");
                    cropAndSave();
                    break;
                case R.id.back_icon:
                    finish();
                    break;
            }
        });
    }

    public final void showVipDialog() {
        // 上报弹出日志
        trackEvent("005_2.0.0_function4");
        vipDialog = AnyLayer.with(this)
                .contentView(R.layout.dialog_shop_vip)
                .cancelableOnTouchOutside(false)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.color_4d000000))
                .bindData(dialog -> {
                    // The same single_price key also sets the amount charged in purchaseSingle, so
                    // the price shown and the price charged come from one setting.
                    String payPrice = BFYConfig.getOtherParamsForKey("single_price", "1");
                    TextView tvSinglePrice = (TextView) dialog.getView(R.id.tv_dialog_single_price);
                    tvSinglePrice.setText(getResources().getString(R.string.dialog_shop_vip_first_title,payPrice));
                    String moneyValue = BFYConfig.getOtherParamsForKey("money", "9.9");
                    TextView tvFullPrice = (TextView) dialog.getView(R.id.tv_dialog_permanent_price);
                    tvFullPrice.setText(getResources().getString(R.string.dialog_shop_vip_all_title, moneyValue));
                })
                .onClick(R.id.ll_dialog_permanent, (dialog, v) -> {
                    // The permanent option closes this dialog before the pay dialog opens. The
                    // single option leaves it open until purchaseSingle succeeds or permission
                    // case 3 dismisses it.
                    dialog.dismiss();
                    // 上报按钮点击
                    trackEvent("008_2.0.0_function6");
                    PayDialog.getInstance().showPayDialog(CropActivity.this, 4);
                })
                .onClick(R.id.ll_dialog_single, (dialog, v) -> {
                    // 上报按钮点击
                    trackEvent("006_2.0.0_function5");
                    purchaseSingle(CropActivity.this);
                })
                .onClickToDismiss(R.id.ivDismiss, new int[0]);
        vipDialog.show();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_crop;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The source bitmap is released here, as the views show it until the screen goes. The
        // cropped bitmap exists only if a save ran.
        if (sourceBitmap != null) sourceBitmap.recycle();
        if (croppedBitmap != null) croppedBitmap.recycle();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with both arrays empty are skipped. Codes 1 to 3 belong to the payment flows,
        // and 100 is the storage request from cropAndSave. That case calls cropAndSave whatever
        // was granted, and cropAndSave checks the permissions again and shows its dialog if they
        // are still missing.
        if (permissions.length > 0 || grantResults.length > 0) {
            switch (requestCode) {
                case 1:
                    PayDialog.getInstance().pay(CropActivity.this);
                    break;
                case 2:
                    PayDialog.getInstance().setActivity(CropActivity.this);
                    PayDialog.getInstance().reopenPayDialog();
                    break;
                case 3:
                    purchaseSingle(CropActivity.this);
                    if (vipDialog != null && vipDialog.isShow()) {
                        vipDialog.dismiss();
                    }
                    break;
                case 100:
                    cropAndSave();
                    break;
            }
        }
    }


    public final boolean hasStoragePermissions() {
        boolean hasPerms = true;
        for (String perm : storagePermissions) {
            // Returns false at the first permission that is not granted.
            if (ContextCompat.checkSelfPermission(CropActivity.this, perm) != PackageManager.PERMISSION_GRANTED) {
                hasPerms = false;
                break;
            }
        }
        return hasPerms;
    }

    public final void cropAndSave() {
        if (!hasStoragePermissions()) {
            // Nothing is cropped while permission is missing. Confirming requests it with code
            // 100, whose result calls this method again, and cancelling leaves the screen as it
            // is.
            PermissionDialog.showPermissionDialog(this, 2, new PermissionDialog.PermissionCallback() {
                @Override
                public void onConfirm() {
                    ActivityCompat.requestPermissions(CropActivity.this, storagePermissions, 100);
                }

                @Override
                public void onCancel() {

                }
            });
            return;
        }

        // Once a crop has been saved, later calls return at once. Each screen therefore writes at
        // most one file, including after the permission or payment callbacks call this again.
        if (croppedBitmap != null) {
            return;
        }
        ToastUtils.showShort(getString(R.string.save_tip));

        // The crop and the write run 100 ms later on the main thread, and croppedBitmap is
        // assigned only when that runnable runs.
        new Handler().postDelayed(() -> {
            croppedBitmap = cropImageView.getCroppedImage();
            saveBitmap(croppedBitmap);
        }, 100);

    }

    /**
     * Shows the mask and consumes every touch on the lower scroll view so that it moves only by
     * code. The overlay listener then scrolls that lower copy so the crop edge being dragged stays
     * in view.
     */
    public final void setupCropOverlay() {
        // 显示遮罩，禁用下面ScrollView的滚动
        view_mask.setVisibility(View.VISIBLE);
        scrollView_below.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // 拦截滚动事件
            }
        });
        cropImageView.setOnSetCropOverlayMovedListener(new CropImageView.OnSetCropOverlayMovedListener() {
            @Override
            public void onCropOverlayMoved(Rect crop) {
                if (cropRect == null) {
                    //初始值
                    cropRect = crop;
                } else {
                    // Only vertical changes act; a purely horizontal move leaves cropRect and the
                    // scroll position unchanged.
                    if (crop.top != cropRect.top || crop.bottom != cropRect.bottom) {
                        //高度改变
                        if (crop.top != cropRect.top && crop.bottom != cropRect.bottom) {
                            // 上下遮罩同时变化时，按上次移动的一侧滚动
                            if (cropSide == 1) {
                                // 上遮罩距离改变时，滚动到上遮罩
                                scrollView_below.scrollTo(0, crop.top);
                            } else {
                                // 下遮罩距离改变时，滚动到下遮罩
                                scrollView_below.scrollTo(0, crop.bottom - scrollView_below.getHeight());
                            }
                            cropRect = crop;
                        } else {
                            if (crop.top != cropRect.top) {
                                // 上遮罩距离改变时，滚动到上遮罩
                                cropSide = 1;
                                // Example: the top edge moves from 100 to 140 while the bottom
                                // stays put, so cropSide becomes 1 and the view scrolls to y =
                                // 140.
                                scrollView_below.scrollTo(0, crop.top);
                                cropRect = crop;
                            } else if (crop.bottom != cropRect.bottom) {
                                // 下遮罩距离改变时，滚动到下遮罩
                                cropSide = 2;
                                // Example: the bottom edge moves to 900 in a scroll view 600 high,
                                // so it scrolls to y = 300 and the bottom edge sits at the view's
                                // lower border.
                                scrollView_below.scrollTo(0, crop.bottom - scrollView_below.getHeight());
                                cropRect = crop;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // An empty FILE_PATH selects the binder branch, which Bundle.getBinder limits to API 18
        // and above; below that no image is loaded. A path loads asynchronously by URI with a 1:1
        // ratio and relabels the save button. Guidelines and click listeners are set in every
        // case, including when there are no extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filePath = bundle.getString("FILE_PATH");
            if (TextUtils.isEmpty(filePath)) {
                //安卓版本大于17才开启编辑
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    sourceBitmap = ((BitmapBinder) bundle.getBinder("bitmap")).getBitmap();
                    cropImageView.setImageBitmap(sourceBitmap);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            img_below.setImageBitmap(sourceBitmap);
                        }
                    }, 200);
                    // 设置裁剪遮罩的监听器
                    setupCropOverlay();
                }
            }else {
                cropImageView.setImageUriAsync(FileUtils.getImageUri(CropActivity.this, filePath));
                cropImageView.setAspectRatio(1, 1);
                tv_save.setText(getResources().getString(R.string.next));
            }
        }
        cropImageView.setGuidelines(CropImageView.Guidelines.OFF);
        setupClickListeners();
    }

    //保存裁剪后的图片
    public final void saveBitmap(Bitmap bitmap) {
        // If the folder cannot be made, the FileOutputStream constructor throws
        // FileNotFoundException, an IOException, and the catch below handles it.
        File dir = new File(Environment.getExternalStorageDirectory(), "滚动截屏");
        //文件夹不存在才创建
        if (!dir.exists()) {
            dir.mkdir();
        }
        // A random UUID plus "_0" and ".jpeg" gives each save a new file, such as "<uuid>_0.jpeg".
        String fileName = UUID.randomUUID().toString() + "_" + 0;
        File outFile = new File(dir, fileName + ".jpeg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outFile);
            // 100 is the highest JPEG quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            // The viewer opens only after the stream has closed without error.
            openEditedPicture(outFile);
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing was saved: say so, and let the next tap crop and save again.
            croppedBitmap = null;
            ToastUtils.showShort(getString(R.string.toast_save_fail));
        }
    }

    public final void openEditedPicture(File outFile) {
        // Only the bare file name is stored, not the full path, and the viewer below gets the same
        // name.
        ShotRecordStore.getInstance().addRecord(outFile.getName(), 0);
        Intent intent = new Intent();
        // Receivers registered for this action learn that the screenshot data changed.
        intent.setAction("master_long_screenshots_data_update");
        sendBroadcast(intent);
        // Closes every activity except MainActivity, this one included, so the viewer opens above
        // MainActivity.
        ActivityUtils.finishOtherActivities(MainActivity.class, true);
        List<PhotoRealmBean> list = new ArrayList<>();
        PhotoRealmBean photoRealmBean = new PhotoRealmBean();
        photoRealmBean.realmSet$url(outFile.getName());
        list.add(photoRealmBean);
        // The one-item list is sent to the viewer as JSON in DATA, with MODIFY false.
        String recordsJson = new Gson().toJson(list);
        startActivity(new Intent(CropActivity.this, PictureLookActivity.class)
                .putExtra("MODIFY", false)
                .putExtra("DATA", recordsJson));
    }


    public final void purchaseSingle(BaseActivity activity) {
        // Without a network connection only a toast is shown and the dialog stays open.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(activity, R.string.toast_no_net, Toast.LENGTH_SHORT).show();
            return;
        }
        String moneyValue = BFYConfig.getOtherParamsForKey("single_price", "1");
        // The current time, formatted to the second, is passed as the order identifier, and the
        // amount comes from single_price.
        PayUtil.getInstance().pay(CropActivity.this, TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss")), "滚动截屏", moneyValue
                , () -> {
                    ToastUtils.showShort(getString(R.string.toast_shop_succeed));
                    //付费成功关闭对话框
                    if (vipDialog != null && vipDialog.isShow()) {
                        vipDialog.dismiss();
                    }
                    //上报支付成功
                    trackEvent("007_2.0.0_paid1");
                    // The reward is counted before cropAndSave runs, which completes the save that
                    // opened the dialog.
                    App.getSharedInstance().incrementRewardCount();
                    // 在支付成功的回调中直接调用 cropAndSave() 方法
                    cropAndSave();
                });
    }

}
