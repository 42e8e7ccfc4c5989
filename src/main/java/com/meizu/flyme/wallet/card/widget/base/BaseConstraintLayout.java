package com.meizu.flyme.wallet.card.widget.base;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A ConstraintLayout that inflates its subclass's layout into itself and hands the result to
 * initView before the subclass constructor goes on.
 */
public abstract class BaseConstraintLayout extends ConstraintLayout {

    public BaseConstraintLayout(Context context) {
        this(context, null);
    }

    public BaseConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView(view);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);
}
