/*
 * Lays out three views in a FrameLayout: a close icon at the start edge, a centred title and a
 * help icon at the end edge, all 48dp high. Clicks on the two icons go to the listener given in
 * init; until init is called they do nothing. disableClose and enableClose switch the close icon
 * between a dimmed, unclickable state and its normal one.
 */
package com.meizu.flyme.wallet.pwd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Header of the password and fingerprint windows: a close button on the left, the title in the
 * middle and an "about" button on the right. Close can be disabled while a payment is checked.
 */
public class PwdPopHeaderBar extends FrameLayout {

    public interface IItemClickListener {
        void onCloseClick();

        void onAboutClick();
    }

    private final TextView mTitle;
    private final ImageView mClose;
    private final ImageView mAbout;
    private IItemClickListener mListener;

    public PwdPopHeaderBar(Context context) {
        this(context, null);
    }

    public PwdPopHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp in pixels, e.g. 144 px at density 3; used for both icon squares and the title's
        // height so all three sit on one line.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        mClose = new ImageView(context);
        mClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mClose.setScaleType(ImageView.ScaleType.CENTER);
        addView(mClose, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setGravity(Gravity.CENTER);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.CENTER));
        mAbout = new ImageView(context);
        mAbout.setImageResource(android.R.drawable.ic_menu_help);
        mAbout.setScaleType(ImageView.ScaleType.CENTER);
        addView(mAbout, new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCloseClick();
                }
            }
        });
        mAbout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAboutClick();
                }
            }
        });
    }

    public void init(CharSequence title, IItemClickListener listener) {
        mTitle.setText(title);
        mListener = listener;
    }

    public void setAboutVisible(boolean visible) {
        // GONE rather than INVISIBLE; in a FrameLayout the other children keep their place either
        // way.
        mAbout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void enableClose() {
        mClose.setEnabled(true);
        mClose.setAlpha(1f);
    }

    public void disableClose() {
        // A disabled view gets no click, so onCloseClick is not called; alpha 0.3 shows that
        // state, and enableClose sets it back to 1.
        mClose.setEnabled(false);
        mClose.setAlpha(0.3f);
    }
}
