package com.meizu.media.comment.view;

/** A view that keeps a style per theme name ("default", "custom") and restyles itself on change. */
public interface ThemeableView {
    void applyTheme(String theme);

    void addTheme(String key, int style);
}
