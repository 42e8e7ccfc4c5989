/*
 * Frame layout that inflates the keyboard_view layout into itself when it is built. Each
 * constructor chains to the three-argument one, which calls init; onClick is empty, so clicks
 * routed here do nothing.
 */
package com.meizu.flyme.wallet.pwd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meizu.flyme.wallet.mz.R;

public class KeyboardGridView extends FrameLayout implements View.OnClickListener{


    public KeyboardGridView(Context context) {
        this(context, null);
    }

    public KeyboardGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.keyboard_view, this, true);
    }

    @Override
    public void onClick(View v) {

    }
}
