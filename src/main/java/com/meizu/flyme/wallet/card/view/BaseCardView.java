/*
 * Subclasses build their views in the constructor with text, image, row, column, button and
 * divider, then fill them in bind. setData stores the bean, wires the link click and calls bind.
 * Sizes are given in dp and sp and converted here; colors come from three shared constants.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardImageBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ImageLoader;

/**
 * Common frame of the home cards, built in code: a vertical white block with helpers for text
 * lines, images and rows. A click on a card opens its bean's link.
 */
public abstract class BaseCardView<T extends CardBaseBean> extends LinearLayout {
    protected static final int COLOR_TITLE = 0xFF222222;
    protected static final int COLOR_TEXT = 0xFF777777;
    protected static final int COLOR_ACCENT = 0xFF426DFC;
    /**
     * Set by setData before bind runs, so bind and click handlers read the bean bound at that
     * time.
     */
    protected T mBean;

    public BaseCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = dp(12);
        // Vertical padding is half the horizontal: 12dp on the sides, 6dp top and bottom.
        setPadding(pad, pad / 2, pad, pad / 2);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** A card with a link opens it on click; bind may set another click of its own. */
    public void setData(T bean) {
        mBean = bean;
        // This replaces any listener a subclass set in its constructor. The listener reads mBean
        // at click time, so on a reused card it opens the bean bound now.
        if (bean != null && !TextUtils.isEmpty(bean.getClickUrl())) {
            setOnClickListener(v -> onCardClick(mBean));
        }
        // bind runs even for a null bean, and the subclasses here dereference it, so callers must
        // pass a non-null bean.
        bind(bean);
    }

    protected abstract void bind(T bean);

    protected void onCardClick(T bean) {
        CardClickUtils.click(getContext(), bean, false, false);
    }

    public void onViewRecycled() {
    }

    protected int dp(float value) {
        // The int cast truncates: 12dp at density 2.75 is 33 px, and 1.5dp at 2.75 is 4.125, which
        // becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    protected TextView text(ViewGroup parent, float sp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        parent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    protected ImageView image(ViewGroup parent, int widthDp, int heightDp) {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setBackgroundColor(0xFFEEEEEE);
        // A width of 0 or less means MATCH_PARENT. Height is always converted, so a height of 0
        // gives 0 px.
        int w = widthDp <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : dp(widthDp);
        parent.addView(view, new LinearLayout.LayoutParams(w, dp(heightDp)));
        return view;
    }

    protected LinearLayout row(ViewGroup parent) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    protected LinearLayout column(ViewGroup parent, float weight) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        // Zero width with a weight makes columns share the row's leftover width in proportion to
        // their weights.
        parent.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return column;
    }

    /** A rounded button-like label. */
    protected TextView button(ViewGroup parent) {
        // Starts as a 13sp white text line, then gets the rounded accent background and padding.
        TextView view = text(parent, 13, Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(COLOR_ACCENT);
        bg.setCornerRadius(dp(14));
        view.setBackground(bg);
        view.setPadding(dp(12), dp(4), dp(12), dp(4));
        return view;
    }

    protected void setText(TextView view, CharSequence text) {
        // Null shows as empty text. GONE hides null or empty text so it takes no space, and
        // VISIBLE brings it back on a reused card.
        view.setText(text == null ? "" : text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    protected void load(CardImageBean image, ImageView view) {
        // Clearing first keeps a reused view from showing the previous picture, both while loading
        // and when the new image has no url.
        view.setImageDrawable(null);
        if (image != null && !TextUtils.isEmpty(image.getUrl())) {
            ImageLoader.loadImage(getContext(), image, view);
        }
    }

    protected static int parseColor(String color, int def) {
        try {
            // An empty string returns def, and Color.parseColor throws IllegalArgumentException on
            // an unknown value such as "red1", which also returns def.
            return TextUtils.isEmpty(color) ? def : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    protected View divider(ViewGroup parent) {
        View line = new View(getContext());
        line.setBackgroundColor(0xFFEEEEEE);
        // One pixel tall, not 1dp, so the line stays hairline-thin at every density.
        parent.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }
}
