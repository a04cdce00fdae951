package app.common;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapCropper {

    /**
     * 返回剪裁好的图片
     *
     * @param source   源图片
     * @param cropType 剪裁类型
     */
    public static Bitmap cropBitmap(Context context, Bitmap source, int cropType, int deskTipY, int cropEndY) {
        int left = f.d.a.a.x.a(4.0F);
        int midTopOffset = 200;
        int midBottomOffset = f.d.a.a.x.a(72.0F);
        int top = f.d.a.a.x.a(92.0F);
        int width = f.d.a.a.w.d() - f.d.a.a.x.a(8.0F);
        int cropHeight;
        // Types 0 and 1 crop from top down to above the bottom margin, with type 1 starting
        // midTopOffset lower. Type 2 takes a band of deskTipY + 200 ending above that margin. Any
        // other type sets top and height to 0.
        switch (cropType) {
            case 0:
                midBottomOffset += midTopOffset;
                cropHeight = f.d.a.a.w.c() - (midBottomOffset + cropEndY) - top;
                break;
            case 1:
                top += midTopOffset;
                midBottomOffset += midTopOffset;
                cropHeight = f.d.a.a.w.c() - (midBottomOffset + cropEndY) - top;
                break;
            case 2:
                cropHeight = deskTipY + 200;
                top = f.d.a.a.w.c() - midBottomOffset - cropHeight - cropEndY;
                break;
            default:
                top = 0;
                cropHeight = 0;
                break;
        }
        Bitmap bitmap = Bitmap.createBitmap(source, left, top, width, cropHeight, null, false);

        // The source is recycled here, so callers must not use it after this call.
        source.recycle();
        return bitmap;
    }
}
