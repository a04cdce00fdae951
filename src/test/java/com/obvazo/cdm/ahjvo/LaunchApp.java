/*
 * Launches the app the way a home screen would, under Robolectric, and reports what its first
 * screen shows. The Host runner's static block picks native graphics before the runner starts. The
 * test then registers the media provider under the "media" authority and builds the launcher
 * activity from the package's launch intent. It drains the main looper and walks the decor view to
 * print its visible texts. Only in native mode does it also render the view to a PNG. Nothing is
 * asserted, so it passes whenever launching does not throw.
 */
package com.obvazo.cdm.ahjvo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import host.media.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: "mvn -B test -Dtest=LaunchApp". Does the host's part only: registers the media-store
 * stand-in (a phone's gallery), starts the app's launcher activity, lets the main looper run, prints
 * the screen shown and, where Robolectric's native graphics load (x86 Linux), writes
 * target/screenshots/launch.png. It clicks nothing and is not part of the normal test run.
 */
@RunWith(LaunchApp.Host.class)
public class LaunchApp {

    /** Asks for native graphics where Robolectric ships them (x86_64 Linux only). */
    public static class Host extends RobolectricTestRunner {
        static {
            // The property is set in a static initializer so it is in place before the
            // RobolectricTestRunner constructor reads its configuration; on other architectures it
            // stays unset and the screenshot step below is skipped.
            String arch = System.getProperty("os.arch");
            if ("amd64".equals(arch) || "x86_64".equals(arch)) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Host(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    @Test
    public void launch() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The launcher activity is not hard-coded: it is read from the manifest's launch intent
        // and loaded by class name, so changing the launcher entry changes what runs here; with no
        // launcher entry the intent is null and the next line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() drives create, start, resume and visible; idling the main looper afterwards runs
        // messages posted during those callbacks before the screen is read.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        printTexts(root);
        // Keyed on the same system property Host sets, so the screenshot follows the architecture
        // check.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            // Uses the decor view's laid-out size; a zero width or height would make createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/launch.png");
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        }
    }

    /**
     * Depth-first walk printing each non-empty TextView in tree order; a view that is INVISIBLE or
     * GONE is skipped with its whole subtree, since its children are never visited.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
