/*
 * getTheme_CommentView resolves a view's day and night style ids from its layout attributes. The
 * applyStyle methods then read one attribute from a given style and set it on the view. The
 * variants for comment views delegate to the generic View, TextView and ImageView ones.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.media.comment.view.CommentImageButton;
import com.meizu.media.comment.view.CommentImageView;
import com.meizu.media.comment.view.CommentRecyclerView;
import com.meizu.media.comment.view.CommentTextView;

/**
 * The comment views' theming: a view's day style is its layout {@code style}, its night style the
 * style named the same with "_night" added; applyStyle_* copies a style's background, text colour
 * or image onto the view.
 */
public class ThemeUtils {

    /** Fills themes[0] (default) and themes[1] (custom, night) and says whether any was found. */
    public static boolean getTheme_CommentView(Context context, AttributeSet attrs, int defStyleAttr, int[] themes) {
        // Only the explicit style attribute counts and defStyleAttr is not consulted, so a view
        // without a style in its layout gets false and themes stays untouched; themes needs at
        // least two entries.
        int style = attrs == null ? 0 : attrs.getStyleAttribute();
        if (style == 0) {
            return false;
        }
        themes[0] = style;
        String name = context.getResources().getResourceEntryName(style);
        // Example: a style entry named comment_title makes this look up comment_title_night in the
        // app package; getIdentifier returns 0 when none exists, so themes[1] may be 0 while the
        // method still returns true.
        themes[1] = context.getResources().getIdentifier(name + "_night", "style", context.getPackageName());
        return true;
    }

    private static TypedArray obtain(View view, int style, int attr) {
        return view.getContext().obtainStyledAttributes(style, new int[]{attr});
    }

    public static void applyStyle_View(View view, int style) {
        // A style id of 0, such as a night style that was not found, turns each applyStyle method
        // into a no-op.
        if (style == 0) return;
        TypedArray a = obtain(view, style, android.R.attr.background);
        // hasValue guards styles that lack the attribute, leaving the view's current background in
        // place.
        if (a.hasValue(0)) {
            Drawable background = a.getDrawable(0);
            view.setBackground(background);
        }
        // The TypedArray is recycled after use so the framework can reuse it.
        a.recycle();
    }

    public static void applyStyle_TextView(TextView view, int style) {
        if (style == 0) return;
        TypedArray a = obtain(view, style, android.R.attr.textColor);
        if (a.hasValue(0)) {
            ColorStateList color = a.getColorStateList(0);
            // getColorStateList may return null, in which case the current text colour stays.
            if (color != null) view.setTextColor(color);
        }
        a.recycle();
    }

    public static void applyStyle_ImageView(ImageView view, int style) {
        if (style == 0) return;
        TypedArray a = obtain(view, style, android.R.attr.src);
        if (a.hasValue(0)) {
            view.setImageDrawable(a.getDrawable(0));
        }
        a.recycle();
    }

    public static void applyStyle_CommentImageButton(CommentImageButton view, int style) {
        applyStyle_ImageView(view, style);
    }

    /**
     * attrs is not used; only the style is applied.
     */
    public static void applyStyle_CommentImageView(CommentImageView view, AttributeSet attrs, int style) {
        applyStyle_ImageView(view, style);
    }

    public static void applyStyle_CommentTextView(CommentTextView view, AttributeSet attrs, int style) {
        applyStyle_TextView(view, style);
    }

    public static void applyStyle_CommentMzRecyclerView(CommentRecyclerView view, int style) {
        applyStyle_View(view, style);
    }
}
