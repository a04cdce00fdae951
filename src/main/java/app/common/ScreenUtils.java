/*
 * Caches display values in static fields for app-wide use. init must run first: dpToPx reads
 * density, which defaults to 1, and screenSize and displayMetrics stay zeroed until
 * adjustDisplayMetrics fills them. It also offers a main-thread Handler for posting work from any
 * thread.
 */
package app.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

    public static float density = 1;

    public static Point screenSize = new Point();

    public static DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Bound to the main Looper when the class loads, so posted runnables execute on the UI thread.
     */
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 状态栏高度
     */
    public static int statusBarHeight = 0;

    /**
     * Converts dp to pixels
     */
    public static int dpToPx(float dp) {
        if (dp == 0) {
            return 0;
        }
        // Rounds up, so a fraction of a pixel becomes a whole one: density 2.75 and 1 dp gives
        // ceil(2.75) = 3.
        return (int) Math.ceil(density * dp);
    }

    /**
     * Init our class
     */
    public static void init(final Context context) {
        density = context.getResources().getDisplayMetrics().density;
        adjustDisplayMetrics(context);
        statusBarHeight = getStatusBarHeight();
    }

    /**
     * 如果后边高度小于宽度，就交换一下
     */
    public static void adjustDisplayMetrics(final Context context) {
        // If reading the display throws, the error is logged and the previous values stay in
        // place.
        try {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                Display display = manager.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(displayMetrics);
                    display.getSize(screenSize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (displayMetrics != null) {
            int displayH = displayMetrics.heightPixels;
            int displayW = displayMetrics.widthPixels;
            // Forces portrait order (height ≥ width): a landscape 2400×1080 is stored as height
            // 2400, width 1080.
            if (displayH < displayW) {
                displayMetrics.heightPixels = displayW;
                displayMetrics.widthPixels = displayH;
            }
        }

        if (null != screenSize) {
            int displayH = screenSize.y;
            int displayW = screenSize.x;
            if (displayH < displayW) {
                screenSize.y = displayW;
                screenSize.x = displayH;
            }
        }
    }

    /**
     * 获取系统状态栏高度
     *
     * @return 状态栏高度
     */
    public static int getStatusBarHeight() {
        // Reads the platform's own status_bar_height dimension in pixels, without using the
        // context passed to init.
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        return Resources.getSystem().getDimensionPixelSize(resourceId);
    }

    /**
     * 获取系统当前sdk版本
     */
    public static int getSdkVersion() {
        int sdkVersion = 0;
        try {
            sdkVersion = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdkVersion;
    }

    public static void post(final Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static void postDelayed(final Runnable runnable, long delay) {
        // A zero delay uses post(); every other value goes to postDelayed.
        if (delay == 0) {
            mainHandler.post(runnable);
        } else {
            mainHandler.postDelayed(runnable, delay);
        }
    }
}
