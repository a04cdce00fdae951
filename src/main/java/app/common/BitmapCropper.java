/*
 * Cuts a horizontal band out of a screen-sized bitmap and returns it, choosing the band's top and
 * height by cropType. The band starts 4dp from the left and is the screen width minus 8dp wide,
 * leaving 4dp on each side.
 */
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
        int left = com.blankj.utilcode.util.SizeUtils.dp2px(4.0F);
        int midTopOffset = 200;
        int midBottomOffset = com.blankj.utilcode.util.SizeUtils.dp2px(72.0F);
        int top = com.blankj.utilcode.util.SizeUtils.dp2px(92.0F);
        int width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.SizeUtils.dp2px(8.0F);
        int cropHeight;
        // At density 3 on a 2000px screen with cropEndY 100, case 0 gives top 276 and cropHeight
        // 2000 - (216 + 200 + 100) - 276 = 1208. Case 1 moves the top down by 200 and shortens the
        // band to match. Case 2 sizes the band as deskTipY + 200 and places it just above the 72dp
        // + cropEndY bottom margin.
        switch (cropType) {
            case 0:
                midBottomOffset += midTopOffset;
                cropHeight = com.blankj.utilcode.util.ScreenUtils.getScreenHeight() - (midBottomOffset + cropEndY) - top;
                break;
            case 1:
                top += midTopOffset;
                midBottomOffset += midTopOffset;
                cropHeight = com.blankj.utilcode.util.ScreenUtils.getScreenHeight() - (midBottomOffset + cropEndY) - top;
                break;
            case 2:
                cropHeight = deskTipY + 200;
                top = com.blankj.utilcode.util.ScreenUtils.getScreenHeight() - midBottomOffset - cropHeight - cropEndY;
                break;
            default:
                top = 0;
                cropHeight = 0;
                break;
        }
        Bitmap bitmap = Bitmap.createBitmap(source, left, top, width, cropHeight, null, false);

        // The source is recycled here, so callers must not draw or read it after this call.
        source.recycle();
        return bitmap;
    }
}
