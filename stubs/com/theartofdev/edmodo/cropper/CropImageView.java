// Stand-in for Android-Image-Cropper 2.8's CropImageView (com.theartofdev.edmodo:android-image-cropper,
// not served). Written from CropActivity's calls: shows the image fitted into the view with a crop
// window over it (whole image at first, or the largest centred window of a fixed aspect ratio after
// setAspectRatio(x, y)); dragging an edge or corner resizes the window, dragging inside moves it.
// getCroppedImage() cuts the window out of the bitmap in image pixels. The rect given to the
// moved-listener (on layout and on every change) is in the pixels of the image shown at this view's
// width, the units of a full-width image under it (CropActivity scrolls its full-width img_below to
// the rect's edges). Guidelines are never drawn.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends View {

    public enum Guidelines {
        OFF
    }

    public interface OnSetCropOverlayMovedListener {
        void onCropOverlayMoved(Rect rect);
    }

    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    private Bitmap bitmap;
    private final RectF window = new RectF(); // image pixels
    private boolean fixedRatio;
    private int ratioX, ratioY;
    private OnSetCropOverlayMovedListener listener;
    private final Matrix matrix = new Matrix();
    private final Paint dim = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius, minSize; // view pixels
    private float scale, offsetX, offsetY;
    private int handle;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSize = 32 * density;
        dim.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetWindow();
    }

    /** Loads the image off the main thread, then shows it. */
    public void setImageUriAsync(Uri uri) {
        Handler main = new Handler(Looper.getMainLooper());
        // The whole file is decoded with no sampling or EXIF rotation, and a failure only logs and
        // clears the image; the library samples large images down, applies the EXIF orientation
        // and reports errors through its OnSetImageUriCompleteListener.
        new Thread(() -> {
            Bitmap decoded = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.w("CropImageView", "cannot load " + uri, e);
            }
            Bitmap loaded = decoded;
            main.post(() -> setImageBitmap(loaded));
        }).start();
    }

    /** Fixed ratio x:y. */
    public void setAspectRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        fixedRatio = true;
        resetWindow();
    }

    /**
     * Empty body: guidelines are never drawn, which matches the library only for OFF.
     */
    public void setGuidelines(Guidelines guidelines) {
    }

    public void setOnSetCropOverlayMovedListener(OnSetCropOverlayMovedListener listener) {
        this.listener = listener;
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect r = cropRect();
        // No rotation or flip is applied, whereas the library's getCroppedImage honours any
        // rotation or flip set on the view.
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    private Rect cropRect() {
        Rect r = new Rect(Math.round(window.left), Math.round(window.top),
                Math.round(window.right), Math.round(window.bottom));
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return r;
    }

    private void resetWindow() {
        if (bitmap != null) {
            float w = bitmap.getWidth(), h = bitmap.getHeight();
            if (fixedRatio) {
                float fw = Math.min(w, h * ratioX / ratioY);
                float fh = fw * ratioY / ratioX;
                window.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
            } else {
                window.set(0, 0, w, h);
            }
            moved();
        }
        invalidate();
    }

    private void moved() {
        if (listener != null && bitmap != null && getWidth() > 0) {
            float k = getWidth() / (float) bitmap.getWidth();
            // The library reports the crop rectangle in the pixels of the original image instead.
            listener.onCropOverlayMoved(new Rect(Math.round(window.left * k), Math.round(window.top * k),
                    Math.round(window.right * k), Math.round(window.bottom * k)));
        }
    }

    private void fit() {
        scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    private RectF toView(RectF r) {
        return new RectF(offsetX + r.left * scale, offsetY + r.top * scale,
                offsetX + r.right * scale, offsetY + r.bottom * scale);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        moved();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        fit();
        matrix.setScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
        canvas.drawBitmap(bitmap, matrix, null);
        RectF image = toView(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        RectF v = toView(window);
        canvas.drawRect(image.left, image.top, image.right, v.top, dim);
        canvas.drawRect(image.left, v.bottom, image.right, image.bottom, dim);
        canvas.drawRect(image.left, v.top, v.left, v.bottom, dim);
        canvas.drawRect(v.right, v.top, image.right, v.bottom, dim);
        canvas.drawRect(v, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                fit();
                RectF v = toView(window);
                if (x < v.left - touchRadius || x > v.right + touchRadius
                        || y < v.top - touchRadius || y > v.bottom + touchRadius) {
                    return false;
                }
                handle = 0;
                if (Math.abs(x - v.left) < touchRadius) {
                    handle |= LEFT;
                } else if (Math.abs(x - v.right) < touchRadius) {
                    handle |= RIGHT;
                }
                if (Math.abs(y - v.top) < touchRadius) {
                    handle |= TOP;
                } else if (Math.abs(y - v.bottom) < touchRadius) {
                    handle |= BOTTOM;
                }
                if (handle == 0) {
                    handle = MOVE;
                }
                lastX = x;
                lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drag((x - lastX) / scale, (y - lastY) / scale)) {
                    moved();
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            default:
                handle = 0;
                return true;
        }
    }

    /** Moves the dragged edges by (dx, dy) image pixels; false if the window did not change. */
    private boolean drag(float dx, float dy) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float min = Math.min(minSize / scale, Math.min(w, h));
        RectF r = new RectF(window);
        if (handle == MOVE) {
            r.offset(Math.max(-r.left, Math.min(dx, w - r.right)), Math.max(-r.top, Math.min(dy, h - r.bottom)));
        } else {
            if ((handle & LEFT) != 0) r.left = Math.max(0, Math.min(r.left + dx, r.right - min));
            if ((handle & RIGHT) != 0) r.right = Math.min(w, Math.max(r.right + dx, r.left + min));
            if ((handle & TOP) != 0) r.top = Math.max(0, Math.min(r.top + dy, r.bottom - min));
            if ((handle & BOTTOM) != 0) r.bottom = Math.min(h, Math.max(r.bottom + dy, r.top + min));
            if (fixedRatio && !keepRatio(r, w, h, min)) {
                return false;
            }
        }
        if (r.equals(window)) {
            return false;
        }
        window.set(r);
        return true;
    }

    /** Makes r keep the fixed ratio (anchored at the edges not dragged); false if it no longer fits. */
    private boolean keepRatio(RectF r, float w, float h, float min) {
        float ratio = ratioX / (float) ratioY;
        if ((handle & (LEFT | RIGHT)) != 0) {
            float fh = r.width() / ratio;
            if ((handle & TOP) != 0) {
                r.top = r.bottom - fh;
            } else if ((handle & BOTTOM) != 0) {
                r.bottom = r.top + fh;
            } else {
                r.top = window.centerY() - fh / 2;
                r.bottom = window.centerY() + fh / 2;
            }
        } else {
            float fw = r.height() * ratio;
            r.left = window.centerX() - fw / 2;
            r.right = window.centerX() + fw / 2;
        }
        return r.left > -0.5f && r.top > -0.5f && r.right < w + 0.5f && r.bottom < h + 0.5f
                && r.width() >= min - 0.5f && r.height() >= min - 0.5f;
    }
}
