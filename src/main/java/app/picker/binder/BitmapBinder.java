/*
 * Binder that carries one Bitmap reference; getBitmap returns the object given at construction.
 */
package app.picker.binder;

import android.graphics.Bitmap;
import android.os.Binder;

public class BitmapBinder extends Binder {
    public Bitmap bitmap;

    public BitmapBinder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }
}
