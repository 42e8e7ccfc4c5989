/*
 * A ViewFlipper that shows a list of short notices, one single-line TextView per entry. The
 * two-argument constructor reads text size, colour, horizontal padding and enter/exit animations
 * from the NoticeFlipView styleable and then applies them in init. addNotice rebuilds the children
 * from these fields, so styling must be set before it is called.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.meizu.flyme.wallet.common.R;

import java.util.List;

public class NoticeFlipView extends ViewFlipper {

    /**
     * Used as raw pixels by getDimension, not as dp.
     */
    protected static final int DEFAULT_PADDING = 5;
    protected static final int DEFAULT_TEXT_SIZE = 12;
    protected static final int DEFAULT_TEXT_COLOR = Color.parseColor("#666666");

    protected int mLeftRightPadding;
    protected int mTextSize;
    protected int mTextColor;
    protected int mAnimInRes;
    protected int mAnimOutRes;
    protected Context mContext;

    protected List<String> mNotices;

    /**
     * Sets only the context. parseAttribute and init are skipped, so text size, colour and padding
     * stay 0 and no animations are set.
     */
    public NoticeFlipView(Context context) {
        super(context);
        mContext = context;
    }

    public NoticeFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttribute(context, attrs);
        init(context);
    }

    protected void parseAttribute(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs,R.styleable.NoticeFlipView);
        // Read as a plain integer and later applied in sp, so a value of 14 shows as 14sp.
        mTextSize = attributes.getInteger(R.styleable.NoticeFlipView_notice_textSize,DEFAULT_TEXT_SIZE);
        mTextColor = attributes.getColor(R.styleable.NoticeFlipView_notice_textColor,DEFAULT_TEXT_COLOR);
        // getDimension converts units to pixels, and the cast drops the fraction, so 5.7px becomes
        // 5.
        mLeftRightPadding = (int) attributes.getDimension(R.styleable.NoticeFlipView_notice_horizontal_padding,DEFAULT_PADDING);
        // -1 marks "no animation"; init skips loading in that case.
        mAnimInRes = attributes.getResourceId(R.styleable.NoticeFlipView_notice_enter_anim,-1);
        mAnimOutRes = attributes.getResourceId(R.styleable.NoticeFlipView_notice_exit_anim,-1);
        attributes.recycle();
    }

    protected void init(Context context) {
        mContext = context;
        // Only left and right padding is applied; top and bottom are zeroed.
        setPadding(mLeftRightPadding,0,mLeftRightPadding,0);
        if (mAnimInRes != -1) {
            setInAnimation(AnimationUtils.loadAnimation(mContext, mAnimInRes));
        }
        if (mAnimOutRes != -1) {
            setOutAnimation(AnimationUtils.loadAnimation(mContext, mAnimOutRes));
        }
    }

    /**
     * Replaces every child view. The list is stored by reference, not copied. A null list throws
     * after the old views are removed. An empty list leaves the flipper with no children.
     */
    public void addNotice(List<String> notices) {
        removeAllViews();
        mNotices = notices;
        for (int i = 0; i < notices.size(); i++) {
            String notice = notices.get(i);
            TextView tv = new TextView(mContext);
            tv.setSingleLine();
            tv.setText(notice);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,mTextSize);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(mTextColor);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTypeface(Typeface.SANS_SERIF);
            // The tag is the notice's list index, so three notices give children tagged 0, 1 and
            // 2.
            tv.setTag(i);
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
