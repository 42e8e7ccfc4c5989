/*
 * Collects loader settings through a Builder whose build returns the instance it filled. The user
 * agent is a static field, so setUserAgent takes effect for every HTTP image read at once, even
 * before build or init.
 */
package com.ixterio.image;

import android.graphics.drawable.Drawable;

/**
 * Settings of the image loader, given once to ImageLoader2.init. Negative sizes keep the defaults.
 */
public class ImageConfig {
    DrawableProvider drawableProvider;
    String cachePath = "";
    long cacheSize;
    long memoryCacheSize = -1;
    long diskCacheSize = -1;
    String diskCacheDir;
    long diskCacheMaxAge;
    Integer diskCacheStrategy;
    Drawable defaultPlaceholder;
    static String userAgent;

    public static class Builder {
        private final ImageConfig config = new ImageConfig();

        public Builder setUserAgent(String userAgent) {
            ImageConfig.userAgent = userAgent;
            return this;
        }

        /**
         * Initializer passes on only a positive size, so 0 also keeps the disk cache's default.
         */
        public Builder setDiskCacheSize(long size) {
            config.diskCacheSize = size;
            return this;
        }

        public ImageConfig build() {
            return config;
        }
    }
}
