/*
 * Lets the user pick images from device albums in a grid and passes them on to the next screen.
 * initContent reads the limits and mode from the launching Intent, attaches the grid loader, fills
 * the album list shown in a drop-down popup, and then wires the clicks. In mode 1 the user builds
 * a multi-selection, can preview it with request code 100, and moves on to line splicing through
 * tv_next. In mode 2 a single tap opens the splitter for that image. A VIP state, refreshed by the
 * "scrollShot_vip_update" broadcast, raises the selection cap and hides the pay bar, and results
 * return through setResult once the optional interceptor agrees.
 */
package com.obvazo.cdm.ahjvo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.obvazo.cdm.ahjvo.base.BaseActivity;
import com.obvazo.cdm.ahjvo.bean.AlbumBean;
import com.obvazo.cdm.ahjvo.bean.AnchorInfo;
import com.obvazo.cdm.ahjvo.bean.PhotoBean;
import com.obvazo.cdm.ahjvo.view.picker.FileChooseInterceptor;
import com.obvazo.cdm.ahjvo.widget.picker.SquareRelativeLayout;
import com.google.gson.Gson;

import app.home.adapter.PhotoPickerAdapter;
import app.home.model.PickerParams;
import app.common.AdHelper;
import app.common.PayDialog;
import app.media.loader.AlbumListController;
import app.media.loader.ImageGridLoader;
import app.media.loader.SelectionListener;
import app.media.loader.SelectionMarker;
import app.picker.core.module.widget.decoration.GridSpacingItemDecoration;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;

/**
 * 图片选择器
 */
