/*
 * Tests the image rules of three helpers directly, without screens. It covers BitmapGrid's split,
 * border and merge sizes, and LongImageStitcher's joining of a first image with bottom strips of
 * later ones and its sampled decoding. It also covers BitmapCropper's bands of a captured frame on
 * a fixed 720x1560 screen. Sizes are compared as "WxH" strings, so a whole list checks in one
 * assertion.
 */
package com.obvazo.cdm.ahjvo;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.BitmapCropper;
import app.common.BitmapGrid;
import app.common.LongImageStitcher;
import app.home.model.BitmapHolder;
import app.home.model.FileItemBean;

import static com.obvazo.cdm.ahjvo.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageRulesTest {

    @Test
    public void gridSplitBorderAndMergeSizes() {
        BitmapGrid grid = BitmapGrid.getInstance();
        Bitmap src = Bitmap.createBitmap(1001, 602, Bitmap.Config.ARGB_8888);
        // 3 columns, 2 rows: tiles round down and go row by row
        List<BitmapHolder> tiles = grid.splitBitmap(src, 3, 2, false);
        assertEquals("[333x301, 333x301, 333x301, 333x301, 333x301, 333x301]", sizes(tiles));
        assertEquals("[333x301, 333x301, 333x301, 333x301, 333x301, 333x301]", sizes(grid.splitBitmap(src, 3, 2, true)));

        // border: percent of the tile width, half of it on each side, halved when round, at least 2 px
        assertSame(tiles.get(0).bitmap, grid.addBorder(tiles.get(0).bitmap, 1001, 0, false, 0));
        assertEquals("349x317", size(grid.addBorder(tiles.get(0).bitmap, 1001, 10, false, 0)));
        assertEquals("341x309", size(grid.addBorder(tiles.get(0).bitmap, 1001, 10, true, 0)));
        assertEquals("335x303", size(grid.addBorder(tiles.get(0).bitmap, 1001, 1, false, 0)));

        // merge: every tile plus one gap (4dp of the screen, scaled to the image) between neighbours
        int gap = (int) ((float) SizeUtils.dp2px(4) / ScreenUtils.getScreenWidth() * 1001);
        assertTrue(gap > 0);
        Bitmap merged = grid.mergeBitmaps(tiles, 1001, 602, 2, 3);
        // Three columns need two gaps and two rows need one: 3 * 333 + 2 * gap by 2 * 301 + gap.
        assertEquals(size(3 * 333 + 2 * gap, 2 * 301 + gap), size(merged));
        // Bordered tiles merge the same way from their grown 349x317 size.
        for (BitmapHolder tile : tiles) tile.bitmap = grid.addBorder(tile.bitmap, 1001, 10, false, 0);
        merged = grid.mergeBitmaps(tiles, 1001, 602, 2, 3);
        assertEquals(size(3 * 349 + 2 * gap, 2 * 317 + gap), size(merged));
    }

    @Test
    public void stitchKeepsTheFirstImageAndTheBottomStripOfTheOthers() throws Exception {
        LongImageStitcher stitcher = LongImageStitcher.getInstance();
        // The stitched width is the screen width less 32dp, the same value item() fills in.
        int width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32);
        // twice the width (sampled by 2), 1.5 times (decoded whole, then scaled down), a short one
        List<FileItemBean> items = Arrays.asList(item(width * 2, width * 3), item(width * 3 / 2, width * 5 / 2), item(width, 100));
        // strip = 50% of the first image's height: the second is cut to it, the third is shorter and kept whole
        Bitmap half = stitcher.stitch(items, 0.5f);
        // The first image becomes width by 1.5 width, the second adds a strip of 0.75 width, and
        // the 100 px third is shorter than that strip, so it is added whole; offsetY ends equal to
        // the total height.
        assertEquals(size(width, width * 3 / 2 + width * 3 / 4 + 100), size(half));
        assertEquals(half.getHeight(), stitcher.offsetY);
        stitcher.recycle();
        // recycle frees the stitched bitmap, so each result is checked before recycling.
        assertTrue(half.isRecycled());
        // 100%: the second (taller than the first) is cut to the first's height
        Bitmap full = stitcher.stitch(items, 1f);
        assertEquals(size(width, width * 3 / 2 + width * 3 / 2 + 100), size(full));
        assertEquals(full.getHeight(), stitcher.offsetY);
        stitcher.recycle();
        // 5%, the bar's least: every later image gives only its bottom strip
        int strip = (int) (width * 3 / 2 * 0.05f);
        Bitmap least = stitcher.stitch(items, 0.05f);
        assertEquals(size(width, width * 3 / 2 + 2 * strip), size(least));
        assertEquals(least.getHeight(), stitcher.offsetY);
        stitcher.recycle();
        // each image is decoded halved only while the half still covers the width, then scaled down to it
        assertEquals(width * 3 / 2, decodedWidth(stitcher, items.get(1).path));
        assertEquals(width * 9 / 8, decodedWidth(stitcher, item(width * 9 / 2, 20).path));
    }

    /**
     * decodeScaled must return a bitmap exactly targetWidth wide; the shadow's source bitmap gives
     * the width that was decoded before scaling.
     */
    private static int decodedWidth(LongImageStitcher stitcher, String path) {
        Bitmap scaled = stitcher.decodeScaled(path);
        assertEquals(stitcher.targetWidth, scaled.getWidth());
        return shadowOf(scaled).getCreatedFromBitmap().getWidth();
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void cropperBandsOfTheWebFrame() {
        int screenW = ScreenUtils.getScreenWidth(), screenH = ScreenUtils.getScreenHeight();
        // w360dp at xhdpi, density 2, is 720x1560 px.
        assertEquals(size(720, 1560), size(screenW, screenH));
        int navBar = 40;
        // page area: below the 92dp top bar, above the 72dp bottom bar and the nav bar; 4dp off each side
        int page = screenH - 184 - 144 - navBar;
        Bitmap frame = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.ARGB_8888);
        // first frame: all but the last 200 px of the page area
        assertEquals(size(704, page - 200), size(BitmapCropper.cropBitmap(RuntimeEnvironment.getApplication(), frame, 0, 0, navBar)));
        assertTrue(frame.isRecycled());
        // middle frame: 200 px overlap cut at both ends
        frame = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.ARGB_8888);
        // Index 1 cuts 200 rows at both ends: 792 rows.
        assertEquals(size(704, page - 400), size(BitmapCropper.cropBitmap(RuntimeEnvironment.getApplication(), frame, 1, 0, navBar)));
        // last frame: deskTipY + 200 rows ending at the page area's bottom (a frame cut there still holds it)
        frame = Bitmap.createBitmap(screenW, screenH - 144 - navBar, Bitmap.Config.ARGB_8888);
        assertEquals(size(704, 500), size(BitmapCropper.cropBitmap(RuntimeEnvironment.getApplication(), frame, 2, 300, navBar)));
    }

    private static FileItemBean item(int w, int h) throws Exception {
        FileItemBean item = new FileItemBean();
        // A real JPEG in the cache dir gives the decoder true bounds. width and height hold the
        // display size: the stitched width, and the height scaled to keep the aspect, so w = 2W
        // and h = 3W give a height of 1.5W.
        item.path = image(File.createTempFile("stitch", ".jpg", RuntimeEnvironment.getApplication().getCacheDir()), w, h).getPath();
        // as LineSplicingActivity.loadImageInfo fills it: the height at the stitched width
        item.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32);
        item.height = (int) (item.width * ((float) h / w));
        return item;
    }

    private static String sizes(List<BitmapHolder> tiles) {
        List<String> sizes = new ArrayList<>();
        for (BitmapHolder tile : tiles) sizes.add(size(tile.bitmap));
        return sizes.toString();
    }

    private static String size(Bitmap bitmap) {
        return size(bitmap.getWidth(), bitmap.getHeight());
    }

    private static String size(int w, int h) {
        return w + "x" + h;
    }
}
