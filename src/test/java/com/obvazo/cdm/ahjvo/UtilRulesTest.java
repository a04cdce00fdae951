/*
 * Checks three helpers on their own: the clipboard URL reader, the share helper that turns saved
 * records into SEND or SEND_MULTIPLE intents, and the download manager's URL-keyed registry of
 * cancellable tasks. Each test builds its own inputs and observes only the helpers' return values
 * and the intents they start.
 */
package com.obvazo.cdm.ahjvo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.ClipboardUtils;
import app.common.FileUtils;
import app.common.ShareUtils;
import app.download.CancelResult;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.home.model.PhotoRealmBean;
import host.media.MediaStoreProvider;

import static com.obvazo.cdm.ahjvo.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void clipboardCountsOnlyTextWithHttp() {
        Context context = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty clipboard gives the empty string, not null.
        assertEquals("", ClipboardUtils.getClipboardUrl(context));
        String[][] cases = {{"https://m.example.com/a?b=1", "https://m.example.com/a?b=1"},
                {"look: http://example.cn/x", "look: http://example.cn/x"},
                {"ftp://example.com/file", ""}, {"just some words", ""}};
        for (String[] c : cases) {
            clipboard.setPrimaryClip(ClipData.newPlainText("t", c[0]));
            // The input is the assertion message, so a failing case names itself.
            assertEquals(c[0], c[1], ClipboardUtils.getClipboardUrl(context));
        }
        // A URI clip gives "" even though its URI text contains "http".
        clipboard.setPrimaryClip(ClipData.newRawUri("u", Uri.parse("content://x/http")));
        assertEquals("", ClipboardUtils.getClipboardUrl(context));
    }

    @Test
    public void shareSendsOneFileAloneAndSeveralTogether() throws Exception {
        // The provider backs the content URIs that the share intents carry and that are queried
        // below.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        image(new File(FileUtils.getAppPath("long.jpg")), 4, 4);
        image(new File(FileUtils.getAppPath("grid.png")), 4, 4);
        image(new File(FileUtils.getCropPath("grid_0.png")), 4, 4);
        image(new File(FileUtils.getCropPath("grid_1.png")), 4, 4);
        // grid lists three slices, but only two of them exist, and it has type 2. gone's file was
        // never written.
        PhotoRealmBean one = record("long.jpg", null, 0);
        PhotoRealmBean grid = record("grid.png", "grid_0.png,grid_1.png,grid_2.png", 2);
        PhotoRealmBean gone = record("gone.jpg", null, 1);

        // A single ordinary record is shared with ACTION_SEND and one stream.
        ShareUtils.shareFiles(activity, Arrays.asList(one));
        Intent send = shared(activity, Intent.ACTION_SEND);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("long.jpg"));

        // A type-2 record shares its slices rather than grid.png, and only the two existing ones.
        ShareUtils.shareFiles(activity, Arrays.asList(grid));
        Intent slices = shared(activity, Intent.ACTION_SEND_MULTIPLE);
        assertEquals(2, slices.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // In a mixed list the files keep list order, gone is dropped for lack of a file, and grid
        // adds its two slices. The names are recovered by querying each URI's _data column.
        ShareUtils.shareFiles(activity, Arrays.asList(one, gone, grid));
        Intent many = shared(activity, Intent.ACTION_SEND_MULTIPLE);
        List<Uri> uris = many.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            android.database.Cursor c = activity.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            c.moveToFirst();
            paths.add(new File(c.getString(0)).getName());
            c.close();
        }
        assertEquals(Arrays.asList("long.jpg", "grid_0.png", "grid_1.png"), paths);

        // shareItem makes the same choice between SEND_MULTIPLE and SEND for a single record.
        ShareUtils.shareItem(activity, grid);
        shared(activity, Intent.ACTION_SEND_MULTIPLE);
        ShareUtils.shareItem(activity, one);
        shared(activity, Intent.ACTION_SEND);
    }

    @Test
    public void downloadManagerCancelsTheTaskRegisteredForTheUrl() {
        DownloadManager manager = DownloadManager.getInstance();
        String url = "https://example.com/a.apk";
        List<String> cancelled = new ArrayList<>();
        CancelResult result = new CancelResult();
        DownloadTask first = () -> { cancelled.add("first"); return null; };
        DownloadTask second = () -> { cancelled.add("second"); return result; };
        assertFalse(manager.isDownloading(url));
        assertFalse(manager.isDownloading(""));
        // Cancelling a URL that has no task gives null.
        assertNull(manager.cancel(url));

        // A second registration for the same URL replaces the first, so cancel runs only second
        // and returns its own CancelResult. The null-URL registration is not reached by any cancel
        // here.
        manager.register(url, first);
        manager.register(url, second);
        manager.register(null, first);
        assertTrue(manager.isDownloading(url));
        assertFalse(manager.isDownloading("https://example.com/b.apk"));
        assertSame(result, manager.cancel(url));
        assertNull(manager.cancel("https://example.com/b.apk"));
        assertEquals(Arrays.asList("second"), cancelled);

        // After unregister, the URL reads idle and cancel gives null without running any task, so
        // the list stays at one entry.
        manager.unregister(url);
        assertFalse(manager.isDownloading(url));
        assertNull(manager.cancel(url));
        assertEquals(1, cancelled.size());
    }

    /**
     * Builds an unmanaged bean through the realm accessors, where urls is a comma-separated list
     * of slice names.
     */
    private static PhotoRealmBean record(String url, String urls, int type) {
        PhotoRealmBean bean = new PhotoRealmBean();
        bean.realmSet$url(url);
        bean.realmSet$urls(urls);
        bean.realmSet$createType(type);
        return bean;
    }
}
