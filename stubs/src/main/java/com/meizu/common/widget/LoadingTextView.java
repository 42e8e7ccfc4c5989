package com.meizu.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the phone vendor's LoadingTextView: its text followed by three dots that light up
 * one after another while it is shown.
 */
public class LoadingTextView extends TextView {

    private static final long STEP_MS = 400;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CharSequence mBase = "";
    private int mDotColor = 0xff999999;
    private int mStep;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mStep = (mStep + 1) % 4;
            render();
            mHandler.postDelayed(this, STEP_MS);
        }
    };

    public LoadingTextView(Context context) {
        this(context, null);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBase = getText();
        render();
    }

    public void setLoadingText(CharSequence text) {
        mBase = text == null ? "" : text;
        render();
    }

    public void setLoadingTextColor(int color) {
        setTextColor(color);
    }

    public void setDotColor(int color) {
        mDotColor = color;
        render();
    }

    private void render() {
        SpannableString s = new SpannableString(mBase + "...");
        int start = mBase.length();
        for (int i = 0; i < 3; i++) {
            int c = i < mStep ? mDotColor : (mDotColor & 0x00ffffff) | 0x40000000;
            s.setSpan(new ForegroundColorSpan(c), start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(s, BufferType.SPANNABLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.postDelayed(mTick, STEP_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
