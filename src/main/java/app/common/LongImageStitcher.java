/*
 * Stitches several image files into one tall RGB_565 bitmap, targetWidth wide (screen width minus
 * 32dp). stitch sizes the canvas from the items' height values. It then decodes each file
 * downsampled and scaled to targetWidth, drawing the first whole and only the bottom fixedHeight
 * rows of each later one. Pieces are stacked downward through offsetY. The singleton keeps bitmap
 * and offsetY between calls, so stitch resets offsetY and recycle() frees the result.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.home.model.FileItemBean;

import java.util.List;

public class LongImageStitcher {

    public static LongImageStitcher instance;
    public Bitmap bitmap;
    /**
     * Next free row in bitmap; each append advances it by the piece's height.
     */
    public int offsetY;
    public int targetWidth = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.SizeUtils.dp2px(16 * 2);

    public static LongImageStitcher getInstance() {
        if (instance == null) {
            instance = new LongImageStitcher();
        }
        return instance;
    }

    /**
     * 把多张图片拼接成一张长图
     *
     * @param items
     * @param listScale
     * @return
     */
    public Bitmap stitch(List<FileItemBean> items, float listScale) {
        offsetY = 0;
        int fixedHeight = 0;
        int copyHeight = 0;
        for (int i = 0; i < items.size(); i++) {
            if (i == 0) {
                // fixedHeight caps what later images add. A first height of 2000 with listScale
                // 0.3 gives 600.
                fixedHeight = (int) (items.get(i).height * listScale);

                copyHeight += items.get(i).height;
            } else {
                // Each later item adds the smaller of its height and fixedHeight. Heights 2000,
                // 500 and 1800 with scale 0.3 total 2000 + 500 + 600 = 3100.
                if (fixedHeight > items.get(i).height) {
                    copyHeight += items.get(i).height;
                } else {
                    copyHeight += fixedHeight;
                }
            }
        }

        bitmap = Bitmap.createBitmap(targetWidth, copyHeight, Bitmap.Config.RGB_565);
        for (int i = 0; i < items.size(); i++) {
            if (i == 0) {
                appendBitmap(decodeScaled(items.get(i).path));
            } else {
                appendTail(decodeScaled(items.get(i).path), fixedHeight);
            }
        }
        return bitmap;
    }


    /**
     * 把图片画到大图已有内容的下方
     */
    public final synchronized Bitmap appendBitmap(Bitmap b) {
        if (bitmap == null) {//如果大图为null,直接返回
            // With no canvas bitmap, the piece is returned as is and is not recycled.
            return b;//返回添加的图片
        }
        Canvas canvas = new Canvas(bitmap);//绘制大图
        Paint paint = new Paint();
        // Each piece is drawn at the current offset and then recycled, so callers must not reuse b
        // after appending it.
        canvas.drawBitmap(b, 0, offsetY, paint);//绘制传进来的图片
        offsetY += b.getHeight();//Y偏移累加上这张图片的高度
        if (b != null) {
            b.recycle();
        }
        return bitmap;
    }

    public final synchronized Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只获取宽高
        BitmapFactory.decodeFile(path, options);
        int w = options.outWidth;//原始宽度
        int scale = 1;//缩放比例
        while (true) {
            // Halves while the halved width still covers targetWidth, so scaleToWidth only shrinks.
            // With target 1000, a width of 4500 samples by 4 to 1125; 1500 decodes whole.
            if (w >= targetWidth * 2) {
                w = w >> 1;//原始宽度除以2的一次方
                scale = scale << 1;//比例乘以2的一次方
            } else
                break;
        }
        //计算获取新的采样率
        options.inSampleSize = scale;
        //当inJustDecodesBounds设为true时，不会加载图片仅获取图片尺寸信息
        options.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel, matching the canvas config.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        //缩放到指定宽度
        return scaleToWidth(BitmapFactory.decodeFile(path, options));
    }

    /**
     * 缩放功能
     */
    public final synchronized Bitmap scaleToWidth(Bitmap originBitmap) {
        int newWidth = targetWidth;//新的宽度
        int originWidth = originBitmap.getWidth();//原始宽度
        int originHeight = originBitmap.getHeight();//原始高度
        //计算缩放比例
        float sx = (float) newWidth / originWidth;//缩放宽度需要缩放的比例
        // One factor for both axes keeps the aspect ratio: 1125x3000 at target 1000 scales by
        // about 0.889 to 1000x2666.
        float sy = sx;//缩放高度需要缩放的比例
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(originBitmap, 0, 0, originWidth, originHeight, matrix, true);
    }

    /**
     * 截取图片底部fixedHeight高度后追加
     *
     * @param b
     * @param fixedHeight
     * @return
     */
    public final synchronized Bitmap appendTail(Bitmap b, int fixedHeight) {
        Bitmap newBitmap = null;//新的图片
        int height = b.getHeight();//原始高度
        // Cropping from height - fixedHeight keeps the bottom rows. Images no taller than
        // fixedHeight are appended whole.
        if (height > fixedHeight) {
            newBitmap = Bitmap.createBitmap(b, 0, height - fixedHeight, targetWidth, fixedHeight);
            return appendBitmap(newBitmap);
        } else {
            newBitmap = b;
        }
        return appendBitmap(newBitmap);
    }

    public void recycle() {
        if (bitmap != null) {
            // Nulling the field makes a later appendBitmap return its input instead of drawing.
            bitmap.recycle();
            bitmap = null;
        }
    }

}
