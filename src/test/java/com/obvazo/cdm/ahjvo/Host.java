/*
 * Static helpers shared by the Robolectric tests. They advance the main looper by fixed amounts of
 * virtual time, tap views past the app's click throttle, poll for work done on real background
 * threads, and read the latest toast and started intents. They also find home banner pages and
 * picker badges and write test images. Most helpers idle the looper after acting, so callers see
 * the effects of posted work without idling themselves.
 */
package com.obvazo.cdm.ahjvo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvazo.cdm.ahjvo.widget.picker.CheckBox;
import com.obvazo.cdm.ahjvo.widget.picker.SquareRelativeLayout;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.base.fragment.BaseReceiverFragment;
import app.home.model.PhotoRealmBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the tests share. */
final class Host {

    /**
     * Runs the main-looper tasks due within ms of virtual time and moves the clock on by ms; 0
     * runs only what is due now.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A user's tap. isFastClick's 500 ms window reads the real clock: open it first. */
    static void tap(View view) {
        // Zeroing the shared lastClickTime lets each tap count even when taps follow within 500
        // ms; performClick must report that a listener handled it.
        BaseReceiverFragment.lastClickTime = 0;
        assertTrue(view.performClick());
        idle(100);
    }

    /** Background loaders run on real threads: let them and the main looper run until done. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times, each pass 20 ms of looper time and 10 ms of real time, so a
        // condition never met fails after about 10 s instead of hanging.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 1000);
            idle(20);
            Thread.sleep(10);
        }
    }

    /** The latest toast's text; blankj's ToastUtils shows it in a view of its own. */
    static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        // A toast with its own view holds the text in android.R.id.message; a plain one is read
        // from its text.
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(android.R.id.message)).getText().toString();
    }

    /** The next screen started from an activity, which must be the given one. */
    static Intent next(Activity from, Class<?> screen) {
        // The intent is taken off the started queue, so each call returns the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The image share sent through the chooser, with its action. */
    static Intent shared(Activity from, String action) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, share.getAction());
        assertEquals("image/*", share.getType());
        return share;
    }

    /** The home banner page that shows the card with this id (R.id.sl_first, sl_second, sl_third). */
    static View banner(MainActivity main, int id) {
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are told apart by which card is visible in them; every child must contain the
            // id, or findViewById gives null and this throws.
            if (pager.getChildAt(i).findViewById(id).getVisibility() == View.VISIBLE) return pager.getChildAt(i);
        }
        throw new AssertionError("no banner page " + id);
    }

    /** A picker cell's selection number; the cell must be checked. */
    static String badge(SquareRelativeLayout cell) {
        return badge(cell.checkBox);
    }

    /** A checked badge's number, once its circle is seen drawn at the view's size and its number at the screen's density. */
    static String badge(CheckBox box) {
        assertTrue(box.isChecked());
        // The badge bitmap must match the content area, view size less padding, and the text size
        // must be 15 times the density within 1 px, e.g. 30 px at density 2.
        assertEquals(box.getWidth() - box.getPaddingLeft() - box.getPaddingRight(), box.bitmap.getWidth());
        assertEquals(box.getHeight() - box.getPaddingTop() - box.getPaddingBottom(), box.bitmap.getHeight());
        assertEquals(15 * box.getResources().getDisplayMetrics().density, box.textLayout.getPaint().getTextSize(), 1);
        return box.textLayout.getText().toString();
    }

    /**
     * The records' url fields in order as one string, such as [a.jpeg, b.jpeg], for single-line
     * comparisons.
     */
    static String urls(List<PhotoRealmBean> beans) {
        List<String> urls = new ArrayList<>();
        for (PhotoRealmBean bean : beans) urls.add(bean.realmGet$url());
        return urls.toString();
    }

    /** Writes a w x h image file: PNG for a .png name, else JPEG. */
    static File image(File file, int w, int h) throws IOException {
        // Missing parent folders are made first; the blank ARGB_8888 bitmap is written at quality
        // 90, which PNG ignores.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                    .compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
