package com.ixterio.image;

final class SourceChecker {
    private SourceChecker() {
    }

    /** Sources that a DrawableProvider shows instead of a decoded bitmap. */
    static boolean isDrawableType(int type) {
        return type == ImageSource.TYPE_ANIMATED;
    }
}
