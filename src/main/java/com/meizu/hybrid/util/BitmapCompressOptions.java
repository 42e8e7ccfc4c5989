/*
 * Holds the settings for one bitmap compression run: the bounding size, the JPEG quality, the
 * output file, and the image source as either a path or a Uri. Callers in the same package fill a
 * Builder, and build() copies its fields into an options object that BitmapCompressUtil reads
 * directly through package-private fields.
 */
package com.meizu.hybrid.util;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class BitmapCompressOptions {
    //default max width
    private static final int DEFAULT_WIDTH = 400;
    //default max height
    private static final int DEFAULT_HEIGHT = 800;

    /**
     * A bound of 0 leaves that side unconstrained in BitmapCompressUtil.getResizedDimension, and
     * setting both to 0 keeps the source size.
     */
    int maxWidth;
    int maxHeight;
    int quality;
    /**
     * No Builder setter exists for the format, so every built options object encodes JPEG.
     */
    Bitmap.CompressFormat imgFormat = Bitmap.CompressFormat.JPEG;
    File destFile;//destination file
    Uri sourceUri;//source file uri
    /**
     * When this path is non-empty it takes precedence over sourceUri, which is only resolved when
     * the path is empty.
     */
    String sourceFilePath;//source file path

    private BitmapCompressOptions(int maxWidth, int maxHeight, int quality, File destFile, Uri sourceUri, String sourceFilePath) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.quality = quality;  //compression quality
        this.destFile = destFile;
        this.sourceUri = sourceUri;
        this.sourceFilePath = sourceFilePath;
    }

    public static class Builder {
        private int maxWidth = DEFAULT_WIDTH;
        private int maxHeight = DEFAULT_HEIGHT;
        private int quality = 30;//default quality is 30
        private File destFile;//destination file
        private Uri sourceUri;
        private String sourcePath;

        /**
         * Setters are package-private and return the builder for chaining. Any field left unset
         * keeps its default, and an unset destFile stays null, so compression writes nothing and
         * reports false.
         */
        Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        Builder maxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        Builder quality(int quality) {
            this.quality = quality;
            return this;
        }

        Builder destFile(File destFile) {
            this.destFile = destFile;
            return this;
        }

        Builder sourceUri(Uri sourceUri) {
            this.sourceUri = sourceUri;
            return this;
        }

        Builder sourceFilePath(String sourcePath) {
            this.sourcePath = sourcePath;
            return this;
        }

        public BitmapCompressOptions build() {
            return new BitmapCompressOptions(maxWidth, maxHeight, quality, destFile, sourceUri, sourcePath);
        }
    }
}
