/*
 * Loads a typed address into a WebView, then on the capture button walks the page from top to
 * bottom. onPermissionConfirmed measures the bars and the page, sizes one long bitmap and
 * schedules captureFrame. Each captureFrame appends a cropped slice and schedules the next scroll
 * through scrollAndCapture, until a type 2 frame ends the run. The fields are the shared state of
 * that loop, and a non-null longBitmap stops a second run from starting.
 */
package com.obvazo.cdm.ahjvo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.obvazo.cdm.ahjvo.base.BaseActivity;

import app.common.BitmapCropper;
import app.home.ScreenshotCallback;
import app.permission.PermissionDialog;
import app.picker.binder.BitmapBinder;

/**
 * Shows the typed page and captures it whole: the page is scrolled from the top, each window frame
 * is cut down to the page area by BitmapCropper, and the pieces are joined top to bottom into one
 * long bitmap that CropActivity receives.
 */
public class ScreenshotsWebActivity extends BaseActivity {

    public WebView webView;
    /**
     * Window rows below the bottom bar (a navigation bar), which BitmapCropper cuts with the bars.
     */
    public int cropEndY;
    /**
     * Height of the page area between the bars, as BitmapCropper counts it.
     */
    public int pageHeight;
    /**
     * Height of the whole page in pixels, read when a capture starts.
     */
    public int contentHeight;
    /**
     * Rows of the long bitmap filled so far, which is also how far down the page is captured.
     */
    public int coveredY;
    /**
     * Non-null while a capture runs.
     */
    public Bitmap longBitmap;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_screenshots_web;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The transparent status bar puts the 92dp top bar at the top of the window, where
        // BitmapCropper cuts it away.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Any WebViewClient makes links load in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The urlstr extra must be present; contains would fail on null.
        String urlStr = getIntent().getStringExtra("urlstr");
        // A typed "www.example.com" passes the URL check but has no scheme, which the WebView needs.
        webView.loadUrl(urlStr.contains("://") ? urlStr : "http://" + urlStr);
        setClickListeners(new int[]{R.id.back_icon, R.id.tv_web_capture}, v -> {
            if (isFastClick()) return;
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.tv_web_capture:
                    if (longBitmap != null) return;
                    // PermissionDialog type 1 shows once; later calls return without the callback.
                    if (SPUtils.getInstance().getBoolean("permission1", false)) {
                        onPermissionConfirmed(this);
                    } else {
                        PermissionDialog.showPermissionDialog(this, 1, new ScreenshotCallback(this));
                    }
                    break;
            }
        });
    }

    /**
     * Starts the capture from the top of the page. A page no taller than the page area, or a page
     * area too short for the two 200px overlaps, gives one frame.
     */
    public static void onPermissionConfirmed(ScreenshotsWebActivity activity) {
        View bottomBar = activity.findViewById(R.id.fl_web_bottom);
        int[] location = new int[2];
        bottomBar.getLocationInWindow(location);
        // On a 2340px screen with the bottom bar's top at 2070 and height 144, cropEndY is 2340 -
        // 2070 - 144 = 126.
        activity.cropEndY = ScreenUtils.getScreenHeight() - location[1] - bottomBar.getHeight();
        // At density 3, 92dp is 276px and 72dp is 216px, so pageHeight = 2340 - 276 - 216 - 126 =
        // 1722.
        activity.pageHeight = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(92) - SizeUtils.dp2px(72) - activity.cropEndY;
        // getContentHeight counts CSS pixels; the scale turns them into screen pixels, so 3000 at
        // scale 3 gives 9000.
        activity.contentHeight = (int) (activity.webView.getContentHeight() * activity.webView.getScale());
        boolean oneFrame = activity.contentHeight <= activity.pageHeight || activity.pageHeight <= 400;
        activity.coveredY = 0;
        activity.longBitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(8),
                oneFrame ? activity.pageHeight : activity.contentHeight, Bitmap.Config.ARGB_8888);
        // Returns to the top first, because frame 0 is taken without a further scroll.
        activity.webView.scrollTo(0, 0);
        // Waits out the PermissionDialog's 1000 ms fade, since its layer is drawn in the decor view.
        activity.webView.postDelayed(() -> activity.captureFrame(oneFrame ? 2 : 0), 1100);
    }

    /**
     * Scrolls the page and takes the frame once the page has been redrawn there.
     */
    public void scrollAndCapture(int scrollY, int cropType) {
        webView.scrollTo(0, scrollY);
        webView.postDelayed(() -> captureFrame(cropType), 300);
    }

    /**
     * Draws the window into a screen-sized frame and joins the page rows not yet captured below the
     * others. Frame 0 keeps page-area rows [0, pageHeight - 200); a middle frame, scrolled to
     * coveredY - 200, keeps [200, pageHeight - 200); the last, scrolled to the bottom, keeps the
     * rows from coveredY to the end of the page. After the last the bitmap goes to CropActivity.
     */
    public void captureFrame(int cropType) {
        // Drawing the decor view copies the whole window, bars included, before the crop.
        Bitmap frame = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), Bitmap.Config.ARGB_8888);
        getWindow().getDecorView().draw(new Canvas(frame));
        // Traced with pageHeight 1722: frame 0 gives 0 + 1722 - 0 - 200 = 1522; a middle frame
        // scrolled to coveredY - 200 always gives 1722 - 400 = 1322.
        int deskTipY = webView.getScrollY() + pageHeight - coveredY - 200;
        Bitmap piece = BitmapCropper.cropBitmap(this, frame, cropType, deskTipY, cropEndY);
        // Each piece is drawn at coveredY, directly under the one before, so pieces never overlap
        // in the long bitmap.
        new Canvas(longBitmap).drawBitmap(piece, 0, coveredY, null);
        // Frame 0 adds 1522 rows and each middle frame adds 1322, following the kept ranges.
        coveredY += piece.getHeight();
        piece.recycle();
        if (cropType == 2) {
            Bundle bundle = new Bundle();
            // The bitmap goes to CropActivity inside a Binder; clearing longBitmap lets another
            // capture start.
            bundle.putBinder("bitmap", new BitmapBinder(longBitmap));
            longBitmap = null;
            startActivity(new Intent(this, CropActivity.class).putExtras(bundle));
        } else if (contentHeight - coveredY > pageHeight) {
            // Scrolling to coveredY - 200 makes 200 rows overlap with what is already captured.
            scrollAndCapture(coveredY - 200, 1);
        } else {
            // The last frame lines the page bottom up with the area bottom: 9000 - 1722 = 7278.
            scrollAndCapture(contentHeight - pageHeight, 2);
        }
    }
}
