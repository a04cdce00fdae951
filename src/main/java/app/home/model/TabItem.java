/*
 * Tab descriptor holding the normal and selected icon drawables plus a title and subtitle, all set
 * once by the constructor; title and subtitle are marked non-null.
 */
package app.home.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class TabItem {
    @DrawableRes
    public int iconRes;
    @DrawableRes
    public int selectedIconRes;
    public String title;
    public String subtitle;

    public TabItem(@DrawableRes int iconRes, @DrawableRes int selectedIconRes, @NonNull String title, @NonNull String subtitle) {
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        this.title = title;
        this.subtitle = subtitle;
    }

}
