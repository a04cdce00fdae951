/*
 * Checks ShotRecordStore, the singleton that lists saved shots newest first and deletes records
 * together with their files. Records are stamped with the real clock, so tick() sleeps between
 * adds to keep the order strict. Main files sit in the app's folder under external storage. Slices
 * of type-2 records sit in its Crop subfolder, named by the comma-separated list passed to
 * addRecord. The second test reruns the application's onCreate to show records persist, and that
 * clearRecords empties the store both before and after.
 */
package com.obvazo.cdm.ahjvo;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import app.common.ShotRecordStore;
import app.home.model.PhotoRealmBean;

import static com.obvazo.cdm.ahjvo.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShotRecordStoreTest {

    @Test
    public void newestFirstAndDeletesRemoveTheRecordsFileAndOnlyItsSlices() throws Exception {
        ShotRecordStore store = ShotRecordStore.getInstance();
        File app = new File(Environment.getExternalStorageDirectory(), "滚动截屏");
        File crop = new File(app, "Crop");
        // Added both oldest and newest below, showing a repeated url makes a separate record.
        File web = file(app, "w_0.jpeg");
        store.addRecord("w_0.jpeg", 0);
        tick();
        File g = file(app, "g_2.png"), g0 = file(crop, "g_2_size_0.png"), g1 = file(crop, "g_2_size_1.png");
        store.addRecord("g_2.png", "g_2_size_0.png,g_2_size_1.png", 2);
        tick();
        File h = file(app, "h_2.png"), h0 = file(crop, "h_2_size_0.png");
        store.addRecord("h_2.png", "h_2_size_0.png", 2);
        tick();
        store.addRecord("w_0.jpeg", 0);
        tick();
        assertEquals("[w_0.jpeg, h_2.png, g_2.png, w_0.jpeg]", urls(store.getRecords()));

        // Only g's main file and the two slices listed in its record go; h's slice and the web
        // file stay.
        store.deleteByUrl("g_2.png");
        assertFalse(g.exists() || g0.exists() || g1.exists());
        assertTrue(h.exists() && h0.exists() && web.exists());
        assertEquals("[w_0.jpeg, h_2.png, w_0.jpeg]", urls(store.getRecords()));

        // Both w_0.jpeg records go along with their file; an unknown url changes nothing and does
        // not throw.
        store.deleteByUrl("w_0.jpeg");
        store.deleteByUrl("gone.png");
        assertFalse(web.exists());
        assertTrue(h0.exists());
        assertEquals("[h_2.png]", urls(store.getRecords()));

        // Deleting by id also removes the main file and its slice.
        store.deleteById(store.getRecords().get(0).getId());
        assertFalse(h.exists() || h0.exists());
        assertTrue(store.getRecords().isEmpty());
    }

    @Test
    public void recordsSurviveARestartUntilCleared() throws Exception {
        ShotRecordStore store = ShotRecordStore.getInstance();
        store.addRecord("a_0.jpeg", 0);
        tick();
        store.addRecord("b_2.png", "b_2_size_0.png,b_2_size_1.png", 2);
        tick();
        store.addRecord("c_1.jpeg", 1);
        tick();
        // Index 2 of the newest-first list is the oldest record, a_0.jpeg, which deleteByIds
        // removes after the restart.
        String id = store.getRecords().get(2).getId();

        restart();
        List<PhotoRealmBean> records = store.getRecords();
        assertEquals("[c_1.jpeg, b_2.png, a_0.jpeg]", urls(records));
        assertEquals("b_2_size_0.png,b_2_size_1.png", records.get(1).realmGet$urls());
        assertEquals(2, records.get(1).realmGet$createType());
        assertEquals(1, records.get(0).realmGet$createType());
        store.deleteByIds(java.util.Collections.singletonList(id));
        assertEquals("[c_1.jpeg, b_2.png]", urls(store.getRecords()));

        store.clearRecords();
        assertTrue(store.getRecords().isEmpty());
        restart();
        store.clearRecords();
        assertTrue(store.getRecords().isEmpty());
        store.addRecord("d_0.jpeg", 0);
        assertEquals("[d_0.jpeg]", urls(store.getRecords()));
    }

    private static void restart() {
        // Runs the application's start code again in the same process, so the records read
        // afterwards must come back from storage.
        RuntimeEnvironment.getApplication().onCreate();
    }

    private static void tick() throws InterruptedException {
        Thread.sleep(5); // the store stamps records with the real clock
    }

    private static File file(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        return file;
    }
}
