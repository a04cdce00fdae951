package com.obvazo.cdm.ahjvo;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.obvazo.cdm.ahjvo.widget.picker.SquareRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.common.ShotRecordStore;
import app.home.model.PhotoRealmBean;
import host.media.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StitchingTest {

    @Test
    public void pickPreviewSortAndSaveStitchedImage() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File root = Environment.getExternalStorageDirectory();
        String a = jpeg(new File(root, "DCIM/Camera/a.jpg"), 300, 600, 3);
        String b = jpeg(new File(root, "DCIM/Camera/b.jpg"), 600, 300, 2);
        String c = jpeg(new File(root, "Pictures/c.jpg"), 200, 500, 1);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        assertEquals(1, SPUtils.getInstance().getInt("rewardCount", 0));
        thirdBannerPage(main).performClick();
        Intent pickIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(1, pickIntent.getIntExtra("PARAM_MODE", 0));
        assertEquals(2, pickIntent.getIntExtra("PARAM_MIN_COUNT", 0));

        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pickIntent).setup().get();
        waitFor(() -> picker.albumHelper.adapter.getCount() == 3 && picker.photoPicker.adapter.getItemCount() == 3);
        tap(picker.tv_title);
        assertTrue(picker.albumPopupWindow.isShowing());
        ListView albums = picker.albumListView;
        int camera = -1;
        for (int i = 0; i < albums.getCount(); i++) {
            Cursor row = (Cursor) albums.getItemAtPosition(i);
            if ("Camera".equals(row.getString(row.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)))) camera = i;
        }
        pickAlbum(albums, camera);
        waitFor(() -> picker.photoPicker.adapter.getItemCount() == 2);
        assertFalse(picker.albumPopupWindow.isShowing());
        assertEquals("Camera", picker.tv_title.getText().toString());
        cell(picker, b).checkBoxView.performClick();
        cell(picker, a).checkBoxView.performClick();
        assertEquals("2", number(cell(picker, a)));
        tap(picker.tv_title);
        pickAlbum(albums, 0);
        waitFor(() -> picker.photoPicker.adapter.getItemCount() == 3);
        assertEquals(picker.getString(R.string.system_album), picker.tv_title.getText().toString());
        cell(picker, c).checkBoxView.performClick();
        assertEquals(Arrays.asList(b, a, c), picker.photoPicker.getSelectedPaths());

        tap(cell(picker, a).photoView);
        ShadowActivity.IntentForResult[] preview = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (preview[0] = shadowOf(picker).getNextStartedActivityForResult()) != null);
        assertEquals(100, preview[0].requestCode);
        PickerPreviewActivity previewActivity = Robolectric.buildActivity(PickerPreviewActivity.class, preview[0].intent).setup().get();
        assertEquals(a, previewActivity.photoPaths.get(previewActivity.viewPager.getCurrentItem()));
        assertEquals("2", previewActivity.checkBox.textLayout.getText().toString());
        tap(previewActivity.checkBox);
        assertFalse(previewActivity.checkBox.isChecked());
        tap(previewActivity.checkBox);
        assertEquals("3", previewActivity.checkBox.textLayout.getText().toString());
        tap(previewActivity.findViewById(R.id.back_icon));
        ShadowActivity previewShadow = shadowOf(previewActivity);
        assertTrue(previewActivity.isFinishing());
        shadowOf(picker).receiveResult(preview[0].intent, previewShadow.getResultCode(), previewShadow.getResultIntent());
        idle(100);
        assertEquals(Arrays.asList(b, c, a), picker.photoPicker.getSelectedPaths());
        assertEquals("1", number(cell(picker, b)));
        assertEquals("2", number(cell(picker, c)));
        assertEquals("3", number(cell(picker, a)));

        tap(picker.tv_next);
        Intent stitchIntent = shadowOf(picker).getNextStartedActivity();
        LineSplicingActivity splicing = Robolectric.buildActivity(LineSplicingActivity.class, stitchIntent).setup().get();
        splicing.seekBar.setProgress(30);
        tap(splicing.findViewById(R.id.img_add));
        tap(splicing.findViewById(R.id.img_add));
        tap(splicing.findViewById(R.id.img_del));
        tap(splicing.findViewById(R.id.img_line_sort));
        assertEquals(splicing.getString(R.string.complete), splicing.tv_save.getText().toString());
        tap(splicing.ll_sort);
        tap(splicing.tv_save);
        assertEquals(splicing.getString(R.string.save), splicing.tv_save.getText().toString());
        tap(splicing.tv_save);
        Intent[] look = new Intent[1];
        waitFor(() -> (look[0] = shadowOf(splicing).getNextStartedActivity()) != null
                && look[0].getComponent().getClassName().equals(PictureLookActivity.class.getName()));

        PhotoRealmBean record = ShotRecordStore.getInstance().getRecords().get(0);
        assertEquals(1, record.realmGet$createType());
        File saved = new File(root, "滚动截屏/" + record.realmGet$url());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        int w = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32);
        int first = (int) (w * (600 / 300f));
        int fixed = (int) (first * 0.31f);
        assertEquals(w, size.outWidth);
        assertEquals(first + Math.min(fixed, (int) (w * (500 / 200f))) + Math.min(fixed, (int) (w * (300 / 600f))), size.outHeight);
        assertTrue(look[0].getStringExtra("DATA").contains(record.realmGet$url()));
        Robolectric.buildActivity(PictureLookActivity.class, look[0]).setup();
        idle(100);
        assertEquals(0, SPUtils.getInstance().getInt("rewardCount", 0));
        assertTrue(picker.isFinishing() && splicing.isFinishing());
        assertFalse(main.isFinishing());
    }

    private static String jpeg(File file, int w, int h, int age) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(System.currentTimeMillis() - age * 10_000L);
        return file.getAbsolutePath();
    }

    private static View thirdBannerPage(MainActivity main) {
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.sl_third).getVisibility() == View.VISIBLE) return pager.getChildAt(i);
        }
        throw new AssertionError("no third banner page");
    }

    private static void pickAlbum(ListView albums, int position) {
        albums.performItemClick(albums.getAdapter().getView(position, null, albums), position, albums.getItemIdAtPosition(position));
    }

    private static SquareRelativeLayout cell(PhotoPickerActivity picker, String path) {
        idle(100);
        for (int i = 0; i < picker.recyclerView.getChildCount(); i++) {
            View child = picker.recyclerView.getChildAt(i);
            if (path.equals(child.getTag())) return (SquareRelativeLayout) child;
        }
        throw new AssertionError("no grid cell for " + path);
    }

    private static String number(SquareRelativeLayout cell) {
        assertTrue(cell.checkBox.isChecked());
        return cell.checkBox.textLayout.getText().toString();
    }

    // isFastClick reads the real System.currentTimeMillis (app code isn't clock-shadowed): wait it out.
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
        idle(50);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 1000 && !ok; i++) {
            idle(20);
            Thread.sleep(10);
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }
}
