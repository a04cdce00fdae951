/*
 * Lets the user stitch a list of image paths, received from the launching Intent under
 * EXTRA_RESULT_SELECTION, into one long image. initContent builds FileItemBean entries sized to
 * the screen width and hands them to LineSplicingAdapter. It also wires a seek bar whose left
 * value (5–100) becomes the height ratio shared by the adapter and the stitcher. The save button's
 * text tells edit mode from sort mode; in edit mode a save checks VIP or reward status, then
 * storage permissions, then queues spliceTask on a shared thread pool. The task stitches mItems in
 * their current order with mRatio, saves the bitmap, records it and opens PictureLookActivity,
 * while the saving flag makes the click handler reject the buttons.
 */
package com.obvazo.cdm.ahjvo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bafenyi.cn.bafenyilocalpaylib.PayUtil;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.obvazo.cdm.ahjvo.adapter.LineSplicingAdapter;
import com.obvazo.cdm.ahjvo.app.App;
import com.obvazo.cdm.ahjvo.base.BaseActivity;
import com.obvazo.cdm.ahjvo.widget.range.RangeSeekBar;
import com.google.gson.Gson;

import app.home.model.FileItemBean;
import app.home.model.PhotoRealmBean;
import app.permission.PermissionDialog;
import app.picker.touch.DragCallback;
import app.picker.touch.LineSplicingTouchCallback;
import app.common.AdHelper;
import app.common.FileUtils;
import app.common.LongImageStitcher;
import app.common.PayDialog;
import app.common.ShotRecordStore;
import app.common.ToastUtil;
import app.shot.core.kit.widget.range.OnRangeChangedListener;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * 长图拼接页面
 * <p>
 * 功能概要：
 * - 通过 Intent 接收图片路径
 * - 使用 RecyclerView 展示图片列表，支持拖拽排序
 * - 可调节输出高度比例（5% – 100%）
 * - 单张图片占位高度由 SeekBar 比例动态设定，图片等比适配显示
 * - “保存”按钮生成拼接长图，保存并预览
 */
public class LineSplicingActivity extends BaseActivity implements DragCallback {
    /**
     * Shared by all instances: 3 core threads, up to 5 when the 50-slot queue is full, and extra
     * threads end after 1 idle second; with the default policy a task beyond that makes execute
     * throw RejectedExecutionException.
     */
    public static final ThreadPoolExecutor s_executor = new ThreadPoolExecutor(
            3, 5,
            1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(50));

