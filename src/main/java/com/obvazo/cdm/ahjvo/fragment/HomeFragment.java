/*
 * Drives a home screen: a three-page banner whose taps open a screenshot screen or an image picker
 * in one of two modes, a row of three dots kept in step with the banner page, and buttons for
 * history, VIP purchase, settings and a rotating ad. Screenshot records are read from
 * ShotRecordStore into screenshotList and copied through Gson into historyList, which the history
 * button sends on as JSON. Broadcasts for data and VIP changes re-run loading or visibility
 * updates, and onResume reloads records and resets the badge and count views. Storage permission
 * is checked before either picker opens; if it is missing, a dialog asks, and
 * onRequestPermissionsResult opens the picker matching request code 101 or 102.
 */
package com.obvazo.cdm.ahjvo.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.obvazo.cdm.ahjvo.ContentScreenshotsActivity;
import com.obvazo.cdm.ahjvo.MainActivity;
import com.obvazo.cdm.ahjvo.PictureListActivity;
import com.obvazo.cdm.ahjvo.R;
import com.obvazo.cdm.ahjvo.SettingActivity;
import com.obvazo.cdm.ahjvo.app.App;
import com.obvazo.cdm.ahjvo.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.banner.Banner;

import com.blankj.utilcode.util.SPUtils;
import app.base.fragment.BaseReceiverFragment;
import app.home.model.PhotoRealmBean;
import app.home.model.ValueHolder;
import app.permission.PermissionDialog;
import app.common.ScalePageTransformer;
import app.common.AdHelper;
import app.common.FileUtils;
import app.common.PayDialog;
import app.common.ShotRecordStore;
import app.media.loader.ImageLoader;
import app.home.adapter.HomeBannerViewFactory;
import com.ms.banner.listener.OnBannerClickListener;

