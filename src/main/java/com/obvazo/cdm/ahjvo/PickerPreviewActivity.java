/*
 * Reads the album's paths from the stored picker parameters and the current selection from the
 * intent, then keeps three views in step with one list. The pager shows a photo, the check box
 * shows whether and where it is selected, and the bottom strip shows the whole selection. Every
 * change, whether paging, toggling, a strip delete or a drag broadcast, goes through
 * updateSelection. The finished list goes back through setResult in onBackPressed.
 */
package com.obvazo.cdm.ahjvo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.obvazo.cdm.ahjvo.adapter.PickerBottomAdapter;
import com.obvazo.cdm.ahjvo.base.BaseActivity;
import com.obvazo.cdm.ahjvo.widget.picker.CheckBox;
import com.obvazo.cdm.ahjvo.widget.picker.PickerBottomLayout;
import com.obvazo.cdm.ahjvo.widget.picker.PicturePreviewPageView;
import com.obvazo.cdm.ahjvo.widget.picker.PreviewViewPager;

import app.home.model.PickerParams;
import app.preview.subsampling.image.ImageSource;

import java.util.ArrayList;

/**
 * 图片预览: the album's photos page by page from the tapped one (PhotoPickerActivity.openPreview), the
 * numbered check of the shown photo and the strip of selected photos (tap shows it, delete removes it,
 * drag reorders). Back hands the selection to the picker with result code 0.
 */
public class PickerPreviewActivity extends BaseActivity {
    public PreviewViewPager viewPager;
    public CheckBox checkBox;
    public PickerBottomLayout pickerBottomLayout;
    /**
     * The album's file paths in grid order, from the "long_image" preference the picker wrote.
     */
    public final ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Ordered selection shared with the bottom strip; its order is the numbering shown on the
     * check box.
     */
    public ArrayList<String> selectedPaths;
    /**
     * Only carried through: read from the intent and returned unchanged on back.
     */
    public boolean selectOriginal;
    /**
     * Falls back to 9 when the intent carries no max_count.
     */
    public int maxCount;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_picker_preview;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Needs the long_image preference to be present, because Gson returns null for a missing
        // string and getUris would then fail. Each Uri contributes its path, and the index in this
        // list is the pager position.
        for (Uri uri : new Gson().fromJson(SPUtils.getInstance().getString("long_image"), PickerParams.class).getUris()) {
            photoPaths.add(uri.getPath());
        }
        // A copy, as a real device hands over (on the host the extra may be the picker's own list).
        selectedPaths = new ArrayList<>(getIntent().getStringArrayListExtra("picture_selected"));
        selectOriginal = getIntent().getBooleanExtra("select_original", false);
        maxCount = getIntent().getIntExtra("max_count", 9);
        viewPager = findViewById(R.id.viewpager);
        checkBox = findViewById(R.id.checkbox);
        pickerBottomLayout = findViewById(R.id.picker_bottom_layout);
        pickerBottomLayout.setActivity(this);
        // The strip keeps selectedPaths itself, so removals and drags change the list handed back.
        pickerBottomLayout.setUris(selectedPaths, new PickerBottomAdapter.OnPickerActionListener() {
            @Override
            public void onDelete(int position) {
                // NO_POSITION (-1) while the item is already being removed.
                if (position < 0) return;
                // remove(int) removes by index, so later items shift up and their numbers drop by
                // one.
                selectedPaths.remove(position);
                updateSelection();
            }

            @Override
            public void onSelect(int position) {
                // A photo picked in another album has no page here.
                if (position < 0 || !photoPaths.contains(selectedPaths.get(position))) return;
                // Jumps without animation; when the page actually changes, onPageSelected
                // refreshes the check and the strip.
                viewPager.setCurrentItem(photoPaths.indexOf(selectedPaths.get(position)), false);
            }
        });
        viewPager.setAdapter(new PreviewPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelection();
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra("current_position", 0));
        // Needed when the start position is 0: the pager is already there and reports no page
        // change.
        updateSelection();
        // PickerTouchCallback sends this when a drag in the strip ends, so the numbers follow the new order.
        registerReceiver(new String[]{"master_long_screenshots_pic_data_update"});
        setClickListeners(new int[]{R.id.back_icon, R.id.checkbox}, view -> {
            // Drops a tap that comes too soon after the last accepted one; the timestamp is shared
            // app-wide through BaseReceiverFragment.
            if (isFastClick()) return;
            switch (view.getId()) {
                case R.id.back_icon:
                    onBackPressed();
                    break;
                case R.id.checkbox:
                    toggleSelection();
                    break;
            }
        });
    }

    @Override
    public void onAction(Context context, Intent intent) {
        super.onAction(context, intent);
        if ("master_long_screenshots_pic_data_update".equals(intent.getAction())) {
            updateSelection();
        }
    }

    /**
     * As PhotoPickerAdapter.toggleSelection: only adding is blocked once maxCount are selected.
     */
    public final void toggleSelection() {
        // The shown photo's path is the identity compared against the selection.
        String path = photoPaths.get(viewPager.getCurrentItem());
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (selectedPaths.size() >= maxCount) {
            ToastUtils.showShort(getResources().getString(R.string.error_maximun_nine_photos, maxCount));
            return;
        } else {
            selectedPaths.add(path);
        }
        updateSelection();
    }

    /**
     * The check shows the shown photo's 1-based place in the selection; the strip frames it and
     * rebinds (setSelUri refreshes the whole strip).
     */
    public final void updateSelection() {
        String path = photoPaths.get(viewPager.getCurrentItem());
        // indexOf gives -1 for an unselected photo; a photo third in the selection gives 2 and
        // shows "3".
        int index = selectedPaths.indexOf(path);
        if (index >= 0) {
            checkBox.setText(String.valueOf(index + 1));
            pickerBottomLayout.setScrollPosition(index);
        }
        checkBox.setChecked(index >= 0, false);
        pickerBottomLayout.setSelUri(path);
        pickerBottomLayout.updateSelectCount(selectedPaths.size(), maxCount);
    }

    @Override
    public void onBackPressed() {
        // Result code 0 makes the picker copy this selection into its grid.
        Intent intent = new Intent();
        // Sends the live list, so strip deletions and drag reordering are included.
        intent.putStringArrayListExtra("picture_selected", selectedPaths);
        intent.putExtra("select_original", selectOriginal);
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    /**
     * One PicturePreviewPageView per photo, created on demand and removed when the pager drops it.
     */
    public class PreviewPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PicturePreviewPageView pageView = new PicturePreviewPageView(container.getContext());
            // Loads from the path at the same index, so page index and list index match.
            pageView.setOriginImage(ImageSource.fromPath(photoPaths.get(position)));
            container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            // photoPaths is filled once in initContent, so the page count does not change while
            // the screen is open.
            return photoPaths.size();
        }
    }
}
