/*
 * Reads one style's ShareViewGroup attributes once and walks the given view and all its
 * descendants depth-first, colouring each view by its id and type. Attributes that the style
 * leaves unset are skipped, so those views keep the colours they already have.
 */
package com.meizu.sharewidget.utils;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.sharewidget.R;

/**
 * Applies a share-view style (R.styleable.ShareViewGroup: bgColor, itemTxtColor, summaryColor,
 * titleColor) to views already inflated: the panel background, the summary and title lines and
 * the item labels.
 */
public class ColorUiUtil {

    public static void changeStyle(View view, int style) {
        // A null view or a style id of 0 means nothing to apply, and no attributes are read.
        if (view == null || style == 0) {
            return;
        }
        TypedArray a = view.getContext().obtainStyledAttributes(style, R.styleable.ShareViewGroup);
        // The finally block recycles the TypedArray even when applying throws.
        try {
            apply(view, a);
        } finally {
            a.recycle();
        }
    }

    private static void apply(View view, TypedArray a) {
        int id = view.getId();
        // Only the view with id share_widget gets the background colour.
        if (id == R.id.share_widget && a.hasValue(R.styleable.ShareViewGroup_bgColor)) {
            view.setBackgroundColor(a.getColor(R.styleable.ShareViewGroup_bgColor, 0));
        }
        if (view instanceof TextView) {
            // The summary and title views pick their own attributes; any other TextView, including
            // subclasses such as CheckBox, takes itemTxtColor.
            int index = id == R.id.share_summary ? R.styleable.ShareViewGroup_summaryColor
                    : id == R.id.share_title ? R.styleable.ShareViewGroup_titleColor
                    : R.styleable.ShareViewGroup_itemTxtColor;
            if (a.hasValue(index)) {
                ((TextView) view).setTextColor(a.getColor(index, 0));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited after their parent, so the whole subtree gets the same style.
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), a);
            }
        }
    }
}
