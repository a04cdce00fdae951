/*
 * Drives the stitching flow end to end, from the main screen's banner to the saved long image.
 * Three images are written to external storage and served through a media provider. The main
 * screen starts the picker, which selects photos across two albums, and the preview reorders them
 * with a drag and hands the order back. The stitching screen then saves an image whose pixel size
 * is checked against the fit-to-width arithmetic. Each activity is built from the intent the one
 * before it started, so the steps must run in this order. The reward counter in SPUtils is checked
 * before the flow and again once the viewer has opened.
 */
package com.obvazo.cdm.ahjvo;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.obvazo.cdm.ahjvo.widget.picker.SquareRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import app.common.ShotRecordStore;
import app.home.model.PhotoRealmBean;
import host.media.MediaStoreProvider;

import static com.obvazo.cdm.ahjvo.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StitchingTest {

    /**
     * The xhdpi qualifier fixes the display density that the final screen-width and dp2px
     * arithmetic depends on.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void pickPreviewSortAndSaveStitchedImage() throws Exception {
        // Registers the provider under the MediaStore authority, so the picker's image queries
        // resolve to the files written below.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Storage permissions are granted before any activity exists, so the picker and the save
        // run without a permission round trip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File root = Environment.getExternalStorageDirectory();
        // Two images go in a Camera bucket and one in Pictures, so the album list has three rows
        // (all photos, Camera, Pictures). The sizes, width by height, set the aspect ratios that
        // the final height check uses.
        String a = image(new File(root, "DCIM/Camera/a.jpg"), 300, 600).getAbsolutePath();
        String b = image(new File(root, "DCIM/Camera/b.jpg"), 600, 300).getAbsolutePath();
        String c = image(new File(root, "Pictures/c.jpg"), 200, 500).getAbsolutePath();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        // The counter reads 1 once the main screen has settled, and the end of the test expects 0
        // after the viewer opens.
        assertEquals(1, SPUtils.getInstance().getInt("rewardCount", 0));
        banner(main, R.id.sl_third).performClick();
        // The banner starts the picker for a result. Its intent asks for mode 1 and a minimum of 2
        // photos, and the same intent builds the picker, so the picker runs with those extras.
        Intent pickIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(1, pickIntent.getIntExtra("PARAM_MODE", 0));
        assertEquals(2, pickIntent.getIntExtra("PARAM_MIN_COUNT", 0));

        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pickIntent).setup().get();
        // The album list and the photo grid both fill asynchronously, so the test waits for three
        // albums and three photos before touching them.
        waitUntil(() -> picker.albumHelper.adapter.getCount() == 3 && picker.photoPicker.adapter.getItemCount() == 3);
        tap(picker.tv_title);
        assertTrue(picker.albumPopupWindow.isShowing());
        ListView albums = picker.albumListView;
        // The Camera row is found by its bucket name because the row order comes from the provider
        // query. If no row matches, camera stays -1 and pickAlbum fails.
        int camera = -1;
        for (int i = 0; i < albums.getCount(); i++) {
            Cursor row = (Cursor) albums.getItemAtPosition(i);
            if ("Camera".equals(row.getString(row.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)))) camera = i;
        }
        pickAlbum(albums, camera);
        waitUntil(() -> picker.photoPicker.adapter.getItemCount() == 2);
        assertFalse(picker.albumPopupWindow.isShowing());
        assertEquals("Camera", picker.tv_title.getText().toString());
        // b is checked before a, so the selection order is b then a, and the badge on a shows its
        // 1-based place, "2".
        cell(picker, b).checkBoxView.performClick();
        cell(picker, a).checkBoxView.performClick();
        assertEquals("2", badge(cell(picker, a)));
        tap(picker.tv_title);
        // Row 0 is the all-photos album, titled with system_album. Selections survive the album
        // switch, and c becomes third, giving [b, a, c].
        pickAlbum(albums, 0);
        waitUntil(() -> picker.photoPicker.adapter.getItemCount() == 3);
        assertEquals(picker.getString(R.string.system_album), picker.tv_title.getText().toString());
        cell(picker, c).checkBoxView.performClick();
        assertEquals(Arrays.asList(b, a, c), picker.photoPicker.getSelectedPaths());

        // Tapping the photo rather than its checkbox starts the preview with request code 100. The
        // test waits because that start arrives later, not inside the tap.
        tap(cell(picker, a).photoView);
        ShadowActivity.IntentForResult[] preview = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (preview[0] = shadowOf(picker).getNextStartedActivityForResult()) != null);
        assertEquals(100, preview[0].requestCode);
        PickerPreviewActivity previewActivity = Robolectric.buildActivity(PickerPreviewActivity.class, preview[0].intent).setup().get();
        assertEquals(a, previewActivity.photoPaths.get(previewActivity.viewPager.getCurrentItem()));
        assertEquals("2", badge(previewActivity.checkBox));
        // Unchecking and rechecking a moves it to the end of the selection (b, c, a), so its badge
        // becomes "3".
        tap(previewActivity.checkBox);
        assertFalse(previewActivity.checkBox.isChecked());
        tap(previewActivity.checkBox);
        assertEquals("3", badge(previewActivity.checkBox));
        RecyclerView strip = previewActivity.pickerBottomLayout.recyclerView;
        // ItemTouchHelper keeps its callback in the private field mCallback. Calling onMove and
        // then clearView plays a drag that ends: a moves from position 2 to 0, the order becomes
        // a, b, c, and a's badge reads "1" after idling.
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(previewActivity.pickerBottomLayout.touchHelper, "mCallback");
        RecyclerView.ViewHolder held = strip.findViewHolderForAdapterPosition(2);
        assertTrue(drag.onMove(strip, held, strip.findViewHolderForAdapterPosition(0)));
        drag.clearView(strip, held);
        idle(100);
        assertEquals("1", badge(previewActivity.checkBox));
        // Back finishes the preview with a result. The test then feeds the preview's result code
        // and intent to the picker by hand, because separately built activities do not pass
        // results to each other here.
        tap(previewActivity.findViewById(R.id.back_icon));
        ShadowActivity previewShadow = shadowOf(previewActivity);
        assertTrue(previewActivity.isFinishing());
        shadowOf(picker).receiveResult(preview[0].intent, previewShadow.getResultCode(), previewShadow.getResultIntent());
        idle(100);
        // The picker takes the preview's order, so the badges follow it as 1, 2 and 3.
        assertEquals(Arrays.asList(a, b, c), picker.photoPicker.getSelectedPaths());
        assertEquals("1", badge(cell(picker, a)));
        assertEquals("2", badge(cell(picker, b)));
        assertEquals("3", badge(cell(picker, c)));

        tap(picker.tv_next);
        Intent stitchIntent = shadowOf(picker).getNextStartedActivity();
        LineSplicingActivity splicing = Robolectric.buildActivity(LineSplicingActivity.class, stitchIntent).setup().get();
        // Progress 30, then two taps up and one down, leaves 31, which the height check below uses
        // as the fraction 0.31.
        splicing.seekBar.setProgress(30);
        tap(splicing.findViewById(R.id.img_add));
        tap(splicing.findViewById(R.id.img_add));
        tap(splicing.findViewById(R.id.img_del));
        // Sort mode relabels the save button "complete". Tapping ll_sort and then the button
        // leaves sort mode. The height check treats c as the full-height first image, so after
        // this the order starts with c.
        tap(splicing.findViewById(R.id.img_line_sort));
        assertEquals(splicing.getString(R.string.complete), splicing.tv_save.getText().toString());
        tap(splicing.ll_sort);
        tap(splicing.tv_save);
        assertEquals(splicing.getString(R.string.save), splicing.tv_save.getText().toString());
        // the folder can't be made: the save says so, and the next one stitches and saves
        File folder = new File(root, "滚动截屏");
        // createNewFile returns true only when nothing stood at that path, so the plain file now
        // occupies the folder's place.
        assertTrue(folder.createNewFile());
        tap(splicing.tv_save);
        // The test waits for the saving flag to clear, then reads the toast's text from its custom
        // layout's tv_toast.
        waitUntil(() -> !splicing.saving);
        idle(100);
        assertEquals(splicing.getString(R.string.toast_save_fail),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        // Deleting the blocking file frees the path, so the retry can create the folder.
        assertTrue(folder.delete());
        tap(splicing.tv_save);
        Intent[] look = new Intent[1];
        // getNextStartedActivity consumes each start, so the wait skips any other activity until
        // PictureLookActivity appears.
        waitUntil(() -> (look[0] = shadowOf(splicing).getNextStartedActivity()) != null
                && look[0].getComponent().getClassName().equals(PictureLookActivity.class.getName()));

        // The first record is the one just saved, and createType 1 marks it as stitched (the
        // web-capture test expects 0).
        PhotoRealmBean record = ShotRecordStore.getInstance().getRecords().get(0);
        assertEquals(1, record.realmGet$createType());
        File saved = new File(root, "滚动截屏/" + record.realmGet$url());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        // The width is the screen width minus 32 dp. c, the first image, is scaled to that width
        // in full, and each later image adds at most fixed, 31% of c's height. For example, with w
        // = 656: first = 1640 and fixed = 508; b adds min(508, 328) = 328 and a adds min(508,
        // 1312) = 508, for a total of 2476.
        int w = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32);
        int first = (int) (w * (500 / 200f));
        int fixed = (int) (first * 0.31f);
        assertEquals(w, size.outWidth);
        assertEquals(first + Math.min(fixed, (int) (w * (300 / 600f))) + Math.min(fixed, (int) (w * (600 / 300f))), size.outHeight);
        assertTrue(look[0].getStringExtra("DATA").contains(record.realmGet$url()));
        // Opening the viewer is the step after which the counter reads 0.
        Robolectric.buildActivity(PictureLookActivity.class, look[0]).setup();
        idle(100);
        assertEquals(0, SPUtils.getInstance().getInt("rewardCount", 0));
        // After the save, the picker and the stitching screen are finishing, while the main screen
        // stays.
        assertTrue(picker.isFinishing() && splicing.isFinishing());
        assertFalse(main.isFinishing());
    }

    /**
     * performItemClick needs an item view, so one is built from the adapter for that position, and
     * the row id comes from the adapter too.
     */
    private static void pickAlbum(ListView albums, int position) {
        albums.performItemClick(albums.getAdapter().getView(position, null, albums), position, albums.getItemIdAtPosition(position));
    }

    /**
     * Idles first so the grid is bound, then matches the child tagged with the path. Only attached
     * children are searched, so a cell scrolled out of view ends in the AssertionError.
     */
    private static SquareRelativeLayout cell(PhotoPickerActivity picker, String path) {
        idle(100);
        for (int i = 0; i < picker.recyclerView.getChildCount(); i++) {
            View child = picker.recyclerView.getChildAt(i);
            if (path.equals(child.getTag())) return (SquareRelativeLayout) child;
        }
        throw new AssertionError("no grid cell for " + path);
    }
}