public class PhotoPickerActivity extends BaseActivity implements SelectionMarker {
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_next)
    public TextView tv_next;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.picker_bottom)
    public LinearLayout picker_bottom;
    /**
     * resumed and resumeTimeMillis gate mode-2 taps: a tap opens the splitter only when at least
     * 500 ms have passed since the last onResume, and resumed is then cleared so further taps are
     * ignored until the activity resumes again.
     */
    public boolean resumed;
    public long resumeTimeMillis;
    public final ImageGridLoader photoPicker = new ImageGridLoader();
    public final AlbumListController albumHelper = new AlbumListController();
    /**
     * Passed to albumHelper.bind in initViews, so choosing an album in the list runs applyAlbum
     * with that album.
     */
    public final AlbumListController.AlbumSelectedListener albumSelectListener = this::applyAlbum;
    public GridLayoutManager gridLayoutManager;
    public View albumView;
    public ListView albumListView;
    public PopupWindow albumPopupWindow;
    /**
     * maxCount, rowCount, minCount and mode come from Intent extras with defaults 9, 3, 1 and 1;
     * updateBottomBar raises maxCount to 999 for a VIP user in mode 1.
     */
    public int maxCount;
    public int rowCount;
    public int minCount;
    public int mode;
    public FileChooseInterceptor fileChooseInterceptor;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_photo_picker;
    }

    /**
     * 后续关于执行组件定义的相关方法如果出现参数参阅{@link #initContent(Bundle)}
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
        maxCount = getIntent().getIntExtra("PARAM_MAX_COUNT", 9);
        rowCount = getIntent().getIntExtra("PARAM_ROW_COUNT", 3);
        minCount = getIntent().getIntExtra("PARAM_MIN_COUNT", 1);
        mode = getIntent().getIntExtra("PARAM_MODE", 1);
        // Stays null when the extra is absent, and deliverResult then finishes directly without
        // asking it.
        fileChooseInterceptor = getIntent().getParcelableExtra("PARAM_FILE_CHOOSE_INTERCEPTOR");
        // initViews runs before the receiver is registered, so a VIP broadcast that reaches
        // updateBottomBar finds photoPicker attached and picker_bottom set up.
        initViews();
        registerReceiver(new String[]{"scrollShot_vip_update"});
        initClickListeners();
    }

    public final void initViews() {
        // rowCount is both the grid span and the value given to the loader, so the grid shows
        // rowCount columns.
        gridLayoutManager = new GridLayoutManager(this, rowCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration());
        photoPicker.attach(this, recyclerView, photoClickListener, maxCount, rowCount, mode);
        photoPicker.loadAllAlbum(this);
        ArrayList<String> selectedImages = getIntent().getStringArrayListExtra("PARAM_SELECTED");
        // CollectionUtils.isEmpty treats a missing extra as empty, so the loader only receives
        // preselected paths when the caller sent some.
        if (!CollectionUtils.isEmpty(selectedImages)) {
            photoPicker.setSelectedPaths(selectedImages);
        }

        //初始化弹出框
        albumView = View.inflate(this, R.layout.dialog_system_album, null);
        albumListView = albumView.findViewById(R.id.listView);
        albumHelper.bind(this, albumListView, albumSelectListener);
        albumHelper.startLoading();

        // Mode 2 splits a single image, so both the pay bar and the next button are hidden; every
        // other mode goes through the VIP check.
        if (mode == 2) {
            picker_bottom.setVisibility(View.GONE);
            tv_next.setVisibility(View.GONE);
        } else {
            updateBottomBar();
        }
    }

    public final void updateBottomBar() {
        // Only a VIP user in mode 1 changes anything: the cap becomes 999 and is pushed into the
        // loader, and the pay bar is hidden. Otherwise maxCount keeps the value read from the
        // Intent.
        if (!AdHelper.isVip() || mode != 1) {
            return;
        }
        maxCount = 999;
        picker_bottom.setVisibility(View.GONE);
        photoPicker.setMaxCount(maxCount);
    }

    /**
     * 初始化各个控件的点击事件参阅{@link #initContent(Bundle)}，初始化调用
     */
    @Override
    public void initClickListeners() {
        setClickListeners(new int[]{R.id.back_icon, R.id.tv_title, R.id.tv_next, R.id.picker_bottom}, v -> {
            // Rapid repeat clicks are dropped through BaseActivity.isFastClick before any branch
            // runs.
            if (BaseActivity.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.tv_title:
                    // The title toggles the album popup; while it is showing, applyAlbum(null)
                    // only turns the title arrow back down and leaves the album unchanged.
                    if (albumPopupWindow != null && albumPopupWindow.isShowing()) {
                        applyAlbum(null);
                    } else {
                        showAlbumPopup();
                    }
                    break;
                case R.id.tv_next:
                    // Next is refused while fewer than minCount images are selected; with the
                    // default minCount of 1 and nothing selected, a toast shows the least_num text
                    // filled with 1.
                    if (photoPicker.getSelectedPaths().size() < minCount) {
                        showToast(getResources().getString(R.string.least_num, minCount));
                    } else {
                        openLineSplicing();
                    }
                    break;
                case R.id.picker_bottom:
                    trackEvent("023_2.0.0_function14");
                    PayDialog.getInstance().showPayDialog(PhotoPickerActivity.this, 5);
                    break;
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the resume time that the mode-2 tap gate in photoClickListener measures against.
        resumed = true;
        resumeTimeMillis = System.currentTimeMillis();
    }

    /**
     * 调用方法见{@link #initContent(Bundle)}
     */
    @Override
    public void onAction(Context context, Intent intent) {
        super.onAction(context, intent);
        // Only the VIP update action refreshes the bottom bar; every action still goes to the base
        // class first.
        if ("scrollShot_vip_update".equals(intent.getAction())) {
            updateBottomBar();
        }
    }

    public final void openLineSplicing() {
        Intent intent = new Intent(this, LineSplicingActivity.class);
        // Uses the same key, EXTRA_RESULT_SELECTION, that finishWithResult uses for its result.
        intent.putStringArrayListExtra("EXTRA_RESULT_SELECTION", photoPicker.getSelectedPaths());
        startActivity(intent);
    }

    public final void showTitleArrowUp() {
        tv_title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_title_arrow_top, 0);
    }

    public final void showAlbumPopup() {
        // The popup is built once. A background drawable together with outside-touchable and
        // focusable lets a tap outside or the back key dismiss it, and each dismiss runs
        // applyAlbum(null) to turn the arrow back down.
        if (albumPopupWindow == null) {
            albumPopupWindow = new PopupWindow(albumView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            albumPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            albumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    applyAlbum(null);
                }
            });
            albumPopupWindow.setOutsideTouchable(true);
            albumPopupWindow.setTouchable(true);
            albumPopupWindow.setFocusable(true);
        }
        showTitleArrowUp();
        albumPopupWindow.showAsDropDown(findViewById(R.id.navigationView));
    }

    /**
     * Always turns the title arrow down first; with null it stops there, which is how both the
     * dismiss listener and the title toggle use it. With an album it sets the title, reloads the
     * grid from that bucket and dismisses the popup, whose listener then calls applyAlbum(null)
     * once more.
     */
    public final void applyAlbum(AlbumBean albumBean) {
        tv_title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_title_arrow_down, 0);
        if (albumBean == null) {
            return;
        }
        tv_title.setText(albumBean.getBucketName());
        photoPicker.reloadAlbum(albumBean);
        albumPopupWindow.dismiss();
    }

    /**
     * Renumbers the check badges of the cells now on screen after a deselection. Each visible cell
     * whose path is still selected shows its 1-based index in the selection list; for example,
     * after the first of three paths is removed, the former second shows 1.
     */
    public final void updateVisibleCheckNumbers() {
        final int first = gridLayoutManager.findFirstVisibleItemPosition();
        final int last = gridLayoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            View view = gridLayoutManager.findViewByPosition(i);
            if (view instanceof SquareRelativeLayout) {
                SquareRelativeLayout cell = (SquareRelativeLayout) view;
                if (null == cell) {
                    continue;
                }
                // Each cell's tag holds its image path, which is matched against the selected
                // paths.
                String tag = (String) cell.getTag();
                if (photoPicker.getSelectedPaths().contains(tag)) {
                    cell.checkBox.setText(String.valueOf(photoPicker.getSelectedPaths().indexOf(tag) + 1));
                    cell.checkBox.refreshChecked(false);
                }
            }
        }
    }

    /**
     * Given to the loader in initViews; it receives taps on grid cells and selection changes.
     */
    public final PhotoPickerAdapter.PhotoSelectListener photoClickListener = new PhotoPickerAdapter.PhotoSelectListener() {
        @Override
        public void onItemClick(int position, final PhotoBean photo, View anchor) {
            if (BaseActivity.isFastClick()) {
                return;
            }
            // In mode 1 a tap does not open the preview directly. It installs a SelectionListener
            // on the loader, and the preview opens only when the loader reports a non-empty URI
            // list, using request code 100, which onActivityResult checks.
            if (mode == 1) {
                photoPicker.setSelectionListener(new SelectionListener() {
                    @Override
                    public void onSelectionChanged(ArrayList<Uri> uris) {
                        if (CollectionUtils.isEmpty(uris)) {
                            return;
                        }
                        openPreview(PhotoPickerActivity.this, uris, photoPicker.getSelectedPaths(), position, true, maxCount, rowCount, fileChooseInterceptor, AnchorInfo.fromView(anchor), 100);
                    }

                    @Override
                    public void onSelectionCleared() {

                    }
                });
            } else if (mode == 2) {
                // Example: if onResume ran at t, a tap at t+300 ms does nothing, while a tap at
                // t+600 ms opens the splitter and clears resumed.
                if (!resumed) {
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - resumeTimeMillis >= 500L) {
                    resumed = false;
                    Intent splitIntent = new Intent(PhotoPickerActivity.this, ImageSplitterActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("FILE_PATH", photo.getPath());
                    splitIntent.putExtras(extras);
                    startActivity(splitIntent);
                }
            }
        }

        @Override
        public void onPhotoSelected(String path) {

        }

        @Override
        public void onPhotoDeselected(String path) {
            // Removing a path shifts the positions of the paths after it, so the visible badge
            // numbers are refreshed here.
            updateVisibleCheckNumbers();
        }
    };

    /**
     * The URIs and the interceptor travel as Gson JSON stored through SPUtils under "long_image";
     * the rest go as Intent extras, with min_count taken from this activity's minCount field.
     */
    public void openPreview(Activity activity, final ArrayList<Uri> uris, final ArrayList<String> selectedPaths, final int position, boolean isMultipleMode, int maxCount, int rowCount, FileChooseInterceptor interceptor, AnchorInfo anchorInfo, int requestCode) {
        PickerParams pickerParams = new PickerParams();
        pickerParams.setUris(uris);
        pickerParams.interceptor = interceptor;
        SPUtils.getInstance().put("long_image", new Gson().toJson(pickerParams));
        Intent intent = new Intent(activity, PickerPreviewActivity.class);
        intent.putExtra("current_position", position);
        intent.putStringArrayListExtra("picture_selected", selectedPaths);
        intent.putExtra("select_original", isMultipleMode);
        intent.putExtra("max_count", maxCount);
        intent.putExtra("min_count", minCount);
        intent.putExtra("row_count", rowCount);
        intent.putExtra("anchor_info", anchorInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with non-null data is handled. On cancel, the selection edited in the
        // preview is copied back into the grid; on OK the selection is delivered; other result
        // codes are ignored.
        if (requestCode == 100 && data != null) {
            ArrayList<String> selectedPaths = data.getStringArrayListExtra("picture_selected");
            boolean isOriginal = data.getBooleanExtra("select_original", false);
            if (resultCode == Activity.RESULT_CANCELED) {
                photoPicker.setSelectedPaths(selectedPaths);
            } else if (resultCode == Activity.RESULT_OK) {
                deliverResult(selectedPaths, isOriginal, Activity.RESULT_OK);
            }
        }
    }

    public final void deliverResult(ArrayList<String> selectedImages, boolean isOriginalPicture, int resultCode) {
        // If the interceptor returns false, the activity stays open; with no interceptor, or when
        // it returns true, the result is set and the activity finishes. The interceptor receives
        // this activity both as the context and as the SelectionMarker.
        if (fileChooseInterceptor != null && !fileChooseInterceptor.intercept(this, selectedImages, isOriginalPicture, resultCode, this)) {
            return;
        }
        finishWithResult(selectedImages, isOriginalPicture, resultCode);
    }

    public void finishWithResult(ArrayList<String> selectedImages, boolean isOriginalPicture, int resultCode) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("EXTRA_RESULT_SELECTION", selectedImages);
        intent.putExtra("EXTRA_RESULT_ORIGINAL", isOriginalPicture);
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the album popup is showing, returning false keeps touches from reaching this
        // activity's views.
        if (albumPopupWindow != null && albumPopupWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 封装Toast
     */
    public final void showToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns early only when both arrays are empty. Request 1 continues the payment, and
        // request 2 points the pay dialog at this activity before reopening it.
        if (permissions.length <= 0 && grantResults.length <= 0) return;
        switch (requestCode) {
            case 1:
                PayDialog.getInstance().pay(this);
                break;
            case 2:
                PayDialog.getInstance().setActivity(this);
                PayDialog.getInstance().reopenPayDialog();
                break;
        }
    }
}
