/*
 * Supplies the picker's image views and fills them through Glide. Glide is always bound to the
 * context given at construction, not the one each view was made with. Cells and placeholders
 * differ only in scale type, and the two load methods differ only in whether Glide is given a
 * fixed decode size.
 */
package app.media.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.media.loader.ThumbnailLoader;

/**
 * 图片加载引擎: the app's ThumbnailLoader, creating the picker's image views and loading into them with
 * Glide.
 */
public class AppImageLoader implements ThumbnailLoader {

    public final Context context;

    public AppImageLoader(Context context) {
        this.context = context;
    }

    /** 图片格子里的缩略图: fills its square cell */
    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /** 预览页加载完成前显示的占位图: the whole image, fitted */
    @Override
    public ImageView createPlaceholderView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void loadImage(ImageView imageView, Uri imageUri) {
        Glide.with(context).load(imageUri).into(imageView);
    }

    @Override
    public void loadImageResized(ImageView imageView, Uri imageUri, int width, int height) {
        // override makes Glide decode at the given size whatever the view measures, so a call with
        // 300, 300 yields a 300 by 300 image.
        Glide.with(context).load(imageUri).override(width, height).into(imageView);
    }
}
