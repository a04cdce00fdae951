/*
 * Converts dp to pixels using the metrics cached in ScreenUtils, which must be loaded first.
 */
package f.g.a.a.p1.screen;

import android.util.TypedValue;

public class DensityUtils {

  /**
   * TypedValue.COMPLEX_UNIT_DIP = 1
   */
  public static float dpToPx(float dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ScreenUtils.getDisplayMetrics());
  }

}
