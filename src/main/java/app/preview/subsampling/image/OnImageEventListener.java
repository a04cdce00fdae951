/*
 * Single-method callback reporting the ready image's width and height.
 */
package app.preview.subsampling.image;

/**
 * 图片加载监听: told the image's size once the page image is ready to show.
 */
public interface OnImageEventListener {
    void onImageSize(int width, int height);
}
