/*
 * Holds a thumbnail loader and a context for image display, filled through a chained Builder whose
 * build passes itself to the constructor. Fields left unset on the builder stay null.
 */
package app.media.loader;

import android.content.Context;

/**
 * 对应的加载配置项
 */
public class ImageConfig {

    /**
     * 图像加载器
     */
    public ThumbnailLoader loader;

    /**
     * 相关的上下文内容
     */
    public Context context;

    /**
     * 图像配置
     */
    public ImageConfig(Builder builder) {
        this.loader = builder.loader;
        this.context = builder.context;
    }

    /**
     * 相关的上下文内容
     */
    public Context getContext() {
        return context;
    }

    /**
     * 当前的图像加载器
     */
    public ThumbnailLoader getLoader() {
        return loader;
    }

    /** 创建图像配置对象 */
    public static class Builder {
        public ThumbnailLoader loader;
        public Context context;
        public int spanCount;

        /**
         * Each setter returns the same builder so calls can be chained before build.
         */
        public Builder setContext(Context value) {
            context = value;
            return this;
        }

        public Builder setLoader(ThumbnailLoader value) {
            loader = value;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
