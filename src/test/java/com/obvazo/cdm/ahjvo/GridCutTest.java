/*
 * Walks the grid-cut flow: a 600x400 photo in DCIM is picked from home's second banner card in
 * picker mode 2 and opened in ImageSplitterActivity. There it is set to a 1 by 3 grid with border
 * width 4 and a black border. Two saves are first made to fail, by putting plain files where the
 * folder and then its Crop subfolder belong, and each must toast and give the screen back. A real
 * save then yields a merged image, three square cell PNGs and a type-2 record viewed as three
 * slices. A second test checks the result screen closes on back with nothing given.
 */
package com.obvazo.cdm.ahjvo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.util.function.BooleanSupplier;

import com.obvazo.cdm.ahjvo.widget.picker.SquareRelativeLayout;

import app.common.ShotRecordStore;
import app.home.model.PhotoRealmBean;
import host.media.MediaStoreProvider;

import static com.obvazo.cdm.ahjvo.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GridCutTest {

    @Before
    public void clearPreferences() {
        // SPUtils' static cache outlives each test's application: each test starts with its own uses
        SPUtils.getInstance().clear();
    }

    @Test
    public void homePickTabsSaveGivesMergedAndCellPngsRecordAndSlices() throws Exception {
        // The provider under the media authority lets the picker list the photo written below, and
        // both storage permissions let the picker and the save reach external storage.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        File photo = image(new File(Environment.getExternalStorageDirectory(), "DCIM/grid.jpg"), 600, 400);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        // Home starts with one use; the save below spends it, which is why the result screen later
        // reads 0.
        assertEquals(1, SPUtils.getInstance().getInt("rewardCount", 0));
        tap(banner(main, R.id.sl_second));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(2, pick.getIntExtra("PARAM_MODE", 0));

        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        RecyclerView grid = picker.recyclerView;
        // The picker loads on a real thread, so wait until the one photo is listed and bound to a
        // view holder before tapping it.
        waitUntil(() -> grid.getAdapter().getItemCount() == 1 && grid.findViewHolderForAdapterPosition(0) != null);
        Thread.sleep(500); // the picker drops taps within 500 ms (real clock) of onResume
        tap(((SquareRelativeLayout) grid.findViewHolderForAdapterPosition(0).itemView).photoView);
        Intent split = next(picker, ImageSplitterActivity.class);
        assertEquals(photo.getAbsolutePath(), split.getStringExtra("FILE_PATH"));

        ImageSplitterActivity splitter = Robolectric.buildActivity(ImageSplitterActivity.class, split).setup().get();
        // The splitter decodes in the background as well; its bitmap must be there before it is
        // replaced below.
        waitUntil(() -> splitter.cropImageView.getViewBitmap() != null);
        // LEGACY's second decode from uCrop's file descriptor gives 100x100 (no Uri to hint): give the view the host's real decode
        splitter.cropImageView.setImageBitmap(BitmapFactory.decodeFile(photo.getPath()));
        splitter.tabLayout.getTabAt(0).select();
        idle(0);
        // The check runs before and after the style change, because the grid reshapes the frame
        // and the saved cut must match what is previewed; style item 3 gives numX 1, numY 3 and a
        // frame three times as wide as tall.
        frameOnCropArea(splitter);
        clickItem(splitter.gridStyleFragment.rv_grid_style, 3);
        assertEquals(1, splitter.cropFrameView.numX);
        assertEquals(3, splitter.cropFrameView.numY);
        assertEquals(3f, splitter.cropFrameView.frameRect.width() / splitter.cropFrameView.frameRect.height(), 0.01f);
        frameOnCropArea(splitter);
        splitter.tabLayout.getTabAt(1).select();
        idle(0);
        SeekBar seekBar = splitter.borderThicknessFragment.sb_border_thickness;
        // Progress 4 shows up unchanged as borderWidth 4 on the frame view.
        seekBar.setProgress(4);
        idle(0);
        assertEquals(4, splitter.cropFrameView.borderWidth);
        splitter.tabLayout.getTabAt(2).select();
        idle(0);
        // Colour item 1 is black.
        clickItem(splitter.borderColorFragment.rv_border_color, 1);
        assertEquals(Color.BLACK, splitter.cropFrameView.borderColor);

        // the folder can't be written, then the cells' folder can't be made: each save stops, says so and frees the
        // screen, and the next one starts over
        File dir = new File(Environment.getExternalStorageDirectory(), "滚动截屏");
        assertTrue(dir.delete() && dir.createNewFile());
        // v_ban_click returning to GONE marks that the failed save has finished and released the
        // screen.
        save(splitter, () -> splitter.v_ban_click.getVisibility() == View.GONE);
        assertEquals(splitter.getString(R.string.toast_get_image_failure), toast());
        assertFalse(splitter.loadingDialog.isShow());
        // The folder now exists, but a plain file holds the Crop name, so only the cells' folder
        // can't be made.
        assertTrue(dir.delete() && dir.mkdir());
        File blocked = new File(dir, "Crop");
        assertTrue(blocked.createNewFile());
        save(splitter, () -> splitter.v_ban_click.getVisibility() == View.GONE);
        assertEquals(splitter.getString(R.string.toast_save_fail), toast());
        assertFalse(splitter.loadingDialog.isShow());
        assertTrue(blocked.delete());
        // The good save is done once PictureSaveCropActivity is queued; peek leaves it in place
        // for getNextStartedActivity to take below.
        save(splitter, () -> {
            Intent next = shadowOf(splitter).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(PictureSaveCropActivity.class.getName());
        });
        Intent saved = shadowOf(splitter).getNextStartedActivity();
        // another tap on the way out saves nothing more and leaves no dialog up
        tap(splitter.findViewById(R.id.tv_save));
        assertFalse(splitter.loadingDialog.isShow());

        // The newest record is this save: createType 2, url the merged file's name in the folder,
        // and urls the comma-joined cell names inside Crop.
        PhotoRealmBean record = ShotRecordStore.getInstance().getRecords().get(0);
        assertEquals(2, record.realmGet$createType());
        Bitmap merged = BitmapFactory.decodeFile(new File(dir, record.realmGet$url()).getPath());
        String[] cells = record.realmGet$urls().split(",");
        assertEquals(3, cells.length);
        assertEquals(3, new File(dir, "Crop").list().length);
        // Three cells side by side make the merged image at least three times as wide as tall;
        // each cell must be square and wider than half the merged height.
        assertTrue(merged.getWidth() >= 3 * merged.getHeight());
        for (String name : cells) {
            Bitmap tile = BitmapFactory.decodeFile(new File(dir, "Crop/" + name).getPath());
            assertEquals(tile.getWidth(), tile.getHeight());
            assertTrue(tile.getWidth() > merged.getHeight() / 2);
        }

        // By now the single starting use is gone, so rewardCount reads 0.
        PictureSaveCropActivity result = Robolectric.buildActivity(PictureSaveCropActivity.class, saved).setup().get();
        assertEquals(0, SPUtils.getInstance().getInt("rewardCount", 0));
        tap(result.findViewById(R.id.ll_look));
        Intent look = next(result, PictureLookItemActivity.class);
        PictureLookItemActivity slices = Robolectric.buildActivity(PictureLookItemActivity.class, look).setup().get();
        // ll_look opens the slices viewer on the first of the three cells.
        assertEquals("1/3", ((TextView) slices.findViewById(R.id.tv_page)).getText().toString());
        assertEquals(3, slices.viewPager.getAdapter().getCount());
    }

    @Test
    public void resultScreenWithoutPicturesClosesQuietly() {
        // Built with no extras, the result screen has no pictures; back must still finish it, and
        // destroy must run without error.
        ActivityController<PictureSaveCropActivity> result = Robolectric.buildActivity(PictureSaveCropActivity.class).setup();
        result.get().onBackPressed();
        assertTrue(result.get().isFinishing());
        result.destroy();
    }

    /** Taps save and waits, giving the host the crop's real size once it is written (LEGACY's getBitmap gives 100x100). */
    private static void save(ImageSplitterActivity splitter, BooleanSupplier done) throws InterruptedException {
        tap(splitter.findViewById(R.id.tv_save));
        // The crop is written to tempFile, and its Uri is the key that ShadowBitmapFactory matches
        // the size hint on.
        Uri cropped = Uri.fromFile(splitter.tempFile);
        waitUntil(() -> {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // Bounds are read only once the file has data and decodes, so a half-written file
            // gives no hint; the hint is renewed on every pass until done holds.
            if (splitter.tempFile.length() > 0
                    && BitmapFactory.decodeFile(splitter.tempFile.getPath(), bounds) != null && bounds.outWidth > 0) {
                ShadowBitmapFactory.provideWidthAndHeightHints(cropped, bounds.outWidth, bounds.outHeight);
            }
            return done.getAsBoolean();
        });
    }

    /** The preview frame lies on the crop area that saving cuts (both views fill the same parent). */
    private static void frameOnCropArea(ImageSplitterActivity splitter) {
        RectF frame = splitter.cropFrameView.frameRect;
        RectF crop = splitter.overlayView.getCropViewRect();
        // The 2 px tolerance on each edge allows rounding between the two views; a zero-width crop
        // rect fails, so the crop view must already be laid out.
        assertTrue(frame + " vs " + crop, crop.width() > 0 && Math.abs(frame.left - crop.left) <= 2 && Math.abs(frame.top - crop.top) <= 2
                && Math.abs(frame.right - crop.right) <= 2 && Math.abs(frame.bottom - crop.bottom) <= 2);
    }

    /**
     * Scrolling first makes the holder exist and the idle binds it;
     * findViewHolderForAdapterPosition gives null for an item that isn't laid out.
     */
    private static void clickItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }
}
