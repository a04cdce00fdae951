/*
 * Detects the soft keyboard showing and hiding from layout passes. On each global layout it reads
 * the root view's visible window frame and treats screen height minus the frame's bottom as the
 * keyboard height. A gap above 60dp counts as shown, and the listener hears only about changes.
 */
package f.g.a.a.p1.screen;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 检测键盘的弹出和收起
 */
public class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * 菜单的根节点
     */
    public View rootView;

    /**
     * 弹出框最小高度
     */
    public final int threshold;

    public final Rect visibleFrame;
    public int keyboardHeight = 0;

    /**
     * 状态监听
     */
    public OnKeyboardChangeListener listener;

    public KeyboardListener(View rootView, OnKeyboardChangeListener listener) {
        this.rootView = rootView;
        Context context = rootView.getContext();
        // dpToPx reads the cached ScreenUtils metrics, so they are loaded before the threshold is
        // computed.
        ScreenUtils.ensureMetrics(context.getApplicationContext());
        this.visibleFrame = new Rect();
        threshold = (int) DensityUtils.dpToPx(60);
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        if (rootView == null) {
            return;
        }
        updateKeyboardHeight();
    }

    /**
     * 更新键盘高度
     */
    public final void updateKeyboardHeight() {
        rootView.getRootView().getWindowVisibleDisplayFrame(visibleFrame);
        int screenHeight = ScreenUtils.getDisplayMetrics().heightPixels;
        int nKeyboardHeight = screenHeight - visibleFrame.bottom;
        // Example: screen height 2000 and visible bottom 1200 give 800, above a 180 threshold at
        // density 3, so shown is reported with 800. A later gap of 0 reports hidden once, and a
        // change to 900 reports shown again.
        if (keyboardHeight != nKeyboardHeight && nKeyboardHeight > threshold) {
            keyboardHeight = nKeyboardHeight;
            if (listener != null) {
                listener.onKeyboardChanged(true, nKeyboardHeight, visibleFrame.width(), visibleFrame.bottom);
            }
        } else if(keyboardHeight != 0 && nKeyboardHeight <= threshold) {
            keyboardHeight = 0;
            if(listener != null) {
                listener.onKeyboardChanged(false, 0, visibleFrame.width(), visibleFrame.bottom);
            }
        }
    }
}
