/*
 * Covers web capture from URL entry to the saved image. The entry screen offers the clipboard URL,
 * builds input from tag chips, rejects bad URLs and keeps a history. The web screen captures
 * either the visible page or a tall page joined frame by frame, then passes the bitmap to the crop
 * screen, which saves it and opens the viewer. TallPage shadows WebView's content height and scale
 * so that scrolling capture covers a known page. Each test builds its screens from intents the
 * previous screen started.
 */
package com.obvazo.cdm.ahjvo;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.ShotRecordStore;
import app.home.model.PhotoRealmBean;
import app.picker.binder.BitmapBinder;

import static com.obvazo.cdm.ahjvo.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebCaptureTest {

    /**
     * Clicks the cl_tag container of the chip whose tv_tag text equals the label, and throws if no
     * chip matches.
     */
    private static void tapTag(ContentScreenshotsActivity a, String tag) {
        ViewGroup tags = a.fbl_tag;
        for (int i = 0; i < tags.getChildCount(); i++) {
            View item = tags.getChildAt(i);
            if (tag.contentEquals(((TextView) item.findViewById(R.id.tv_tag)).getText())) {
                item.findViewById(R.id.cl_tag).performClick();
                return;
            }
        }
        throw new AssertionError("no tag " + tag);
    }

    @Before
    public void clearPreferences() {
        // SPUtils keeps its preferences in a static cache that outlives each test's application
        SPUtils.getInstance().clear();
    }

    /**
     * Returns the history chips' texts in display order, first chip first.
     */
    private static List<String> history(ContentScreenshotsActivity a) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < a.fbl_history.getChildCount(); i++) {
            urls.add(((TextView) a.fbl_history.getChildAt(i).findViewById(R.id.tv_tag)).getText().toString());
        }
        return urls;
    }

    @Test
    public void webPageCapturedCroppedAndSaved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The clip is set before any screen is built, so the entry screen can offer it.
        String clip = "https://m.example.com/page";
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("url", clip));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        tap(banner(main, R.id.sl_first));
        Intent toContent = next(main, ContentScreenshotsActivity.class);

        ContentScreenshotsActivity content = Robolectric.buildActivity(ContentScreenshotsActivity.class, toContent).setup().get();
        idle(600);
        // After 600 ms of idling the offer shows the clip text, and tv_paste copies it into the
        // field.
        assertEquals(clip, ((TextView) content.findViewById(R.id.tv_update_tip_desc)).getText().toString());
        tap(content.findViewById(R.id.tv_paste));
        assertEquals(clip, content.editText.getText().toString());
        // Closing the offer removes its views from the layout after idling, so lookups for them
        // give null.
        tap(content.findViewById(R.id.iv_data_error_close));
        idle(1200);
        assertNull(content.findViewById(R.id.tv_paste));
        tap(content.clearBtn);
        assertEquals(View.GONE, content.clearBtn.getVisibility());
        tap(content.pasteBtn);
        assertEquals(clip, content.editText.getText().toString());

        tap(content.clearBtn);
        tapTag(content, "https://");
        tap(content.findViewById(R.id.tv_open));
        assertEquals(content.getString(R.string.toast_into_url), toast());
        assertNull(shadowOf(content).getNextStartedActivity());
        assertEquals(View.GONE, content.ll_history.getVisibility());

        tap(content.clearBtn);
        tapTag(content, "www.");
        content.editText.getText().append("example");
        tapTag(content, ".com");
        tap(content.findViewById(R.id.tv_open));
        Intent toWeb = next(content, ScreenshotsWebActivity.class);
        assertEquals("www.example.com", toWeb.getStringExtra("urlstr"));
        assertEquals(View.VISIBLE, content.ll_history.getVisibility());
        assertEquals("www.example.com", ((TextView) content.fbl_history.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());
        tap(content.findViewById(R.id.img_history_clear));
        assertEquals(View.GONE, content.ll_history.getVisibility());
        assertEquals(0, content.fbl_history.getChildCount());

        ScreenshotsWebActivity web = Robolectric.buildActivity(ScreenshotsWebActivity.class, toWeb).setup().get();
        idle(0);
        WebView page = web.findViewById(R.id.web_view);
        assertEquals("http://www.example.com", shadowOf(page).getLastLoadedUrl());
        // The first capture shows a notice first, and the capture proceeds only after tvKnow is
        // tapped.
        tap(web.findViewById(R.id.tv_web_capture));
        assertTrue(((TextView) web.findViewById(R.id.tvContent)).getText().toString().contains("网页"));
        tap(web.findViewById(R.id.tvKnow));
        idle(1200);
        Intent toCrop = next(web, CropActivity.class);
        // The bitmap reaches CropActivity as a binder extra under "bitmap", not as a parcelled
        // image.
        BitmapBinder binder = (BitmapBinder) toCrop.getExtras().getBinder("bitmap");
        View topBar = (View) web.findViewById(R.id.back_icon).getParent();
        // The page area runs from the top bar's bottom to the bottom bar's top, and its width is
        // the top bar's width less 8 dp. A page no taller than that area gives a bitmap of exactly
        // this size.
        int pageWidth = topBar.getWidth() - Math.round(8 * web.getResources().getDisplayMetrics().density);
        int pageHeight = web.findViewById(R.id.fl_web_bottom).getTop() - topBar.getBottom();
        assertEquals(pageWidth, binder.getBitmap().getWidth());
        assertEquals(pageHeight, binder.getBitmap().getHeight());
        // The second capture skips the notice and starts the crop screen again.
        tap(web.findViewById(R.id.tv_web_capture));
        assertNull(web.findViewById(R.id.tvContent));
        idle(1200);
        next(web, CropActivity.class);

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, toCrop).setup().get();
        idle(300);
        // the folder can't be made: nothing is saved, the screen still shows the page, and the next save goes through
        File folder = new File(Environment.getExternalStorageDirectory(), "滚动截屏");
        assertTrue(folder.createNewFile());
        tap(crop.tv_save);
        tap(crop.findViewById(R.id.tvKnow));
        // The save asks for storage with request code 100. The test grants the permissions and
        // calls onRequestPermissionsResult itself, so the save resumes.
        assertEquals(100, shadowOf(crop).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        crop.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(crop.getString(R.string.save_tip), toast());
        idle(200);
        assertEquals(crop.getString(R.string.toast_save_fail), toast());
        // The shown bitmap is still usable after the failed save, so the retry saves the same
        // image.
        assertFalse(((BitmapDrawable) crop.img_below.getDrawable()).getBitmap().isRecycled());
        assertTrue(folder.delete());
        // The permission is already granted now, so the save starts at once.
        tap(crop.tv_save);
        assertEquals(crop.getString(R.string.save_tip), toast());
        idle(200);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "滚动截屏").listFiles();
        // Exactly one file is written, named with a "_0.jpeg" ending and sized to the page area.
        // Its record stores the bare file name with createType 0.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith("_0.jpeg"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), size);
        assertEquals(pageWidth, size.outWidth);
        assertEquals(pageHeight, size.outHeight);
        PhotoRealmBean record = ShotRecordStore.getInstance().getRecords().get(0);
        assertEquals(saved[0].getName(), record.realmGet$url());
        assertEquals(0, record.realmGet$createType());

        Intent toLook = next(crop, PictureLookActivity.class);
        assertTrue(toLook.getStringExtra("DATA").contains(saved[0].getName()));
        // The counter reads 1 before the viewer opens and 0 once it has.
        assertEquals(1, SPUtils.getInstance().getInt("rewardCount", 0));
        Robolectric.buildActivity(PictureLookActivity.class, toLook).setup();
        idle(300);
        assertEquals(0, SPUtils.getInstance().getInt("rewardCount", 0));
    }

    /** The host's web engine, rendering a page 1400 CSS px tall at scale 2, as an xhdpi phone would. */
    @Implements(WebView.class)
    public static class TallPage extends ShadowWebView {
        /**
         * 1400 CSS px at scale 2 gives a page 2800 device px tall, the c of the test below.
         */
        @Implementation
        protected int getContentHeight() {
            return 1400;
        }

        @Implementation
        protected float getScale() {
            return 2f;
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi", shadows = TallPage.class)
    public void tallPageIsJoinedFromFramesWithoutGapOrOverlap() {
        // With this flag already set, the single capture tap below goes straight to capturing,
        // without a notice to dismiss.
        SPUtils.getInstance().put("permission1", true);
        ScreenshotsWebActivity web = Robolectric.buildActivity(ScreenshotsWebActivity.class, new Intent().putExtra("urlstr", "www.a.com")).setup().get();
        idle(0);
        tap(web.findViewById(R.id.tv_web_capture));
        List<Integer> scrolls = new ArrayList<>(), covered = new ArrayList<>();
        // The first frame waits 1050 ms and each later one 300 ms. The loop records scrollY before
        // each wait and coveredY after it, and stops once longBitmap is cleared, or after nine
        // frames at most.
        for (long step = 1050; web.longBitmap != null && scrolls.size() < 9; step = 300) {
            scrolls.add(web.webView.getScrollY());
            idle(step);
            covered.add(web.coveredY);
        }
        // v = page area (1272): frame 0 keeps v-200 rows, the middle one v-400 scrolled to coveredY-200, the last the rest
        int v = web.findViewById(R.id.fl_web_bottom).getTop() - ((View) web.findViewById(R.id.back_icon).getParent()).getBottom(), c = 1400 * 2;
        // With v = 1272 and c = 2800, the scrolls are 0, 872 and 1528, and the covered values are
        // 1072, 1944 and 2800. The frames add 1072 + 872 + 856 = 2800 rows, so the joined height
        // equals c with no gap or overlap.
        assertEquals(Arrays.asList(0, v - 400, c - v), scrolls);
        assertEquals(Arrays.asList(v - 200, 2 * v - 600, c), covered);
        Bitmap joined = ((BitmapBinder) next(web, CropActivity.class).getExtras().getBinder("bitmap")).getBitmap();
        // The joined width is the 720 px screen less the 16 px margin.
        assertEquals(720 - 16, joined.getWidth());
        assertEquals(c, joined.getHeight());
    }

    @Test
    public void urlRulesHistoryAndClipboardOffer() {
        ContentScreenshotsActivity a = Robolectric.buildActivity(ContentScreenshotsActivity.class).setup().get();
        idle(600);
        // The clipboard is empty here, so the paste button stays hidden.
        assertEquals(View.GONE, a.pasteBtn.getVisibility());
        // The bad inputs are empty, a leading space, an inner space and no dot. Each one shows
        // exactly one toast and starts nothing.
        for (String bad : new String[]{"", " www.a.com", "www.a.com b", "hello"}) {
            int shown = ShadowToast.shownToastCount();
            a.editText.setText(bad);
            tap(a.findViewById(R.id.tv_open));
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertEquals(a.getString(R.string.toast_into_url), toast());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        for (String good : new String[]{"www.a.com", "https://b.cn/x?y=1", "www.a.com"}) {
            a.editText.setText(good);
            tap(a.findViewById(R.id.tv_open));
            assertEquals(good, shadowOf(a).getNextStartedActivity().getStringExtra("urlstr"));
        }
        assertEquals(Arrays.asList("www.a.com", "https://b.cn/x?y=1"), history(a));

        // A fresh screen offers the new clip while keeping the history, since preferences are
        // cleared only before each test.
        Context app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("url", "http://c.com"));
        ContentScreenshotsActivity again = Robolectric.buildActivity(ContentScreenshotsActivity.class).setup().get();
        idle(600);
        assertEquals("http://c.com", ((TextView) again.findViewById(R.id.tv_update_tip_desc)).getText().toString());
        assertEquals(Arrays.asList("www.a.com", "https://b.cn/x?y=1"), history(again));
        // Tapping a history chip opens its URL and moves it to the front.
        tap(again.fbl_history.getChildAt(1).findViewById(R.id.cl_tag));
        assertEquals("https://b.cn/x?y=1", shadowOf(again).getNextStartedActivity().getStringExtra("urlstr"));
        assertEquals(Arrays.asList("https://b.cn/x?y=1", "www.a.com"), history(again));

        ContentScreenshotsActivity third = Robolectric.buildActivity(ContentScreenshotsActivity.class).setup().get();
        idle(600);
        // The same clip is not offered a second time, yet the paste button shows because the
        // clipboard still holds text.
        assertNull(third.findViewById(R.id.tv_update_tip_desc));
        assertEquals(View.VISIBLE, third.pasteBtn.getVisibility());
    }
}
