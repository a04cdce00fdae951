/*
 * Shrinks ViewPager pages away from the centre: width loses 5% of the page-centre offset per pager
 * width, and height loses 10% per unit of position.
 */
package app.common;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    public ViewPager viewPager;

    @Override
    public void transformPage(View view, float position) {
        if (viewPager == null) {
            viewPager = (ViewPager) view.getParent();
        }
        // E.g. position 1 or -1 gives scaleY 0.9, and 0.5 gives 0.95.
        float scaleY = 1 - position * (position < 0 ? -0.100000024f : 0.100000024f);
        float scale = 1 - Math.abs(0.05f*(view.getLeft() - viewPager.getScrollX() + view.getMeasuredWidth()/2 - viewPager.getMeasuredWidth()/2) / viewPager.getMeasuredWidth());
        if (scale > 0) {
            view.setScaleX(scale);
            view.setScaleY(scaleY);
        }
    }
}
