/*
 * Shows the saved picture records as a three-column grid and lets the user select several of them
 * to share or delete. The list first arrives as JSON in the DATA extra. It is read again from
 * ShotRecordStore after a delete here, or after PictureLookActivity returns any result other than
 * RESULT_CANCELED, and each load builds a new adapter. The tv_save label holds the mode: it shows
 * the manager string while browsing and the clean string while selecting, and the click handler
 * chooses enter or exit from that text. The adapter reports selected record ids into selectedIds,
 * which share and delete read.
 */
package com.obvazo.cdm.ahjvo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.BannerAdCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.obvazo.cdm.ahjvo.adapter.PictureListAdapter;
import com.obvazo.cdm.ahjvo.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.blankj.utilcode.util.SPUtils;
import app.home.model.PhotoRealmBean;
import app.common.AdHelper;
import app.common.ShareUtils;
import app.common.ShotRecordStore;
import app.picker.core.module.widget.decoration.GridSpacingItemDecoration;

import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class PictureListActivity extends BaseActivity {
    @BindView(R.id.back_icon)
    public ImageView back_icon;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_save)
    public TextView tv_save;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.ll_null)
    public LinearLayout ll_null;
    @BindView(R.id.ll_bottom)
    public LinearLayout ll_bottom;
    @BindView(R.id.ll_banner)
    public LinearLayout ll_banner;
    @BindView(R.id.tv_close_ad)
    public TextView tv_close_ad;

    /**
     * Replaced by setupRecyclerView on every load, so anything that calls into it must run after
     * the first setupRecyclerView call.
     */
    public PictureListAdapter adapter;
    /**
     * Drives both the grid and the title count, and is sent whole to PictureLookActivity, whose
     * current_position indexes into this same list.
     */
    public List<PhotoRealmBean> pictures;
    public List<String> selectedIds;
    /**
     * Rebuilt from scratch by shareSelected on each share.
     */
    public List<PhotoRealmBean> selectedPictures;
    /**
     * Request code for PictureLookActivity; onActivityResult reloads only when this code comes
     * back.
     */
    private final int REQUEST_IMAGE_CODE = 12;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_picture_list;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        Type listType = new TypeToken<List<PhotoRealmBean>>() {
        }.getType();
        Gson gson = new Gson();
        // DATA must hold a JSON array of records: pictures.size() is read on the next line, and
        // Gson returns null for a null string.
        pictures = gson.fromJson(getIntent().getStringExtra("DATA"), listType);
        // The count goes in as a string argument of the history_making format; with 4 pictures the
        // argument is "4".
        String title = getResources().getString(R.string.history_making, "" + pictures.size());
        tv_title.setText(title);
        if (pictures.size() == 0) {
            ll_null.setVisibility(View.VISIBLE);
            tv_save.setVisibility(View.GONE);
        } else {
            tv_save.setVisibility(View.VISIBLE);
            ll_null.setVisibility(View.GONE);
        }
        // Must come before exitEditMode, which calls into adapter and would hit a null field if
        // the adapter were not built yet.
        setupRecyclerView();

        // Starts in browse mode, which also puts the manager text into tv_save that the click
        // handler compares against.
        exitEditMode();
        setupClickListeners();

        // isShowBanner defaults to true, so a banner is requested until the user taps the close
        // text once; both views stay hidden until the ad reports onShow.
        if (!AdHelper.isVip() && SPUtils.getInstance().getBoolean("isShowBanner", true)) {
            ll_banner.setVisibility(View.GONE);
            tv_close_ad.setVisibility(View.GONE);
            BFYAdMethod.showBannerAd(this, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), ll_banner, new BannerAdCallback() {
                @Override
                public void onShow() {
                    ll_banner.setVisibility(View.VISIBLE);
                    tv_close_ad.setVisibility(View.VISIBLE);
                    // Closing stores false under isShowBanner, which the check above reads on
                    // later launches, and hides the views at once.
                    tv_close_ad.setOnClickListener(view -> {
                        SPUtils.getInstance().put("isShowBanner", false);
                        ll_banner.setVisibility(View.GONE);
                        tv_close_ad.setVisibility(View.GONE);
                    });
                }

                @Override
                public void onHide() {
                    ll_banner.setVisibility(View.GONE);
                    tv_close_ad.setVisibility(View.GONE);
                }
            });
        } else {
            ll_banner.setVisibility(View.GONE);
            tv_close_ad.setVisibility(View.GONE);
        }
    }

    public final void loadPictures() {
        // Reads from the store, not from the DATA extra, so after a reload the list holds whatever
        // getRecords returns.
        RealmResults<PhotoRealmBean> result = ShotRecordStore.getInstance().getRecords();
        // The Realm results are turned into JSON and parsed back into plain PhotoRealmBean
        // objects, the same form the DATA extra gives.
        String json = result.asJSON();
        Type listType = new TypeToken<List<PhotoRealmBean>>() {
        }.getType();
        Gson gson = new Gson();
        pictures = gson.fromJson(json, listType);
        // Unlike initContent, this toggles the grid itself and leaves tv_save alone; the delete
        // flow sets tv_save afterwards.
        if (pictures.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            ll_null.setVisibility(View.GONE);
        } else {
            ll_null.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // Builds a new adapter, so a select mode set on the old one does not carry over; the
        // delete flow calls enterEditMode afterwards to restore it.
        setupRecyclerView();
    }

    /**
     * Builds a fresh adapter over the current pictures list. It runs again after every reload, so
     * the grid never holds the replaced list; the spacing is added only the first time.
     */
    public final void setupRecyclerView() {

        adapter = new PictureListAdapter(this, pictures);
        adapter.setListener(new PictureListAdapter.OnPictureClickListener() {
            @Override
            public void onItemClick(int position) {
                if (BaseActivity.isFastClick()) return;
                Intent intent = new Intent(PictureListActivity.this, PictureLookActivity.class);
                intent.putExtra("MODIFY", true);
                intent.putExtra("current_position", position);
                // The whole current list goes along with position, so both must come from the same
                // pictures list for the right image to open.
                intent.putExtra("DATA", new Gson().toJson(pictures));
                startActivityForResult(intent, REQUEST_IMAGE_CODE);
            }

            @Override
            public void onSelectionChanged(List<String> selectedIds) {
                // These values are matched against PhotoRealmBean ids in shareSelected and passed
                // to deleteByIds, so they are record ids.
                PictureListActivity.this.selectedIds = selectedIds;
                // With two of seven records picked the title argument becomes "2/7".
                updateTitle(selectedIds.size());
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new GridSpacingItemDecoration());
        recyclerView.setAdapter(adapter);
    }

    public void setupClickListeners() {
        setClickListeners(new int[]{R.id.back_icon, R.id.tv_save, R.id.tv_del, R.id.tv_share},
                v -> {
                    if (BaseActivity.isFastClick()) return;

                    switch (v.getId()) {
                        case R.id.back_icon:
                            finish();
                            break;
                        case R.id.tv_save:
                            // The label is the mode flag: manager text means browsing, so a tap
                            // enters select mode; any other text leaves it.
                            if (getResources().getString(R.string.manager).equals(tv_save.getText().toString())) {
                                enterEditMode();

                            } else {
                                exitEditMode();

                            }

                            break;
                        case R.id.tv_del:
                            // selectedIds stays null until the adapter first reports a
                            // selection.
                            if (selectedIds == null || selectedIds.size() == 0) {
                                ToastUtils.showShort(getString(R.string.toast_sel_del_image));
                            } else {
                                showDeleteDialog(selectedIds);
                            }
                            break;
                        case R.id.tv_share:
                            // Same null-or-empty guard as delete, with the share toast instead.
                            if (selectedIds == null || selectedIds.size() == 0) {
                                ToastUtils.showShort(getString(R.string.toast_sel_share_image));
                            } else {
                                shareSelected();
                            }
                            break;
                    }

                });
    }

    /**
     * Hides the back icon and turns off the swipe-back gesture, so the screen cannot be swiped
     * away while records are being picked.
     */
    public final void enterEditMode() {
        tv_save.setText(R.string.clean);
        adapter.setSelectMode(true);
        updateTitle(0);
        adapter.notifyDataSetChanged();
        ll_bottom.setVisibility(View.VISIBLE);
        back_icon.setVisibility(View.GONE);
        getSwipeBackLayout().setEnableGesture(false);
    }

    /**
     * Mirrors enterEditMode step for step; both call notifyDataSetChanged so every cell is rebound
     * in the new mode.
     */
    public final void exitEditMode() {
        adapter.setSelectMode(false);
        adapter.notifyDataSetChanged();
        tv_save.setText(R.string.manager);
        updateTitle(0);
        back_icon.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.GONE);
        getSwipeBackLayout().setEnableGesture(true);
    }

    /**
     * A count of 0 shows the total alone; otherwise selected/total, e.g. 3 of 10 gives "3/10" as
     * the format argument.
     */
    public final void updateTitle(int selectedCount) {

        if (selectedCount == 0) {
            String title = getResources().getString(R.string.history_making, "" + pictures.size());

            tv_title.setText(title);
        } else {
            String title = getResources().getString(R.string.history_making, selectedCount + "/" + pictures.size());
            tv_title.setText(title);
        }
    }


    /**
     * Keeps the order of pictures, not the order of selection, and any id with no matching record
     * is skipped.
     */
    public final void shareSelected() {
        selectedPictures = new ArrayList<>();
        for (PhotoRealmBean picture : pictures) {
            if (selectedIds.contains(picture.getId())) {
                selectedPictures.add(picture);
            }
        }
        ShareUtils.shareFiles(this, selectedPictures);
    }

    /**
     * ids holds record ids, as handed over by the adapter.
     */
    public final void showDeleteDialog(List<String> ids) {
        // Modal dialog: touches outside do not close it, tv_clean and view_del only dismiss, and
        // tv_ok performs the delete.
        AnyLayer builder = AnyLayer.with(this);
        builder.contentView(R.layout.dialog_del);
        builder.cancelableOnTouchOutside(false);
        builder.backgroundBlurPercent(0.05f);
        builder.backgroundColorInt(ContextCompat.getColor(this, R.color.bg_30000));
        builder.bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer dialog) {
                TextView textView = dialog.getView(R.id.tv_number);
                textView.setText(getResources().getString(R.string.dialog_del_tip_3));
            }
        });

        builder.onClick((dialog, v) -> {
            dialog.dismiss();
        }, R.id.tv_clean);

        builder.onClick((dialog, v) -> {
            dialog.dismiss();
        }, R.id.view_del);
        builder.onClick((dialog, v) -> {
                    // Deletes from the store first and then reloads from it, so the grid shows
                    // only what remains.
                    ShotRecordStore.getInstance().deleteByIds(ids);
                    dialog.dismiss();
                    // Cleared because those ids are gone; otherwise a second tap on delete or
                    // share would still act on them.
                    selectedIds = new ArrayList<>();
                    loadPictures();
                    // With nothing left the manager button is hidden and browse mode restored;
                    // otherwise select mode is reapplied to the adapter loadPictures just built.
                    if (pictures.size() == 0) {
                        tv_save.setVisibility(View.GONE);
                        exitEditMode();
                    } else {
                        enterEditMode();

                    }
                    Intent intent = new Intent();
                    // Announces the change with this action string; PictureLookActivity sends the
                    // same broadcast after its own delete.
                    intent.setAction("master_long_screenshots_data_update");
                    sendBroadcast(intent);
                }
                , R.id.tv_ok);
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PictureLookActivity sets result 1 after a delete, and any non-cancel result triggers a
        // reload; updateTitle(0) then shows the new total.
        if (resultCode != RESULT_CANCELED) {

            if (requestCode == REQUEST_IMAGE_CODE) {
                loadPictures();
                updateTitle(0);

            }
        }
    }
}
