/*
 * Shows pictures full screen, one per page, in a ViewPager, starting at the current_position
 * extra. In modify mode (MODIFY true, the default) the current picture can be shared or deleted.
 * Deleting removes it from the store and the list, rebuilds the pages and sets a result so
 * PictureListActivity reloads. Otherwise delete is hidden, and the first picture's file goes to
 * the media scanner once through saveFirstImage, which the save and complete buttons, back and
 * onDestroy all call. A tap on a page either opens PictureLookItemActivity or toggles between bars
 * shown on white and bars hidden on black.
 */
package com.obvazo.cdm.ahjvo;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.ToastUtils;
import com.obvazo.cdm.ahjvo.app.App;
import com.obvazo.cdm.ahjvo.base.BaseActivity;
import com.obvazo.cdm.ahjvo.widget.picker.PicturePreviewPageView;
import com.obvazo.cdm.ahjvo.widget.picker.PreviewViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.blankj.utilcode.util.SizeUtils;
import app.home.model.PhotoRealmBean;
import app.common.FileUtils;
import app.common.ShareUtils;
import app.common.ShotRecordStore;
import app.media.loader.ImageLoader;
import app.preview.subsampling.image.ImageSource;
import app.preview.subsampling.image.OnImageEventListener;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class PictureLookActivity extends BaseActivity {
    @BindView(R.id.navigationView)
    public RelativeLayout navigationView;
    @BindView(R.id.back_icon)
    public ImageView back_icon;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_del)
    public TextView tv_del;
    @BindView(R.id.tv_complete)
    public TextView tv_complete;
    @BindView(R.id.tv_save)
    public TextView tv_save;
    @BindView(R.id.viewpager)
    public PreviewViewPager viewPager;

    @BindView(R.id.container)
    public FrameLayout containerView;

    @BindView(R.id.ll_bottom)
    public LinearLayout ll_bottom;
    /**
     * Read from MODIFY with true as the default; it decides which buttons show and makes
     * saveFirstImage return at once.
     */
    public boolean modifyMode;

    /**
     * Set once saveFirstImage has run, so the scan and toast happen at most once even though
     * several exit paths call it.
     */
    public boolean saved;

    // Views for transition animation
    public ImageView transitionView;

    public int barsState = 1; // is Visible
    /**
     * 0 while the pager has top and bottom padding on a white background, 1 while it has none on
     * black; fadeToBlack and fadeToWhite each act only from the opposite state.
     */
    public int paddingState = 0;
    /**
     * Pixel size of title_height; hideBottomBar slides the bottom bar down by this much.
     */
    public int bottomOffset;

    public List<PhotoRealmBean> pictures;
    public ImagePagerAdapter pagerAdapter;
    /**
     * Index of the selected page, kept in step by onPageSelected and read by the title and the
     * placeholder check.
     */
    public int currentPosition;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_picture_look;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        Type listType = new TypeToken<List<PhotoRealmBean>>() {
        }.getType();
        Gson gson = new Gson();
        // DATA must hold a JSON array of records; pictures is indexed by page position everywhere
        // below.
        pictures = gson.fromJson(getIntent().getStringExtra("DATA"), listType);
        modifyMode = getIntent().getBooleanExtra("MODIFY", true);
        bottomOffset = getResources().getDimensionPixelSize(R.dimen.title_height);
        // Placeholder from the image loader, shown while the current page's image is still
        // loading.
        transitionView = ImageLoader.getInstance().getLoader().createPlaceholderView(this);
        // Added last to the FrameLayout, so it draws above the pager until onImageSize hides it.
        containerView.addView(transitionView);
        currentPosition = getIntent().getIntExtra("current_position", 0);
        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(currentPosition);
        updateTitle();

        if (!modifyMode) {
            // Decrements the reward count only when getUpdateVersion, parsed as an int, is at
            // least getAppVersionCode; e.g. 12 against 10 decrements, 9 against 10 does not.
            if (Integer.parseInt(BFYConfig.getUpdateVersion()) >= Integer.parseInt(BFYConfig.getAppVersionCode())) {
                App.getSharedInstance().decrementRewardCount();
            }
            // Non-modify mode swaps back for complete and hides delete; modify mode hides save
            // instead.
            back_icon.setVisibility(View.GONE);
            tv_complete.setVisibility(View.VISIBLE);
            tv_del.setVisibility(View.GONE);
        } else {
            back_icon.setVisibility(View.VISIBLE);
            back_icon.setImageResource(R.mipmap.back_icon);
            tv_complete.setVisibility(View.GONE);
            tv_save.setVisibility(View.GONE);
        }
        setupClickListeners();

    }

    public void setupClickListeners() {
        setClickListeners(new int[]{R.id.back_icon, R.id.tv_share, R.id.tv_del, R.id.tv_complete, R.id.tv_save},
                v -> {
                    if (BaseActivity.isFastClick()) return;

                    switch (v.getId()) {
                        case R.id.back_icon:

                            finish();
                            break;

                        case R.id.tv_save:
                            saveFirstImage();
                            break;
                        case R.id.tv_share:
                            // Uses getCurrentItem rather than currentPosition, so the shared
                            // picture is the page on screen.
                            ShareUtils.shareItem(this, pictures.get(viewPager.getCurrentItem()));
                            break;
                        case R.id.tv_del:
                            showDeleteDialog(pictures.get(viewPager.getCurrentItem()).getId());
                            break;
                        case R.id.tv_complete:

                            // Saves before finishing; the later onDestroy call then returns early
                            // because saved is set.
                            saveFirstImage();
                            finish();
                            break;
                    }

                });
    }

    public final void saveFirstImage() {
        // Does nothing for a null or empty list, after one save, or in modify mode.
        if (pictures == null || (pictures.size() == 0) || saved || modifyMode) {
            return;
        }

        saved = true;
        // Always the picture at index 0, whatever page is showing.
        final String path = FileUtils.getAppPath(pictures.get(0).realmGet$url());
        scanMediaFile(path);
        ToastUtils.showLong(getString(R.string.toast_save));


    }

    /**
     * From KITKAT on, the file is scanned and the resulting uri is broadcast with
     * ACTION_MEDIA_SCANNER_SCAN_FILE; older versions broadcast ACTION_MEDIA_MOUNTED with the file
     * uri.
     */
    public final synchronized void scanMediaFile(final String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    sendBroadcast(mediaScanIntent);
                }
            });
        } else {
            File file = new File(path);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file.getAbsoluteFile())));
        }

    }

    public final void hideNavigationBar() {
        // Slides up by its own height so it leaves the top edge; a ViewPropertyAnimator starts by
        // itself, so no start call is needed.
        navigationView.animate()
                .translationY(-navigationView.getHeight())
                .setInterpolator(new AccelerateInterpolator(2.0f));
    }

    /**
     * Same pattern as the navigation bar: accelerate on the way out, decelerate on the way back.
     */
    public void hideBottomBar() {
        ll_bottom.animate()
                .translationY(bottomOffset)
                .setInterpolator(new AccelerateInterpolator(2.0f));
    }

    public final void showNavigationBar() {
        navigationView.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(2.0f));
    }

    public void showBottomBar() {
        ll_bottom.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(2.0f));
    }

    /**
     * barsState 1 means the bars are shown and 0 means hidden. The two branches must mirror each
     * other: bars, background and the ImmersionBar window call.
     */
    public final void toggleChrome() {
        if (barsState == 1) {
            hideNavigationBar();
            hideBottomBar();
            fadeToBlack();
            ImmersionBar.hideStatusBar(getWindow());
            barsState = 0;
        } else {
            showNavigationBar();
            showBottomBar();
            fadeToWhite();
            ImmersionBar.showStatusBar(getWindow());
            barsState = 1;
        }
    }

    /**
     * Drops the pager padding so the image can use the full height, then animates the container
     * from white to black over 500 ms; ArgbEvaluator blends each colour channel, where plain int
     * steps would pass through unrelated colours.
     */
    public final void fadeToBlack() {
        if (paddingState == 0) {
            viewPager.setPadding(0, 0, 0, 0);
            paddingState = 1;
            ValueAnimator colorFade = ObjectAnimator.ofInt(containerView, "backgroundColor", Color.WHITE, Color.BLACK);
            colorFade.setDuration(500);
            colorFade.setEvaluator(new ArgbEvaluator());
            colorFade.start();
        }

    }

    public final void fadeToWhite() {
        if (paddingState == 1) {
            // Restores the 88 dp top and 68 dp bottom padding that fadeToBlack removed, so the
            // image sits between the bars again.
            viewPager.setPadding(0, SizeUtils.dp2px(88.0F), 0, SizeUtils.dp2px(68.0F));
            paddingState = 0;
            ValueAnimator colorFade = ObjectAnimator.ofInt(containerView, "backgroundColor", Color.BLACK, Color.WHITE);
            colorFade.setDuration(500);
            colorFade.setEvaluator(new ArgbEvaluator());
            colorFade.start();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveFirstImage();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        saveFirstImage();
    }

    /**
     * In non-modify mode a single picture gets no counter; otherwise the title is 1-based, e.g.
     * position 2 of 5 gives "3/5".
     */
    public final void updateTitle() {
        if (!modifyMode) {

            if (pictures.size() > 1) {
                tv_title.setText((currentPosition + 1) + "/" + pictures.size());
            }
        } else {
            tv_title.setText((currentPosition + 1) + "/" + pictures.size());
        }
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When createType is 2 and the bars are shown, the tap opens PictureLookItemActivity
            // with the picture's urls; with the bars hidden the same tap only brings them back.
            PhotoRealmBean picture = pictures.get(viewPager.getCurrentItem());
            if (picture.realmGet$createType() == 2 && barsState == 1) {
                Intent intent = new Intent(PictureLookActivity.this, PictureLookItemActivity.class);
                intent.putExtra("DATA", pictures.get(viewPager.getCurrentItem()).realmGet$urls());
                startActivity(intent);
            } else {
                toggleChrome();
            }

        }
    };

    /**
     * id is the record id of the current page, while the list entry removed is the one at
     * getCurrentItem, so the two must still match when tv_ok is tapped.
     */
    public final void showDeleteDialog(String id) {
        AnyLayer builder = AnyLayer.with(this);
        builder.contentView(R.layout.dialog_del);
        // Touches outside do not close it; tv_clean and view_del only dismiss.
        builder.cancelableOnTouchOutside(false);
        builder.backgroundBlurPercent(0.05f);
        builder.backgroundColorInt(ContextCompat.getColor(this, R.color.bg_30000));
        builder.bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer dialog) {
                TextView textView = dialog.getView(R.id.tv_number);
                textView.setText(getResources().getString(R.string.dialog_del_tip_4));
            }
        });

        builder.onClick((dialog, v) -> {
            dialog.dismiss();
        }, R.id.tv_clean);

        builder.onClick((dialog, v) -> {
            dialog.dismiss();
        }, R.id.view_del);
        builder.onClick((dialog, v) -> {
                    ShotRecordStore.getInstance().deleteById(id);
                    dialog.dismiss();
                    // The list shrinks before notifyDataSetChanged, and POSITION_NONE from
                    // getItemPosition then rebuilds every page from the shorter list.
                    pictures.remove(viewPager.getCurrentItem());
                    pagerAdapter.notifyDataSetChanged();
                    updateTitle();
                    Intent intent = new Intent();
                    intent.setAction("master_long_screenshots_data_update");
                    sendBroadcast(intent);
                    // Result 1 differs from RESULT_CANCELED, so PictureListActivity reloads its
                    // grid on return.
                    setResult(1);
                    // The last delete closes the screen, since no page is left to show.
                    if (pictures.size() == 0) {
                        finish();
                    }
                }
                , R.id.tv_ok);
        builder.show();
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position,
                                   float positionOffset,
                                   int positionOffsetPixes) {
        }

        @Override
        public void onPageSelected(int position) {
            // onImageSize compares against this value, so it must follow the selected page.
            currentPosition = position;
            updateTitle();
        }
    };

    /**
     * Each page is a single view, and that view is also the key object handed back to the pager.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, which the
            // delete flow needs after removing an item.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Context context = container.getContext();
            PicturePreviewPageView previewView = new PicturePreviewPageView(context);
            // Allows zoom up to 15 times, and taps go to itemClickListener.
            previewView.setMaxScale(15);
            previewView.setOnClickListener(itemClickListener);
            // Scroll transition
            previewView.getOriginImageView().setOnImageEventListener(
                    new OnImageEventListener() {
                        @Override
                        public void onImageSize(int width, int height) {
                            // The callback can still arrive after finish has begun, and then it
                            // does nothing.
                            if (isFinishing()) {
                                return;
                            }
                            // Only the selected page may hide the placeholder, and only while it
                            // is visible; neighbouring pages that load first leave it in place,
                            // and scrolling is enabled at the same moment.
                            if (position == currentPosition && transitionView.getVisibility() == View.VISIBLE) {
                                transitionView.setVisibility(View.GONE);
                                viewPager.setScrollEnabled(true);
                            }
                        }
                    });
            previewView.setOriginImage(ImageSource.fromPath(FileUtils.getAppPath(pictures.get(position).realmGet$url())));
            previewView.setBackgroundColor(Color.TRANSPARENT);
            container.addView(previewView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The tag holds the position at build time; after a delete every page is rebuilt, so
            // tags follow the new indexes.
            previewView.setTag(position);
            return previewView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added to the container.
            container.removeView((View) object);
        }
    }
}
