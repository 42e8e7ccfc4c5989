/*
 * Colors the first occurrence of a keyword in a text and returns a SpannableString, which is left
 * unstyled when the keyword is empty or not found.
 */
package com.meizu.flyme.wallet.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.meizu.flyme.wallet.common.CommonInitManager;
import com.meizu.flyme.wallet.common.R;

public class CharSequenceFormatUtil {
    /**
     * A color of 0 selects the app's primary color, so fully transparent black cannot be
     * requested. Example: text "abcabc" with keyword "bc" colors indexes 1 to 3 only.
     */
    public static CharSequence formatText(String text, String keyword, int color) {
        SpannableString spannableString = new SpannableString(text);
        if (!TextUtils.isEmpty(keyword)) {
            int startIndex = text.indexOf(keyword);
            if (startIndex != -1) {
                if (color == 0) {
                    color = CommonInitManager.getAppContext().getResources().getColor(R.color.colorPrimary);
                }
                spannableString.setSpan(new ForegroundColorSpan(color), startIndex, startIndex + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
