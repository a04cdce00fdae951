/*
 * Receives whether the keyboard is shown, its height in pixels, and the visible frame's width and
 * bottom.
 */
package f.g.a.a.p1.screen;

/**
 * 键盘状态监听的回调
 */
public interface OnKeyboardChangeListener {

  void onKeyboardChanged(boolean isShow, int keyboardHeight, int visibleWidth, int visibleBottom);

}
