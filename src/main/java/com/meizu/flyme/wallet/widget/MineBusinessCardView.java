/*
 * Row view that inflates a title, icon, divider and two mutually exclusive value fields: a count
 * text and a description text. When XML attributes are present, init applies them. setDescription
 * and setDescriptionDetail each show one field and hide the other, and setDivider toggles the
 * divider.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.mz.R;

public class MineBusinessCardView extends LinearLayout {


    private TextView mCount;
    private TextView mDescription;
    private View mDivider;

    public MineBusinessCardView(Context context) {
        this(context, null);
    }

    public MineBusinessCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineBusinessCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * Without attrs (the single-argument constructor), only the layout is inflated and the default
     * visibilities apply.
     */
    private void init(Context context, AttributeSet attrs) {
        inflate(getContext(), R.layout.item_mine_business_card, this);
        TextView title = (TextView) findViewById(android.R.id.title);
        ImageView icon = (ImageView) findViewById(android.R.id.icon);
        mDivider = findViewById(R.id.divider);
        mCount = (TextView) findViewById(android.R.id.text1);
        mDescription = (TextView) findViewById(android.R.id.text2);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MineBusinessCardView, 0, 0);

            try {
                title.setText(array.getText(R.styleable.MineBusinessCardView_text));

                Drawable iconDrawable = array.getDrawable(R.styleable.MineBusinessCardView_src);
                if (iconDrawable != null) {
                    icon.setImageDrawable(iconDrawable);
                }
                // A count is always shown first, defaulting to 0 when the attribute is missing.
                int count = array.getInt(R.styleable.MineBusinessCardView_count, 0);
                setDescription(String.valueOf(count));

                String desc = array.getString(R.styleable.MineBusinessCardView_desc);
                // The description field replaces the count when desc is given or when count is
                // absent. Only a count without desc keeps the count visible; with neither
                // attribute set, the description is shown with null text.
                if (desc != null || !array.hasValue(R.styleable.MineBusinessCardView_count)) {
                    setDescriptionDetail(desc);
                }

                // Falls back to the 40%-alpha black resource when descColor is not set.
                int descColor = array.getColor(R.styleable.MineBusinessCardView_descColor,
                        getResources().getColor(R.color.color_40_alpha_black));
                mDescription.setTextColor(descColor);

                // The divider defaults to visible.
                boolean hasDivider = array.getBoolean(R.styleable.MineBusinessCardView_hasDivider, true);
                mDivider.setVisibility(hasDivider ? VISIBLE : GONE);
            } finally {
                // Recycling in finally returns the TypedArray even if a lookup throws.
                array.recycle();
            }
        }
    }

    /**
     * Writes to the count field (text1) and hides the description field, so only one is visible at
     * a time.
     */
    public void setDescription(String description) {
        if (mCount.getVisibility() != VISIBLE) {
            mCount.setVisibility(VISIBLE);
        }
        if (mDescription.getVisibility() != GONE) {
            mDescription.setVisibility(GONE);
        }
        mCount.setText(description);
    }

    /**
     * Writes to the description field (text2) and hides the count field.
     */
    public void setDescriptionDetail(String descriptionDetail) {
        if (mCount.getVisibility() != GONE) {
            mCount.setVisibility(GONE);
        }
        if (mDescription.getVisibility() != VISIBLE) {
            mDescription.setVisibility(VISIBLE);
        }
        mDescription.setText(descriptionDetail);
    }

    public void setDivider(boolean show) {
        mDivider.setVisibility(show ? VISIBLE : GONE);
    }
}
