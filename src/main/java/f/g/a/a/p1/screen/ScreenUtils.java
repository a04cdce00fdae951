/*
 * Caches two display metrics in static fields: the resources' metrics and the real size of the
 * whole default display. loadMetrics fills both. ensureMetrics loads them only while the real
 * metrics are missing, so callers can use the cached values afterward.
 */
package f.g.a.a.p1.screen;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenUtils {

    /** 显示信息 */
    public static DisplayMetrics displayMetrics;

    /** 显示信息 */
    public static DisplayMetrics realMetrics;

    /** 加载窗体信息 */
    @SuppressWarnings("deprecation")
    public static void loadMetrics(Context context) {

        //  使用正确的上下文获取显示信息
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        //  保存显示信息
        setDisplayMetrics(metrics);

        //  保存显示信息
        DisplayMetrics real = new DisplayMetrics();
        // The copy keeps density and the other fields, since the older path below overwrites only
        // width and height.
        real.setTo(metrics);

        //  获取相关的管理器
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A missing window manager stops loading with an AssertionError.
        if (manager == null){
            throw new AssertionError();
        }

        //  保存显示数据
        Display display = manager.getDefaultDisplay();
        // From API 17 the display reports its real size directly. Older versions reach raw width
        // and height through reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(real);
        } else {
            //  低版本通过反射获取真实尺寸
            try {
                Method getRawH = Display.class.getMethod("getRawHeight");
                Method getRawW = Display.class.getMethod("getRawWidth");

                real.widthPixels = (Integer) getRawW.invoke(display);
                real.heightPixels = (Integer) getRawH.invoke(display);
            } catch (InvocationTargetException e) {
                // Any reflection failure is rethrown unchecked, and the real metrics then stay
                // unset.
                throw new RuntimeException(
                        "Error getting real dimensions for API level < 17", e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(
                        "Error getting real dimensions for API level < 17", e);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(
                        "Error getting real dimensions for API level < 17", e);
            }
        }

        //  保存显示数据
        setRealMetrics(real);
    }

    /** 保存当前显示信息 */
    public static void setDisplayMetrics(DisplayMetrics value) {
        displayMetrics = value;
    }

    /** 确保有显示信息，没有即再加载一次 */
    public static void ensureMetrics(Context context) {
        // Only the real metrics are checked; a full load sets the display metrics earlier in the
        // same call.
        if (getRealMetrics() != null) {
            return;
        }
        loadMetrics(context);
    }

    /** 获取当前的显示信息 */
    @Deprecated public static DisplayMetrics getDisplayMetrics() {
        // This returns null until loadMetrics or setDisplayMetrics has run.
        return displayMetrics;
    }

    /** 保存当前显示信息 */
    public static void setRealMetrics(DisplayMetrics value) {
        realMetrics = value;
    }

    /** 获取当前的真实显示信息 */
    public static DisplayMetrics getRealMetrics() {
        return realMetrics;
    }

}
