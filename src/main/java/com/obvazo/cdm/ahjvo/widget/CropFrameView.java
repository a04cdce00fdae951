/*
 * Draws a grid preview over the crop area. The setters only store the ratio, grid size, border
 * colour, width and roundness; update recomputes frameRect and redraws. onSizeChanged also
 * recomputes the frame, so a setter changes nothing on screen until update runs or the view is
 * resized. onDraw walks the cells row by row, clipping to each cell to fill round corners and
 * stroke its border, then paints white gap bands along the inner cell edges.
 */
package com.obvazo.cdm.ahjvo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 宫格切图的预览框 (ImageSplitterActivity's view_crop_frame, over the uCrop view): the largest frame of
 * the crop ratio centred in the view, split into cells the way saving cuts the crop with BitmapGrid.
 * splitBitmap(bitmap, numY, numX, ...) takes columns first, so numY is the column count and numX the row
 * count. Each cell gets the border BitmapGrid draws (width in percent of the tile width, halved when
 * round; corner radius 1/30 of the whole width), and cells are parted by mergeBitmaps' white 4dp gap.
 */
public class CropFrameView extends View {

    /** width / height of the crop frame */
    public float ratio = 1f;
    public int numX = 3;
    public int numY = 3;
    public int borderColor = Color.WHITE;
    /** 边框粗细, percent of the tile width (0 = no border) */
    public int borderWidth;
    public boolean isRound;
    /** 预览框在控件中的位置 */
    public final RectF frameRect = new RectF();

    /**
     * The colour and stroke width of this paint are set anew in every onDraw.
     */
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The merged picture is white where tiles are apart or their round corners are cut away.
        fillPaint.setColor(Color.WHITE);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setGrid(int numX, int numY) {
        this.numX = numX;
        this.numY = numY;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setRound(boolean round) {
        isRound = round;
    }

    /** 按当前设置重新计算并重绘预览框 */
    public void update() {
        updateFrame();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFrame();
    }

    /** The largest rectangle of the ratio, centred inside the padding. */
    public final void updateFrame() {
        // This is the space inside the padding that the frame is fitted into.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float frameWidth = width;
        // The frame is fitted by width first. For example, in a 900 × 600 area with ratio 1,
        // frameHeight is 900, which exceeds 600, so the frame becomes 600 × 600.
        float frameHeight = width / ratio;
        if (frameHeight > height) {
            frameHeight = height;
            frameWidth = height * ratio;
        }
        // The leftover space is split evenly on both sides. In the 900 × 600 example, left =
        // padding + 150 and top = padding + 0.
        float left = getPaddingLeft() + (width - frameWidth) / 2;
        float top = getPaddingTop() + (height - frameHeight) / 2;
        frameRect.set(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int columns = numY;
        int rows = numX;
        float cellWidth = frameRect.width() / columns;
        float cellHeight = frameRect.height() / rows;
        // The corner radius scales with the whole frame width, not the cell. A 900px frame gives
        // 30px corners on every cell.
        float radius = frameRect.width() / 30;
        // The halving is integer division, so a round style with width 5 strokes at 2.
        int stroke = isRound ? borderWidth / 2 : borderWidth;
        // The stroke is a percent of the cell width. A value of 10 on a 300px-wide cell gives
        // 30px.
        float strokePx = stroke / 100f * cellWidth;
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(strokePx);
        RectF cell = new RectF();
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                cell.set(frameRect.left + col * cellWidth, frameRect.top + row * cellHeight,
                        frameRect.left + (col + 1) * cellWidth, frameRect.top + (row + 1) * cellHeight);
                canvas.save();
                // Clipping keeps each cell's corner fill and stroke from spilling into the
                // neighbouring cells.
                canvas.clipRect(cell);
                if (isRound) {
                    // Only the four corners outside the rounded tile are filled.
                    Path corners = new Path();
                    // With EVEN_ODD, the area where the rectangle and the rounded rectangle
                    // overlap becomes a hole, so only the region between them is painted.
                    corners.setFillType(Path.FillType.EVEN_ODD);
                    corners.addRect(cell, Path.Direction.CW);
                    corners.addRoundRect(cell, radius, radius, Path.Direction.CW);
                    canvas.drawPath(corners, fillPaint);
                }
                if (borderWidth != 0) {
                    if (isRound) {
                        RectF inset = new RectF(cell);
                        // The rect is inset by half the stroke so the whole stroke lies inside the
                        // clipped cell and is not cut in half.
                        inset.inset(strokePx / 2, strokePx / 2);
                        canvas.drawRoundRect(inset, radius, radius, borderPaint);
                    } else {
                        // Stroked on the tile's edge and clipped to it, as drawBorder does.
                        canvas.drawRect(cell, borderPaint);
                    }
                }
                canvas.restore();
            }
        }
        // mergeBitmaps' gap: 4dp of the screen width, scaled to the frame width.
        float gap = 4 * getResources().getDisplayMetrics().density / getResources().getDisplayMetrics().widthPixels * frameRect.width();
        // The loops start at 1, so only inner boundaries get a band and the frame's outer edges
        // are left alone. For example, with density 3, a 1080px-wide screen and a 900px frame, gap
        // = 12 / 1080 × 900 = 10px, centred on each line.
        for (int col = 1; col < columns; col++) {
            float x = frameRect.left + col * cellWidth;
            canvas.drawRect(x - gap / 2, frameRect.top, x + gap / 2, frameRect.bottom, fillPaint);
        }
        for (int row = 1; row < rows; row++) {
            float y = frameRect.top + row * cellHeight;
            canvas.drawRect(frameRect.left, y - gap / 2, frameRect.right, y + gap / 2, fillPaint);
        }
    }
}
