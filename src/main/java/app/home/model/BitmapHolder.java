/*
 * Mutable box for one Bitmap reference, null until a caller assigns it.
 */
package app.home.model;

import android.graphics.Bitmap;

public class BitmapHolder {
    public Bitmap bitmap = null;
}
