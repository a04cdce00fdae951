/*
 * Seeds ShotRecordStore with three records that have files: JPEGs of types 0 and 1, and a type-2
 * grid cut with two Crop slices. It adds four more records whose files don't exist, then walks
 * home, the history grid, the pager viewer and the grid's manage mode. It checks newest-first
 * order, that records without files are dropped, and single versus multiple shares. It also checks
 * deleting from the viewer, whose result code makes the list reload, and deleting every selected
 * record with its files until the empty view shows.
 */
package com.obvazo.cdm.ahjvo;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import com.obvazo.cdm.ahjvo.widget.picker.PicturePreviewPageView;

import app.common.ShotRecordStore;
import host.media.MediaStoreProvider;

import static com.obvazo.cdm.ahjvo.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void historyListDeleteShareAndLook() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File app = new File(Environment.getExternalStorageDirectory(), "滚动截屏");
        File crop = new File(app, "Crop");
        ShotRecordStore store = ShotRecordStore.getInstance();
        File a = image(new File(app, "a_0.jpeg"), 60, 90);
        store.addRecord("a_0.jpeg", 0);
        // The sleeps keep the records' times apart, so each addition is strictly newer and the
        // list order is fixed as g, b, a.
        Thread.sleep(5);
        File b = image(new File(app, "b_1.jpeg"), 60, 90);
        store.addRecord("b_1.jpeg", 1);
        Thread.sleep(5);
        File g = image(new File(app, "g_2.png"), 60, 90);
        File s0 = image(new File(crop, "g_2_size_0.png"), 60, 90), s1 = image(new File(crop, "g_2_size_1.png"), 60, 90);
        store.addRecord("g_2.png", "g_2_size_0.png,g_2_size_1.png", 2);
        // the four newest records' files are gone: home drops them all (not every other one on each pass)
        Thread.sleep(5);
        for (int i = 0; i < 4; i++) store.addRecord("gone" + i + "_0.jpeg", 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        tap(main.findViewById(R.id.tv_history));
        Intent toList = next(main, PictureListActivity.class);
        PictureListActivity list = Robolectric.buildActivity(PictureListActivity.class, toList).setup().get();
        idle(100);
        // Only the three records with files are counted, and the title shows that count in
        // brackets.
        assertEquals("制作记录(3)", list.tv_title.getText().toString());
        assertEquals(3, ((GridLayoutManager) list.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(3, list.recyclerView.getAdapter().getItemCount());
        assertEquals("[g_2.png, b_1.jpeg, a_0.jpeg]", urls(list.pictures));

        // open the newest (grid cut) record: pager, its slices, share, then delete another page
        tap(cell(list, 0));
        Intent toLook = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(PictureLookActivity.class.getName(), toLook.getComponent().getClassName());
        PictureLookActivity look = Robolectric.buildActivity(PictureLookActivity.class, toLook).setup().get();
        idle(100);
        assertEquals("1/3", look.tv_title.getText().toString());
        assertEquals(3, look.viewPager.getAdapter().getCount());
        // The view tagged 0 is the first page, the grid cut; tapping its image opens its two
        // slices.
        tap(((PicturePreviewPageView) look.viewPager.findViewWithTag(0)).getOriginImageView());
        Intent toSlices = next(look, PictureLookItemActivity.class);
        PictureLookItemActivity slices = Robolectric.buildActivity(PictureLookItemActivity.class, toSlices).setup().get();
        idle(100);
        assertEquals("1/2", slices.tv_page.getText().toString());
        assertEquals(2, slices.viewPager.getAdapter().getCount());

        tap(look.findViewById(R.id.tv_share));
        // A grid cut is shared as a multiple send of its two slices.
        assertEquals(2, shared(look, Intent.ACTION_SEND_MULTIPLE).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        look.viewPager.setCurrentItem(1);
        idle(100);
        assertEquals("2/3", look.tv_title.getText().toString());
        tap(look.findViewById(R.id.tv_share));
        assertEquals("b_1.jpeg", ((Uri) shared(look, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        // Deleting page 2 (b_1) removes its file and record, and the pager then reads 2/2 with a_0
        // in its place.
        tap(look.findViewById(R.id.tv_del));
        assertEquals("确定删除这张图片？", ((TextView) look.findViewById(R.id.tv_number)).getText().toString());
        tap(look.findViewById(R.id.tv_ok));
        idle(1000);
        assertFalse(b.exists());
        assertEquals("[g_2.png, a_0.jpeg]", urls(store.getRecords()));
        assertEquals("2/2", look.tv_title.getText().toString());
        // Result code 1 reports a deletion; passing it back makes the list reload to two items and
        // still hold a single item decoration.
        assertEquals(1, shadowOf(look).getResultCode());
        shadowOf(list).receiveResult(toLook, 1, null);
        idle(100);
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        assertEquals(1, list.recyclerView.getItemDecorationCount());

        // manage: select, share one or many, delete
        tap(list.tv_save);
        assertEquals("取消", list.tv_save.getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_bottom).getVisibility());
        tap(list.findViewById(R.id.tv_del));
        assertEquals("请选择要删除的图片", toast());
        // Selecting a_0 alone shares it with ACTION_SEND; adding g_2 gives three streams, a_0 plus
        // g_2's two slices.
        tap(cell(list, 1));
        assertEquals("制作记录(1/2)", list.tv_title.getText().toString());
        tap(list.findViewById(R.id.tv_share));
        assertEquals("a_0.jpeg", ((Uri) shared(list, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        tap(cell(list, 0));
        tap(list.findViewById(R.id.tv_share));
        assertEquals(3, shared(list, Intent.ACTION_SEND_MULTIPLE).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        tap(list.findViewById(R.id.tv_del));
        tap(list.findViewById(R.id.tv_ok));
        idle(1000);
        // The confirm dialog is gone, both records and every file including g_2's slices are
        // removed, and with nothing left the empty view shows and the manage button hides.
        assertNull(list.findViewById(R.id.tv_ok));
        assertTrue(store.getRecords().isEmpty());
        assertFalse(a.exists() || g.exists() || s0.exists() || s1.exists());
        assertEquals(View.VISIBLE, list.ll_null.getVisibility());
        assertEquals(View.GONE, list.tv_save.getVisibility());
    }

    /**
     * Holder views exist only for laid-out positions; the idles after each change keep the grid's
     * cells laid out.
     */
    private static View cell(PictureListActivity list, int position) {
        return list.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }
}
