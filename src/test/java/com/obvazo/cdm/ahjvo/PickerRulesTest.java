/*
 * Checks the photo picker's data path against a media provider registered under "media": the album
 * and image loaders read the gallery, the adapter swaps cursors, and the picker activity limits
 * and numbers selections. Gallery subclasses the provider only to record every cursor its query
 * returns, so the first test can assert each one gets closed. Images are real files under external
 * storage, and the expected orders follow their last-modified times. Rows inserted through
 * missing() point at paths that never exist on disk. Host supplies the image, tap, badge, toast
 * and waitUntil helpers.
 */
package com.obvazo.cdm.ahjvo;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.cdm.ahjvo.bean.AlbumBean;
import com.obvazo.cdm.ahjvo.widget.picker.SquareRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.home.adapter.PhotoPickerAdapter;
import app.media.loader.AlbumLoader;
import app.media.loader.ImageCursorLoader;
import host.media.MediaStoreProvider;

import static com.obvazo.cdm.ahjvo.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PickerRulesTest {

    /** The gallery, keeping every cursor that it hands out. */
    public static class Gallery extends MediaStoreProvider {
        /**
         * Static so it can be read after the loaders finish; it is never cleared, so the count of
         * 4 below assumes this is the only test that registers Gallery.
         */
        static final List<Cursor> given = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            given.add(cursor);
            return cursor;
        }
    }

    @Test
    public void loadersSkipMissingAndEmptyFilesAndLeadWithAllPhotos() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Gallery.class, "media");
        File root = Environment.getExternalStorageDirectory();
        File a = image(new File(root, "DCIM/a.jpg"), 8, 8);
        File b = image(new File(root, "DCIM/b.jpg"), 8, 8);
        File c = image(new File(root, "Pictures/c.png"), 8, 8);
        // b at 3,000,000 is newest, then c at 2,000,000, then a at 1,000,000, which gives the b,
        // c, a order asserted below; setLastModified returns false on failure, so the assert stops
        // the test if times were not applied.
        assertTrue(a.setLastModified(1_000_000L) && b.setLastModified(3_000_000L) && c.setLastModified(2_000_000L));
        // A zero-length file on disk: the counts below leave it out.
        File empty = new File(root, "Pictures/empty.jpg");
        assertTrue(empty.createNewFile());
        // These rows carry DATE_TAKEN 9,000,000, later than any real file, so if the loaders kept
        // rows without a file, gone.jpg would head the lists and a "Lost" album would be counted.
        missing(context, new File(root, "DCIM/gone.jpg"));
        missing(context, new File(root, "Lost/x.jpg"));

        Cursor albums = AlbumLoader.createAlbumLoader(context).loadInBackground();
        // The first row is the all-photos album, named from R.string.system_album, covered by the
        // newest image b, and counting 3: a, b and c only.
        assertTrue(albums.moveToFirst());
        AlbumBean all = AlbumBean.fromCursor(albums);
        assertTrue(all.isAllAlbum());
        assertEquals(context.getString(R.string.system_album), all.getBucketName());
        assertEquals(b.getPath(), all.getCoverPath());
        assertEquals(3, all.getCount());
        Map<String, Long> counts = new HashMap<>();
        AlbumBean dcim = null;
        // The remaining rows are folders; comparing whole maps shows there is no Lost album and
        // DCIM counts only a and b.
        while (albums.moveToNext()) {
            AlbumBean album = AlbumBean.fromCursor(albums);
            counts.put(album.getBucketName(), album.getCount());
            if ("DCIM".equals(album.getBucketName())) dcim = album;
        }
        albums.close();
        Map<String, Long> expected = new HashMap<>();
        expected.put("DCIM", 2L);
        expected.put("Pictures", 1L);
        assertEquals(expected, counts);

        List<String> newestFirst = Arrays.asList(b.getPath(), c.getPath(), a.getPath());
        // A null album and the all-photos album must yield the same newest-first list.
        assertEquals(newestFirst, paths(ImageCursorLoader.createImageLoader(context, null).loadInBackground()));
        assertEquals(newestFirst, paths(ImageCursorLoader.createImageLoader(context, all).loadInBackground()));
        assertEquals(Arrays.asList(b.getPath(), a.getPath()),
                paths(ImageCursorLoader.createImageLoader(context, dcim).loadInBackground()));
        // each load's gallery cursor is closed: the albums' once copied, the photos' with their copy
        assertEquals(4, Gallery.given.size());
        for (Cursor cursor : Gallery.given) assertTrue(cursor.isClosed());
    }

    @Test
    public void swapCursorHandsBackTheOldCursorAndFollowsOnlyTheNewOne() {
        PhotoPickerAdapter adapter = new PhotoPickerAdapter(RuntimeEnvironment.getApplication(), null, 1, 3);
        // A one-element array lets the anonymous observer increment a counter owned by the test
        // method.
        int[] changes = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        MatrixCursor first = rows(11, 12);
        MatrixCursor second = rows(21);
        // There was no previous cursor, so null comes back, and one change is raised.
        assertNull(adapter.swapCursor(first));
        assertEquals(2, adapter.getItemCount());
        assertEquals(12, adapter.getItemId(1));
        // Swapping in the cursor already held returns null and raises no change: the count stays
        // 1.
        assertNull(adapter.swapCursor(first));
        assertEquals(1, changes[0]);

        // The replaced cursor is handed back open; closing it is left to the caller.
        assertSame(first, adapter.swapCursor(second));
        assertFalse(first.isClosed());
        assertEquals(1, adapter.getItemCount());
        assertEquals(2, changes[0]);
        // The adapter no longer follows the replaced cursor, so closing it changes neither the
        // item count nor the change count.
        first.close();
        assertEquals(1, adapter.getItemCount());
        assertEquals(2, changes[0]);
        // Closing the current cursor is noticed: the count drops to 0 and a third change is
        // raised.
        second.close();
        assertEquals(0, adapter.getItemCount());
        assertEquals(3, changes[0]);

        // Swapping to null returns the closed second cursor and raises a fourth change; with no
        // cursor, getItemId(0) gives 0 instead of throwing.
        assertSame(second, adapter.swapCursor(null));
        assertEquals(0, adapter.getItemCount());
        assertEquals(0, adapter.getItemId(0));
        assertEquals(4, changes[0]);
    }

    /**
     * With a limit of 2, badges follow selection order: tapping cells 2 then 0 gives them 1 and 2,
     * a third pick is refused with a toast, and unchecking cell 2 renumbers cell 0 to 1 so the
     * next pick becomes 2.
     */
    @Test
    public void pickerStopsAtMaxCountAndNumbersInSelectionOrder() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File root = Environment.getExternalStorageDirectory();
        for (int i = 1; i <= 3; i++) {
            assertTrue(image(new File(root, "DCIM/p" + i + ".jpg"), 8, 8).setLastModified(i * 1_000_000L));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class)
                .putExtra("PARAM_MAX_COUNT", 2);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        // Images load asynchronously; a bound view at position 2 means all three cells exist.
        waitUntil(() -> picker.gridLayoutManager.findViewByPosition(2) != null);
        SquareRelativeLayout[] cells = new SquareRelativeLayout[3];
        for (int i = 0; i < 3; i++) {
            cells[i] = (SquareRelativeLayout) picker.gridLayoutManager.findViewByPosition(i);
        }
        tap(cells[2].checkBoxView);
        tap(cells[0].checkBoxView);
        assertEquals("1", badge(cells[2]));
        assertEquals("2", badge(cells[0]));
        tap(cells[1].checkBoxView);
        // The error string takes the limit, here 2, as its format argument.
        assertEquals(picker.getString(R.string.error_maximun_nine_photos, 2), toast());
        assertFalse(cells[1].checkBox.isChecked());

        tap(cells[2].checkBoxView);
        assertFalse(cells[2].checkBox.isChecked());
        assertEquals("1", badge(cells[0]));
        tap(cells[1].checkBoxView);
        assertEquals("2", badge(cells[1]));
        // Selected paths come back in selection order, matching each cell's tag.
        assertEquals(Arrays.asList(cells[0].getTag(), cells[1].getTag()), picker.photoPicker.getSelectedPaths());
    }

    /**
     * Two columns, _id and _data; the ids become the adapter's item ids, as getItemId(1) == 12
     * shows.
     */
    private static MatrixCursor rows(long... ids) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
        for (long id : ids) {
            cursor.addRow(new Object[]{id, "/p" + id + ".jpg"});
        }
        return cursor;
    }

    /**
     * Reads DATA row by row in cursor order, then closes the loader's cursor; the gallery's own
     * cursors are checked through Gallery.given.
     */
    private static List<String> paths(Cursor cursor) {
        List<String> paths = new ArrayList<>();
        while (cursor.moveToNext()) {
            paths.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
        }
        cursor.close();
        return paths;
    }

    /**
     * Inserts a media row for a path that is never created on disk.
     */
    private static void missing(Context context, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.DATE_TAKEN, 9_000_000L);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
