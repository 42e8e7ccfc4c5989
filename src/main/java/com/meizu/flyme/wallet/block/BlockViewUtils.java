/*
 * Builds small pieces of block UI: a rate string whose floating part gets its own size, and a
 * colored label chip for a tag.
 */
package com.meizu.flyme.wallet.block;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.meizu.common.widget.LabelTextView;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.model.block.ColorMark;
import com.meizu.flyme.wallet.utils.DimenUtils;

public class BlockViewUtils {

    public static Spannable generateRateText(Context context, String value, final String rateFloat, final int rateFloatSiz) {
        Spannable r;
        // Without a floating part the value is shown alone, with no span.
        if(!TextUtils.isEmpty(rateFloat)) {
            // String.valueOf keeps this length in line with the concatenation below even when
            // value is null, since both give "null".
            String valueText = String.valueOf(value);
            String fullText = value + context.getString(R.string.symbol_float) + rateFloat ;
            r = new SpannableString(fullText);
            // The span runs from the end of value to the end of the text. With value "4.50" it
            // starts at index 4 and covers the symbol and rateFloat, sized in sp converted to
            // pixels.
            r.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(context, rateFloatSiz)), valueText.length(),
                    fullText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }else{
            r = new SpannableString(String.valueOf(value));
        }

        return r;
    }

    public static LabelTextView generateTagView(Context context, ColorMark tag) {
        LabelTextView tagView = new LabelTextView(context);
        // An empty tag color falls back to colorPrimary. A non-empty one goes through
        // Color.parseColor, which throws on a string it cannot parse.
        tagView.setBackgroundColor(!TextUtils.isEmpty(tag.getColor()) ? Color.parseColor(tag.getColor()) : context
                .getResources().getColor(R.color.colorPrimary));
        tagView.setCornorRadius(4);
        tagView.setText(tag.getName());
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        tagView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tagView.setTextColor(Color.WHITE);
        // These are LinearLayout parameters, so the chip is laid out to sit in a LinearLayout
        // parent.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DimenUtils.dip2px(context, 3f);
        tagView.setLayoutParams(lp);
        // Horizontal padding is 3dp converted to pixels, while vertical padding is 3 raw pixels.
        tagView.setPadding(DimenUtils.dip2px(context, 3f), 3, DimenUtils.dip2px(context, 3f), 3);
        return tagView;
    }
}
