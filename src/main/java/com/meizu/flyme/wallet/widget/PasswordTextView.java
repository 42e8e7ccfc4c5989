/*
 * A text view that masks its text with asterisks. The open/closed state is kept in the
 * "mine_eyes_open" preference rather than in the view, so toggle reads it on each call.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.meizu.flyme.wallet.utils.SharedPrefer;

public class PasswordTextView extends AppCompatTextView {
    /**
     * Holds the real text while the asterisks are shown.
     */
    private CharSequence mText;
    public static final String SHADE = "*****";

    public PasswordTextView(Context context) {
        this(context, null);
    }

    public PasswordTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * If closeEye was never called, mText is null and the view shows empty text.
     */
    private void openEye() {
        setText(mText);
        SharedPrefer.from(getContext()).open("system_preference")
                .edit().putBoolean("mine_eyes_open", true).apply();
    }

    private void closeEye() {
        closeEye(null);
    }

    public void closeEye(CharSequence text) {
        if (text == null) {
            // If the view is already masked, this captures SHADE itself.
            mText = getText();
        } else {
            mText = text;
        }
        setText(SHADE);
        SharedPrefer.from(getContext()).open("system_preference")
                .edit().putBoolean("mine_eyes_open", false).apply();
    }

    /**
     * The state comes from the stored preference, so views sharing it flip together.
     */
    public void toggle() {
        if(isEyeOpen()){
            closeEye();
        }
        else{
            openEye();
        }
    }

    public boolean isEyeOpen(){
        return SharedPrefer.from(getContext()).open("system_preference")
                .read().getBoolean("mine_eyes_open", true);
    }
}
