/*
 * Abstraction over image display: it creates image and placeholder views and loads a Uri into an
 * ImageView, optionally at a given size.
 */
package app.media.loader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/** 缩略图加载器 */
public interface ThumbnailLoader {
	ImageView createImageView(Context context);
	ImageView createPlaceholderView(Context context);
	void loadImage(ImageView imageView, Uri imageUri);
	void loadImageResized(ImageView imageView, Uri imageUri, int width, int height);
}
