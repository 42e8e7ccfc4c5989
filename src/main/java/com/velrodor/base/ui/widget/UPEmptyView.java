/*
 * A vertical, horizontally centred placeholder for empty screens, made of an icon, a title, a
 * subtitle and a button. initView sets the first content from XML attributes, showing each text
 * part only when its attribute is present. The string setters keep that rule by hiding empty text
 * and re-run updateSubTitleTextSize, so the subtitle shrinks whenever a title is visible. Subtitle
 * and button listeners are wrapped so callers receive this view rather than the inner widget.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.upstocksdk.R;

/**
 * 空数据View
 */
public class UPEmptyView extends LinearLayout {
    private ImageView iconView;
    private TextView titleView;
    private TextView subTitleView;
    private Button button;

    public UPEmptyView(Context context) {
        super(context);
        initView(context, null);
    }

    public UPEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public UPEmptyView(Context context, AttributeSet attrs, int defAttr) {
        super(context, attrs, defAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflates the layout's children directly into this LinearLayout, so the lookups below
        // search its own subtree.
        LayoutInflater.from(context).inflate(R.layout.up_base_empty_view, this);
        iconView = (ImageView) findViewById(R.id.empty_icon);
        titleView = (TextView) findViewById(R.id.empty_title);
        subTitleView = (TextView) findViewById(R.id.empty_subtitle);
        button = (Button) findViewById(R.id.empty_btn);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UPEmptyView);
        if (a.hasValue(R.styleable.UPEmptyView_emptyIcon)) {
            iconView.setImageResource(a.getResourceId(R.styleable.UPEmptyView_emptyIcon, 0));
        }
        // The cast needs the icon's parent in the inflated layout to be a LinearLayout; width and
        // height are changed in place before the first layout pass.
        LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
        if (a.hasValue(R.styleable.UPEmptyView_emptyIconWidth)) {
            lp.width = a.getDimensionPixelSize(R.styleable.UPEmptyView_emptyIconWidth, 0);
        }
        if (a.hasValue(R.styleable.UPEmptyView_emptyIconHeight)) {
            lp.height = a.getDimensionPixelSize(R.styleable.UPEmptyView_emptyIconHeight, 0);
        }
        if (a.hasValue(R.styleable.UPEmptyView_emptyTitle)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(a.getString(R.styleable.UPEmptyView_emptyTitle));
        } else {
            titleView.setVisibility(GONE);
        }
        if (a.hasValue(R.styleable.UPEmptyView_emptySubTitle)) {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(a.getString(R.styleable.UPEmptyView_emptySubTitle));
        } else {
            subTitleView.setVisibility(GONE);
        }
        // Only the attribute's presence is checked. It forces the subtitle visible even without
        // subtitle text and puts the refresh drawable on its right with fixed padding.
        if (a.hasValue(R.styleable.UPEmptyView_emptyShowReloadIcon)) {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.up_base_empty_subtitle_padding));
            subTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.up_base_icon_empty_refresh), null);
        }

        if (a.hasValue(R.styleable.UPEmptyView_emptyButtonText)) {
            button.setVisibility(VISIBLE);
            button.setText(a.getString(R.styleable.UPEmptyView_emptyButtonText));
        } else {
            button.setVisibility(GONE);
        }
        // Recycled before updateSubTitleTextSize, which reads only the views' visibility, not the
        // attributes.
        a.recycle();

        updateSubTitleTextSize();
    }

    public void setImageResource(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * Uses the smaller subtitle size when a title is visible and the normal one otherwise; a
     * hidden subtitle keeps its current size.
     */
    private void updateSubTitleTextSize() {
        boolean hasTitle = titleView.getVisibility() == VISIBLE;
        boolean hasSubTitle = subTitleView.getVisibility() == VISIBLE;
        if (hasSubTitle) {
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hasTitle ? getResources().getDimensionPixelSize(R.dimen.up_base_empty_subtitle_small_text_size) : getResources().getDimensionPixelSize(R.dimen.up_base_empty_subtitle_text_size));
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // Null or empty text hides the title, and the subtitle size is recalculated to match.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        updateSubTitleTextSize();
    }

    public void setTitle(int titleResId) {
        titleView.setText(titleResId);
        // A resource id always shows the title, even when that string is empty.
        titleView.setVisibility(VISIBLE);
        updateSubTitleTextSize();
    }

    public void setSubTitle(CharSequence title) {
        subTitleView.setText(title);
        subTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        updateSubTitleTextSize();
    }

    /**
     * The listener receives this UPEmptyView as its view argument; with null, the subtitle still
     * takes clicks but they do nothing.
     */
    public void setSubTitleClickListener(OnClickListener listener) {
        subTitleView.setOnClickListener(new SubTitleClickListener(this, listener));
    }

    public TextView getSubTitleView() {
        return subTitleView;
    }

    public void setSubTitle(int titleResId) {
        subTitleView.setText(titleResId);
        subTitleView.setVisibility(VISIBLE);
        updateSubTitleTextSize();
    }

    public void setButtonText(String buttonText) {
        button.setText(buttonText);
        // Button visibility follows text emptiness; the button has no effect on the subtitle size.
        button.setVisibility(TextUtils.isEmpty(buttonText) ? GONE : VISIBLE);
    }

    public void setButtonText(int buttonResId) {
        button.setText(buttonResId);
        button.setVisibility(VISIBLE);
    }

    public void setButtonClickListener(OnClickListener listener) {
        // Wrapped like the subtitle listener: the callback sees this view, not the Button.
        button.setOnClickListener(new ButtonClickListener(this, listener));
    }
}