import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class HomeFragment extends BaseReceiverFragment {

    @BindView(R.id.banner)
    public Banner banner;
    @BindView(R.id.iv_vip)
    public ImageView iv_vip;
    @BindView(R.id.ll_point_group)
    public LinearLayout ll_point_group;
    @BindView(R.id.iv_red)
    public ImageView iv_red;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;
    @BindView(R.id.ad_internal_iv) public ImageView mAdInternalIv;
    @BindView(R.id.remainder_count_tv) public TextView mRemainderCountTv;
    /**
     * Index of the dot that is currently enabled; it starts at 0 because initPointGroup enables
     * only the first dot.
     */
    public int currentPage;//当前选中的页面
    /**
     * Both entries must be granted for hasStoragePermissions to pass, and the same array is
     * requested with code 101 or 102.
     */
    public String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Plain list parsed from the records' JSON in loadScreenshots; the history button serializes
     * it into the "DATA" extra.
     */
    public List<PhotoRealmBean> historyList;
    /**
     * Live query results from ShotRecordStore, re-read after pruning so they reflect any
     * deletions.
     */
    public RealmResults<PhotoRealmBean> screenshotList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if(!AdHelper.isVip()) {
            // A count of 0 or 1 leaves both views as the layout defines them.
            if(PreferenceUtil.getInt("toDayShowTimes", 0) >= 2) {
                // 今日展示次数已达2次，只显示剩余次数
                mAdInternalIv.setVisibility(View.GONE);
                mRemainderCountTv.setVisibility(View.VISIBLE);
            }
        }
        // Both actions are handled in onReceived.
        registerReceiver(new String[]{"master_long_screenshots_data_update", "scrollShot_vip_update"});
        // Passing true also clears or prunes records whose files are gone before the lists are
        // built.
        loadScreenshots(true);
        initBanner();
        // The page listener indexes the dots by page position, so the three dots added here must
        // line up with the three banner pages.
        initPointGroup();
        updateVipVisibility();
        setupClickListeners();
    }

    public final void initBanner() {
        // Three pages, values 0 to 2, whose views come from HomeBannerViewFactory; the click
        // switch and dot row assume exactly these three.
        List<ValueHolder> dataList = new ArrayList<>();
        dataList.add(new ValueHolder(0));
        dataList.add(new ValueHolder(1));
        dataList.add(new ValueHolder(2));
        banner.setPages(dataList, new HomeBannerViewFactory());
        // The limit equals the page count, 3, so every page stays loaded.
        banner.setOffscreenPageLimit(dataList.size());
        banner.setBannerStyle(0);
        banner.setBannerAnimation(ScalePageTransformer.class);
        banner.start();
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moving from page 0 to page 2, for example, disables dot 0, enables dot 2 and
                // stores 2 as the new current page.
                ll_point_group.getChildAt(currentPage).setEnabled(false);
                ll_point_group.getChildAt(position ).setEnabled(true);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {

                // Ignores a tap that comes too soon after the last one.
                if (isFastClick()) return;
                switch (position){
                    case 0:
                        trackEvent("017_2.0.0_function8");
                        Intent intent = new Intent(getActivity(), ContentScreenshotsActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        // Without storage access, dialog type 6 asks first; on confirm the request
                        // goes out with code 102, and the return stops the picker here so
                        // onRequestPermissionsResult opens it once access is granted.
                        if (!hasStoragePermissions()) {

                            PermissionDialog.showPermissionDialog(requireContext(), 6, new PermissionDialog.PermissionCallback() {
                                @Override
                                public void onConfirm() {
                                    requestPermissions(permissions, 102);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            return;
                        }
                        trackEvent("019_2.0.0_function10");
                        ImageLoader splitPicker = ImageLoader.with(getActivity());
                        // Mode 2 with a minimum and maximum of 1 selects exactly one image.
                        splitPicker.setMode(2);
                        splitPicker.setStyle(0);
                        splitPicker.setMaxCount(1);
                        splitPicker.setMinCount(1);
                        splitPicker.start(0);
                        break;
                    case 2:
                        // Same flow as page 1, but with dialog type 5 and request code 101.
                        if (!hasStoragePermissions()) {
                            PermissionDialog.showPermissionDialog(requireContext(), 5, new PermissionDialog.PermissionCallback() {
                                @Override
                                public void onConfirm() {
                                    requestPermissions(permissions, 101);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            return;
                        }
                        trackEvent("018_2.0.0_function9");
                        ImageLoader imageLoader  = ImageLoader.with(getActivity());
                        imageLoader.setMode(1);
                        // Mode 1 takes between 2 and 9 images, or up to 999 for a VIP.
                        imageLoader.setMaxCount(AdHelper.isVip() ? 999 : 9);
                        imageLoader.setMinCount(2);
                        imageLoader.start(0);
                        break;
                    default:
                        // Only positions 0 to 2 exist, so anything else throws.
                        throw new IllegalStateException("Unexpected value: " + position);
                }
            }
        });
    }

    public final void initPointGroup() {
        // Each dot gets its own selector drawable; only the first starts enabled, matching
        // currentPage 0, and the second and third sit 10 pixels to the right of the previous dot.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                ImageView view = new ImageView(requireContext());
                view.setBackgroundResource(R.drawable.home_banner_point_selector_first);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setEnabled(true);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                view.setLayoutParams(layoutParams);
                ll_point_group.addView(view);
            } else if (i == 1){
                ImageView view = new ImageView(requireContext());
                view.setBackgroundResource(R.drawable.home_banner_point_selector_second);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setEnabled(false);
                layoutParams.leftMargin = 10;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                view.setLayoutParams(layoutParams);
                ll_point_group.addView(view);
            } else {
                ImageView view = new ImageView(requireContext());
                view.setBackgroundResource(R.drawable.home_banner_point_selector_third);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setEnabled(false);
                layoutParams.leftMargin = 10;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                view.setLayoutParams(layoutParams);
                ll_point_group.addView(view);
            }

        }
    }

    public void setupClickListeners() {
        // One listener serves all four ids and branches on the clicked view's id.
        setClickListeners(new int[]{R.id.tv_history, R.id.iv_vip,R.id.tv_setting, R.id.ad_internal_iv}, view -> {
            if (isFastClick()) return;
            switch (view.getId()) {
                case R.id.tv_history:
                    // The whole history list goes to PictureListActivity as a JSON string under
                    // "DATA".
                    startActivity(new Intent(getContext(), PictureListActivity.class).putExtra("DATA",  new Gson().toJson(historyList)));
                    break;
                case R.id.iv_vip:
                    // The pay dialog opens only when the host is a BaseActivity; otherwise the tap
                    // does nothing.
                    if (getActivity() instanceof BaseActivity) {
                        trackEvent("011_2.0.0_function7");
                        PayDialog.getInstance().showPayDialog((BaseActivity) getActivity(), 0);
                    }
                    break;
                case R.id.ad_internal_iv:
                    if(getActivity() == null){
                        return;
                    }

                    ((MainActivity)getActivity()).startRotateAd(null);

                    break;
                case R.id.tv_setting:
                    startActivity(new Intent(getContext(), SettingActivity.class));
                    break;
            }
        });
    }

    public final void updateVipVisibility() {
        // A VIP hides all three views; for anyone else only the VIP icon is shown, and the ad icon
        // and count keep their current visibility.
        if (AdHelper.isVip()) {
            iv_vip.setVisibility(View.GONE);
            mAdInternalIv.setVisibility(View.GONE);
            mRemainderCountTv.setVisibility(View.GONE);
        } else {
            iv_vip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceived(Context context, Intent intent) {
        super.onReceived(context, intent);
        // A data update reloads without the folder check or pruning, while a VIP update only
        // refreshes visibility.
        if ("master_long_screenshots_data_update".equals(intent.getAction())) {
            loadScreenshots(false);
        } else if ("scrollShot_vip_update".equals(intent.getAction()))
            updateVipVisibility();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker opens only if both permissions are now granted; codes other than 101 and 102
        // do nothing. The picker settings repeat those in the banner click, so a change must be
        // made in both places.
        if (hasStoragePermissions()) {
            if (requestCode == 101) {
                trackEvent("018_2.0.0_function9");
                ImageLoader  imageLoader  = ImageLoader.with(getActivity());
                imageLoader.setMode(1);
                imageLoader.setMaxCount(AdHelper.isVip() ? 999 : 9);
                imageLoader.setMinCount(2);
                imageLoader.start(0);
            } else if (requestCode == 102) {
                trackEvent("019_2.0.0_function10");
                ImageLoader splitPicker = ImageLoader.with(getActivity());
                splitPicker.setMode(2);
                splitPicker.setStyle(0);
                splitPicker.setMaxCount(1);
                splitPicker.setMinCount(1);
                splitPicker.start(0);
            }
        }
    }

    public final boolean hasStoragePermissions() {
        for (String permission : permissions) {
            // Returns false at the first permission not granted, so true means every entry passed.
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public final void loadScreenshots(boolean isLoad) {//加载数据库
        // Folder named "滚动截屏" at the root of external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "滚动截屏");
        // With isLoad true, a missing folder wipes every record, and otherwise records whose image
        // files are gone are deleted; with false both steps are skipped.
        if (isLoad) {
            if (!file.exists())
                ShotRecordStore.getInstance().clearRecords();
            screenshotList = ShotRecordStore.getInstance().getRecords();
            if(screenshotList.size() != 0) {
                removeMissingScreenshots();
            }
        }
        // Re-read after any clearing or deletion so the list and its JSON copy match the store.
        screenshotList = ShotRecordStore.getInstance().getRecords();
        // The records are turned into JSON and parsed back into a plain List of PhotoRealmBean.
        historyList = new Gson().fromJson(screenshotList.asJSON(), new TypeToken<List<PhotoRealmBean>>() {
        }.getType());
    }

    public final void removeMissingScreenshots() {
        // With records a, b, c and b's file missing, b is deleted at index 1 and the index steps
        // back, so c, now at index 1, is checked next.
        for (int i = 0; i < screenshotList.size(); i++) {
            PhotoRealmBean photoBean = screenshotList.get(i);
            // The file path is the app's save path followed by the record's url.
            if (!FileUtils.fileExists(App.getSharedInstance().getSavePath() + photoBean.realmGet$url())) {
                ShotRecordStore.getInstance().deleteByUrl(photoBean.realmGet$url());
                // The live results shrink, so the next record now stands at i.
                i--;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String storedPolicy = SPUtils.getInstance().getString("PrivacyPolicy", "");
        String currentPolicy = BFYConfig.getOtherParamsForKey("PrivacyPolicy", "");
        // True when the stored policy text differs from the configured one; both default to an
        // empty string.
        boolean isChange =  !storedPolicy.equals(currentPolicy);

        // The red dot shows only for a changed policy while the SDK is not ready; the update icon
        // shows whenever the SDK is ready, and neither shows otherwise.
        if (isChange && !App.sdkReady) {
            iv_red.setVisibility(View.VISIBLE);
            iv_new_update.setVisibility(View.INVISIBLE);
        } else if(!isChange && !App.sdkReady) {
            iv_red.setVisibility(View.INVISIBLE);
            iv_new_update.setVisibility(View.INVISIBLE);
        } else {
            iv_red.setVisibility(View.INVISIBLE);
            iv_new_update.setVisibility(View.VISIBLE);
        }
        // Every resume reloads with the folder check and pruning, so files removed while the
        // screen was away drop out of the history.
        loadScreenshots(true);

        if(AdHelper.isVip()) {
            mAdInternalIv.setVisibility(View.GONE);
            mRemainderCountTv.setVisibility(View.GONE);

        } else {
            // The count comes from "rewardCount", default 0; a stored 3 gives "剩余次数：3次". Only the
            // text changes here, not the visibility.
            mRemainderCountTv.setText("剩余次数：" + SPUtils.getInstance().getInt("rewardCount", 0) + "次");

        }
    }

    @SuppressLint("SetTextI18n")
    public void updateAdVisibility(boolean hasAd) {
        // 如果是VIP 都不显示，否则正常显示
        if(AdHelper.isVip()) {
            mAdInternalIv.setVisibility(View.GONE);
            mRemainderCountTv.setVisibility(View.GONE);
        } else {

            // For a non-VIP, exactly one of the ad icon and the count is shown; the count's text
            // is refreshed each time it is shown.
            if (hasAd) {
                mAdInternalIv.setVisibility(View.VISIBLE);
                mRemainderCountTv.setVisibility(View.GONE);
            } else {
                mAdInternalIv.setVisibility(View.GONE);
                mRemainderCountTv.setVisibility(View.VISIBLE);
                mRemainderCountTv.setText("剩余次数：" + SPUtils.getInstance().getInt("rewardCount", 0) + "次");
            }
        }
    }
}
