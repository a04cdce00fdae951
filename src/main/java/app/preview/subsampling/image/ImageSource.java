/*
 * Wraps the subsampling library's ImageSource so callers here name a single type; fromPath builds
 * it through that library's uri factory from a plain file path.
 */
package app.preview.subsampling.image;

/**
 * 预览图片的来源: the image a SubsamplingScaleImageView page shows, kept as the served
 * subsampling-scale-image-view's own ImageSource.
 */
public class ImageSource {

    public final com.davemorrissey.labs.subscaleview.ImageSource source;

    public ImageSource(com.davemorrissey.labs.subscaleview.ImageSource source) {
        this.source = source;
    }

    /** 本地文件路径的图片 */
    public static ImageSource fromPath(String path) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.uri(path));
    }
}