    /**
     * These view fields are filled in by LineSplicingActivity_ViewBinding before initContent runs.
     */
    @BindView(R.id.tv_save)
    public TextView tv_save;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.seekBar)
    public RangeSeekBar seekBar;
    @BindView(R.id.ll_sort)
    public LinearLayout ll_sort;
    @BindView(R.id.rl_height)
    public RelativeLayout rl_height;

    /**
     * Display order and stitch order are the same list, so reversing or reordering it changes the
     * saved image.
     */
    public List<FileItemBean> mItems;
    /**
     * Last accepted seek bar value, kept in 5..100; img_del and img_add step it by one.
     */
    public int mProgress;
    /**
     * mProgress divided by 100, e.g. 14 gives 0.14; passed to the adapter for row height and to
     * the stitcher.
     */
    public float mRatio;
    public LineSplicingAdapter mAdapter;
    public ArrayList<String> mSelected;
    public ItemTouchHelper mItemTouchHelper;
    /**
     * Last stitched result, recycled before the next save starts and in onDestroy.
     */
    public Bitmap bitmap;
    public AnyLayer dialog;
    /**
     * Set just before the task is queued and cleared when it finishes or hits OOM; while true,
     * every listed button only shows the save tip.
     */
    public boolean saving = false;

    public String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Returns false at the first permission not granted, so true means both storage permissions
     * are held.
     */
    public final boolean hasStoragePermissions() {
        for (String permission : permissions) {
            boolean hasPermission = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) return false;
        }
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_line_splicing;
    }

    /**
     * 初始化界面与数据。
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
        // Indicator text shows whole numbers.
        seekBar.setIndicatorTextDecimalFormat("0");
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar seekbar, float leftValue, float rightValue, boolean isFromUser) {
                //左边value值
                int value = (int) leftValue;
                // 设置最小值
                if (value < 5) {
                    // Values below 5 are pushed back to 5 instead of being stored, so mProgress
                    // and mRatio keep their previous values for this event.
                    seekBar.setProgress(5);
                } else {
                    mProgress = value;
                    mRatio = (float) value / 100;
                    mAdapter.setHeightRatio(mRatio);
                    // Every row's height depends on the ratio, so all rows are rebound.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar seekbar, boolean isLeft) {

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar seekbar, boolean isLeft) {

            }
        });
        // 获取传递过来的数据源
        mSelected = getIntent().getStringArrayListExtra("EXTRA_RESULT_SELECTION");
        // 设置列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // Must run before setProgress below, because the range listener calls into mAdapter.
        setupAdapter();
        // Starting ratio is 14%, i.e. mRatio 0.14.
        seekBar.setProgress(14);
        // 设置事件点击监听
        setupClickListeners();
    }

    /**
     * Reads only the image bounds, not pixels, and sets the same bean's width and height in place.
     * Width is the screen width minus 32dp and height keeps the aspect ratio: on a 1080px screen
     * at density 3, width is 1080 − 96 = 984, and a 1000×3000 image gets height 984 × 3.0 = 2952.
     */
    public final FileItemBean loadImageInfo(FileItemBean data) {
        if (TextUtils.isEmpty(data.path)) return data;
        // 读取图片尺寸
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(data.path, opts);
        // 宽度：屏幕宽度减去 32dp
        int targetWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(16f * 2);
        data.width = targetWidth;
        float heightPerWidth = ((float) opts.outHeight) / opts.outWidth;
        data.height = (int) (targetWidth * heightPerWidth);
        return data;
    }


    /**
     * 设置点击事件监听。
     */
    public void setupClickListeners() {
        // One listener serves all six ids and picks the action by view id.
        int[] ids = new int[]{R.id.back_icon, R.id.tv_save, R.id.img_del, R.id.img_add, R.id.img_line_sort, R.id.ll_sort};
        setClickListeners(ids, view -> {
            // Rapid repeat clicks are dropped before the saving check.
            if (BaseActivity.isFastClick()) {

                return;
            }
            if (saving) {
                ToastUtils.showShort(getString(R.string.save_tip));
                return;
            }
            int viewId = view.getId();
            switch (viewId) {
                case R.id.back_icon:// 返回按钮处理
                    // The mode is read from the save button's text: the "save" string means edit
                    // mode, anything else means sort mode.
                    if (!getResources().getString(R.string.save).equals(tv_save.getText().toString())) {
                        // 当前处于排序状态，回到编辑模式
                        resetToEditMode();
                    } else {
                        finish();
                    }
                    break;
                case R.id.tv_save:// 保存按钮处理
                    if (getResources().getString(R.string.save).equals(tv_save.getText().toString())) {
                        // 检查是否允许保存
                        if (checkSaveAllowed()) {
                            trackEvent("021_2.0.0_function12");
                            startSplicing();
                        }
                    } else {
                        // 当前处于排序状态，回到编辑模式
                        resetToEditMode();
                    }
                    break;
                case R.id.img_del: // 减小高度比例
                    // Clamped to 5..100; setProgress then drives the range listener, which updates
                    // mRatio and the adapter.
                    if (mProgress > 5) {
                        mProgress--;
                    }
                    seekBar.setProgress(mProgress);
                    break;
                case R.id.img_add: // 增大高度比例
                    if (mProgress < 100) {
                        mProgress++;
                    }
                    seekBar.setProgress(mProgress);
                    break;
                case R.id.img_line_sort:// 长图排序
                    enterSortMode();
                    break;
                case R.id.ll_sort:// 反转图片顺序
                    // Reverses the shared list in place, so the next save stitches the reversed
                    // order.
                    Collections.reverse(mItems);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        });
    }

    /**
     * 重置为初始状态。
     */
    public final void resetToEditMode() {
        // 当前处于排序状态，回到编辑模式
        rl_height.setVisibility(View.VISIBLE);
        ll_sort.setVisibility(View.GONE);
        // Restoring the "save" text is what puts the back and save buttons back into edit-mode
        // behaviour.
        tv_save.setText(getResources().getString(R.string.save));
        mAdapter.setSortMode(false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 进入排序状态。
     */
    public final void enterSortMode() {
        ll_sort.setVisibility(View.VISIBLE);
        rl_height.setVisibility(View.GONE);
        // The "complete" text makes both the back and save buttons return to edit mode instead of
        // finishing or saving.
        tv_save.setText(getResources().getString(R.string.complete));
        mAdapter.setSortMode(true);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 检查是否允许保存
     */
    public boolean checkSaveAllowed() {
        // 已经是Vip用户
        if (AdHelper.isVip()) {
            return true;
        }
        // 免费用户保存图片
        if (App.getSharedInstance().hasReward()) {
            return true;
        }
        // 不能保存图片，弹出vip选择弹窗
        showVipDialog();
        // A false result stops this save; a later single purchase calls startSplicing directly
        // from its success callback.
        return false;
    }

    /**
     * 开会员弹窗
     */
    public final void showVipDialog() {
        trackEvent("005_2.0.0_function4");
        // Kept in a field so the purchase callback and permission results can dismiss it later.
        dialog = AnyLayer.with(this);
        dialog.contentView(R.layout.dialog_shop_vip);
        dialog.cancelableOnTouchOutside(false);
        dialog.backgroundColorInt(ContextCompat.getColor(this, R.color.color_4d000000));
        dialog.bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer dialogBuilder) {
                // Prices come from remote parameters, with defaults "1" and "9.9", and are
                // formatted into the two option titles.
                String singlePrice = BFYConfig.getOtherParamsForKey("single_price", "1");
                TextView tvSingle = (TextView) dialogBuilder.getView(R.id.tv_dialog_single_price);
                tvSingle.setText(getResources().getString(R.string.dialog_shop_vip_first_title, singlePrice));

                String allPrice = BFYConfig.getOtherParamsForKey("money", "9.9");
                TextView tvAll = (TextView) dialogBuilder.getView(R.id.tv_dialog_permanent_price);
                tvAll.setText(getResources().getString(R.string.dialog_shop_vip_all_title, allPrice));
            }
        });

        // The permanent option closes this dialog before opening the pay dialog, while the single
        // option leaves it open until the purchase succeeds.
        dialog.onClick(R.id.ll_dialog_permanent, (dialogBuilder, view) -> {
            dialogBuilder.dismiss();
            trackEvent("008_2.0.0_function6");
            PayDialog.getInstance().showPayDialog(this, 4);
        });
        dialog.onClick(R.id.ll_dialog_single, (dialogBuilder, view) -> {
            trackEvent("006_2.0.0_function5");
            purchaseFullVersion(this);
        });
        dialog.onClickToDismiss(R.id.ivDismiss, new int[0]);
        dialog.show();
    }

    /**
     * 界面销毁时释放资源。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The stitcher's own buffers are released as well as the last result.
        if (bitmap != null) bitmap.recycle();
        LongImageStitcher.getInstance().recycle();
        // 建议系统回收内存
        System.gc();
    }

    /**
     * 处理权限请求结果。
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns only when both arrays are empty; grant results are not read, and for code 100
        // startSplicing checks the permissions again itself.
        if (permissions.length <= 0 && grantResults.length <= 0) {
            return;
        }
        switch (requestCode) {
            case 3:
                // 单次购买
                purchaseFullVersion(this);
                if (dialog != null && dialog.isShow()) {
                    dialog.dismiss();
                }
                break;
            case 2:
                PayDialog.getInstance().setActivity(this);
                PayDialog.getInstance().reopenPayDialog();
                break;
            case 1:
                PayDialog.getInstance().pay(this);
                break;
            // 100 is the request code startSplicing uses, so a permission answer resumes the save.
            case 100: // 拼接长图
                startSplicing();
                break;
        }
    }

    /**
     * 启动长图拼接任务。
     */
    public final void startSplicing() {
        if (!hasStoragePermissions()) {
            // Without permission, an explanation dialog comes first; confirming requests with code
            // 100, whose result re-enters this method, and cancelling does nothing.
            PermissionDialog.showPermissionDialog(LineSplicingActivity.this, 4, new PermissionDialog.PermissionCallback() {
                @Override
                public void onConfirm() {
                    ActivityCompat.requestPermissions(LineSplicingActivity.this, permissions, 100);
                }

                @Override
                public void onCancel() {

                }
            });
            return;
        }
        // A result held from an earlier save is released; each save stitches the current order.
        if (bitmap != null) bitmap.recycle();
        ToastUtils.showShort(getString(R.string.save_tip));
        // Set before queueing so clicks made while the work runs are rejected.
        saving = true;
        s_executor.execute(spliceTask);


    }

    /**
     * 异步拼接任务：生成长图并保存，期间处理 OOM。
     */
    public Runnable spliceTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Runs on a pool thread and reads mItems and mRatio as they are at that moment.
                bitmap = LongImageStitcher.getInstance().stitch(mItems, mRatio);
                saveSplicedImage(bitmap);
                // Reached after saveSplicedImage returns, including when the file could not be
                // written.
                saving = false;
            } catch (OutOfMemoryError e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //发生OOM时主动回收资源
                        LongImageStitcher.getInstance().recycle();
                        System.gc();
                        saving = false;
                        ToastUtils.showShort(getString(R.string.toast_image_max_tip));
                    }
                });
            }
        }
    };

    /**
     * 保存拼接好的长图并跳转预览页。
     */
    public final void saveSplicedImage(Bitmap resultBitmap) {
        // A null file means the save failed. In that case no record is added and no preview is
        // opened. This runs on the splice thread, so the toast goes to the UI thread.
        File file = FileUtils.saveBitmap(resultBitmap);
        if (file == null) {
            runOnUiThread(() -> ToastUtil.showToast(this, getString(R.string.toast_save_fail)));
            return;
        }
        // Stored under the file name with type 1.
        ShotRecordStore.getInstance().addRecord(file.getName(), 1);
        Intent intent = new Intent();
        intent.setAction("master_long_screenshots_data_update");
        sendBroadcast(intent);  // 发送广播更新最新数据
        // Finishes every activity except MainActivity, this one included, before the preview
        // opens.
        ActivityUtils.finishOtherActivities(MainActivity.class, true);
        List<PhotoRealmBean> previewList = new ArrayList<>();
        PhotoRealmBean photoRealmBean = new PhotoRealmBean();
        // The preview receives a one-item list holding only the file name, as JSON under DATA,
        // with MODIFY false.
        photoRealmBean.realmSet$url(file.getName());
        previewList.add(photoRealmBean);
        startActivity(new Intent(this, PictureLookActivity.class)
                .putExtra("MODIFY", false)
                .putExtra("DATA", new Gson().toJson(previewList)));
    }


    /**
     * Needs a network connection; the order id is the current time formatted as
     * yyyy-MM-dd_HH:mm:ss and the price is the single_price parameter (default "1").
     */
    public final void purchaseFullVersion(BaseActivity activity) {
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(activity, R.string.toast_no_net, Toast.LENGTH_SHORT).show();
            return;
        }
        String singlePrice = BFYConfig.getOtherParamsForKey("single_price", "1");
        PayUtil.getInstance().pay(
                this,
                TimeUtils.millis2String(System.currentTimeMillis(),new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss")),
                "滚动截屏",
                singlePrice,
                () -> {
                    ToastUtils.showShort("购买成功");
                    if (dialog != null && dialog.isShow()) {
                        dialog.dismiss();
                    }
                    trackEvent("007_2.0.0_paid1");
                    // The extra reward count lets checkSaveAllowed pass on later saves, and
                    // startSplicing runs right away for the current one.
                    App.getSharedInstance().incrementRewardCount();
                    startSplicing();
                }
        );
    }

    /**
     * 初始化 RecyclerView 适配器。
     */
    public final void setupAdapter() {
        // Rebuilt from mSelected on each call, one bean per path in the received order.
        mItems = new ArrayList<>();
        for (String path : mSelected) {
            FileItemBean data = new FileItemBean();
            data.path = path;
            loadImageInfo(data);
            mItems.add(data);
        }

        mAdapter = new LineSplicingAdapter(this, mItems);
        mAdapter.setDragListener(this);
        // The touch helper works on the same adapter, so drags reorder the items it shows.
        LineSplicingTouchCallback callback = new LineSplicingTouchCallback(this, mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        // Attaches the newly built adapter, replacing what initContent set.
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 当触摸 ViewHolder 开始拖拽时触发。
     */
    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
        // Called through the drag listener registered on the adapter, so dragging starts from the
        // adapter's own trigger.
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * System back is swallowed; leaving goes through back_icon, which first leaves sort mode.
     */
    @Override
    public void onBackPressed() {
    }

}
