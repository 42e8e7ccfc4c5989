package com.meizu.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the phone vendor's EmptyView: an image above a title (and an optional summary),
 * centred, shown when a list or page has nothing to show.
 */
public class EmptyView extends LinearLayout {

    private final ImageView mImageView;
    private final TextView mTitleView;
    private final TextView mSummaryView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImageView = new ImageView(context);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleView.setTextColor(0x66000000);
        mSummaryView = new TextView(context);
        mSummaryView.setGravity(Gravity.CENTER);
        mSummaryView.setVisibility(GONE);
        int gap = (int) (12 * getResources().getDisplayMetrics().density);
        addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = gap;
        addView(mTitleView, lp);
        addView(mSummaryView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageResource(int resId) {
        mImageView.setImageResource(resId);
    }

    public void setImageDrawable(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    public void setSummary(CharSequence summary) {
        mSummaryView.setText(summary);
        mSummaryView.setVisibility(summary == null || summary.length() == 0 ? GONE : VISIBLE);
    }
}
