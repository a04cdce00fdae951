/*
 * Splits a bitmap into an equal grid of tiles, can round their corners, and can frame each tile
 * with a border whose width is a percentage of the tile width. It then redraws a list of tiles
 * onto a white canvas in row-major order, with gaps between them. splitBitmap produces the
 * BitmapHolder list that mergeBitmaps consumes. A lazily created singleton keeps the last merged
 * image in resultBitmap.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import app.home.model.BitmapHolder;

import java.util.ArrayList;
import java.util.List;

public class BitmapGrid {
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static BitmapGrid instance;
    public Bitmap resultBitmap;

    public static BitmapGrid getInstance() {
        if (instance == null) {
            instance = new BitmapGrid();
        }
        return instance;
    }

    /**
     * 按要求切分出来每一份bitmap
     *
     * @param sourceBitmap 原始的bitmap
     * @param colNum       几列
     * @param rowNum       几行
     */
    public List<BitmapHolder> splitBitmap(Bitmap sourceBitmap, int colNum, int rowNum, boolean isRound) {

        List<BitmapHolder> result = new ArrayList<>();

        // Integer division drops leftover pixels. A 1000px-wide source with 3 columns gives 333px
        // tiles, and the last pixel column is never copied.
        int col_size = sourceBitmap.getWidth() / colNum;
        int row_size = sourceBitmap.getHeight() / rowNum;
        for (int row = 0; row < rowNum; row++) {
            for (int col = 0; col < colNum; col++) {
                BitmapHolder holder = new BitmapHolder();
                holder.bitmap = (Bitmap.createBitmap(sourceBitmap, col * col_size, row * row_size, col_size, row_size));
                if (isRound) {
                    //可以做圆角设置
                    holder.bitmap = (roundCorners(holder.bitmap, sourceBitmap.getWidth()));
                }
                result.add(holder);
            }
        }
        return result;
    }

    /**
     * 圆角处理
     */
    public final Bitmap roundCorners(Bitmap source, int width) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);

        canvas.drawARGB(0, 0, 0, 0);
        // The opaque rounded mask must be drawn first. SRC_IN then keeps source pixels only inside
        // it, which leaves the corners transparent.
        canvas.drawRoundRect(rectF, width / 30, width / 30, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);
        return result;
    }

    /**
     * 为bitmap添加边框
     */
    public Bitmap addBorder(Bitmap src, int width, int strokeWidth, boolean isRound, int borderColor) {
        // strokeWidth is a percentage of the bitmap width. When it is 0, the same src instance
        // comes back unchanged.
        if (strokeWidth == 0) {
            return src;
        }
        if (isRound) {//圆角模式下把strokeWidth减少一半
            strokeWidth = strokeWidth / 2;
        }
        // With strokeWidth 10 on a 300px tile, add = 10 / 100 * 300 / 2 = 15. The canvas grows by
        // 15px in each dimension and src is drawn at (7, 7).
        int add = (int) ((strokeWidth / 100f * src.getWidth()) / 2);
        if (add < 2) add = 2;//至少偏移2个像素
        Bitmap bm = Bitmap.createBitmap(src.getWidth() + add, src.getHeight() + add, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setAntiAlias(true);
        Canvas canvas = new Canvas(bm);
        canvas.drawBitmap(src, add / 2, add / 2, p);
        drawBorder(canvas, width, strokeWidth, borderColor, isRound, bm.getWidth());
        return bm;
    }

    /**
     * 绘制边框
     */
    public final void drawBorder(Canvas canvas, int width, int strokeWidth, int borderColor, boolean isRound, int newWidth) {
        Rect rect = canvas.getClipBounds();
        RectF rf = new RectF(rect);
        // The rect is inset by half the stroke so a rounded stroke stays inside the canvas. The
        // square branch draws the clip rect itself, so the outer half of that stroke is clipped.
        rf.left = rect.left + (strokeWidth / 2f / 100f) * newWidth;
        rf.top = rect.top + (strokeWidth / 2f / 100f) * newWidth;
        rf.right = rect.right - (strokeWidth / 2f / 100f) * newWidth;
        rf.bottom = rect.bottom - (strokeWidth / 2f / 100f) * newWidth;
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth((strokeWidth / 100f * newWidth));
        if (isRound) {
            canvas.drawRoundRect(rf, width / 30, width / 30, paint);
        } else {
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * 合成bitmap
     */
    public Bitmap mergeBitmaps(List<BitmapHolder> bitmapList, int width, int height, int rowNum, int colNum) {
        // The 4dp gap is scaled from screen width to output width. If 4dp is 12px, the screen is
        // 1080px and width is 2160, the gap is 24px.
        int borderWidth = (int) ((float) com.blankj.utilcode.util.SizeUtils.dp2px(4.0F) / com.blankj.utilcode.util.ScreenUtils.getScreenWidth() * width);
        // Sized from the tiles, which addBorder makes larger than width / colNum, so none is cut off.
        resultBitmap = Bitmap.createBitmap(bitmapList.get(0).bitmap.getWidth() * colNum + borderWidth * (colNum - 1), bitmapList.get(0).bitmap.getHeight() * rowNum + borderWidth * (rowNum - 1), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(resultBitmap);
        // RGB_565 has no alpha, so transparent rounded corners and the gaps show this white fill.
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        int left = 0;
        int top = 0;
        for (int i = 0; i < bitmapList.size(); i++) {
            Bitmap bitmap = bitmapList.get(i).bitmap;

            canvas.drawBitmap(bitmap, left, top, paint);
            left += bitmap.getWidth() + borderWidth;
            // After every colNum tiles, drawing returns to the left edge and moves down one tile
            // height plus the gap. Every tile is expected to match tile 0's size, because the
            // canvas was sized from it.
            if ((i + 1) % colNum == 0) {
                left = 0;
                top += bitmap.getHeight() + borderWidth;
            }
        }

        return resultBitmap;
    }

}
