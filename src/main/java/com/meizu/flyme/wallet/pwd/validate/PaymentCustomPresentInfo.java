/*
 * Holds how a payment title is shown: title text, a marked part with its color, and flags for
 * whether the title is clickable and whether the about entry is visible.
 */
package com.meizu.flyme.wallet.pwd.validate;

import android.text.TextUtils;

import com.meizu.flyme.wallet.utils.CharSequenceFormatUtil;

public class PaymentCustomPresentInfo {
    private String title;
    private String titleMark;
    private int markColor;
    private boolean clickable;
    private boolean aboutVisible;

    public PaymentCustomPresentInfo(String title, String titleMark,
                                    int markColor, boolean clickable, boolean aboutVisible) {
        this.title = title;
        this.titleMark = titleMark;
        this.markColor = markColor;
        this.clickable = clickable;
        this.aboutVisible = aboutVisible;
    }

    public CharSequence getTitle() {
        // A null or empty title is returned as it is, without formatting. A non-empty title is
        // passed with its mark text and color to CharSequenceFormatUtil.formatText.
        if (!TextUtils.isEmpty(title)) {
            return CharSequenceFormatUtil.formatText(title, titleMark, markColor);
        } else {
            return title;
        }
    }

    public boolean titleClickable() {
        return clickable;
    }

    public boolean aboutVisible() {
        return aboutVisible;
    }
}
