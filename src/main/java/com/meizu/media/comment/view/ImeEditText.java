/*
 * An EditText that passes key events to an optional listener before the input method handles them,
 * such as Back while the soft keyboard is open.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ImeEditText extends EditText {
    public static final String TAG = "ImeEditText";

    public interface OnKeyPreImeListener {
        boolean onKeyPreIme(int keyCode, KeyEvent event);
    }

    private OnKeyPreImeListener mOnKeyPreImeListener;

    public ImeEditText(Context context) {
        super(context);
    }

    public ImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnKeyPreImeListener(OnKeyPreImeListener listener) {
        mOnKeyPreImeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (mOnKeyPreImeListener != null) {
            // The listener's return value replaces the default handling entirely; the base
            // onKeyPreIme is not called.
            return mOnKeyPreImeListener.onKeyPreIme(keyCode, event);
        } else {
            return super.onKeyPreIme(keyCode, event);
        }
    }
}
