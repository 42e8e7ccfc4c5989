package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equal items (the market screens use three), each a column of four text lines: name,
 * then the values the screen puts in lines 1 to 3. A click on an item reaches its listener with
 * the item's Integer tag.
 */
public class MarketHThreeChildView extends LinearLayout {
    private static final int LINES = 4;

    public MarketHThreeChildView(Context context) {
        this(context, null);
    }

    public MarketHThreeChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Rebuilds the row with count empty items.
     */
    public void setItemCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            for (int j = 0; j < LINES; j++) {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                item.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setText(int item, int line, String text) {
        textAt(item, line).setText(text);
    }

    public void setTextColor(int item, int line, int color) {
        textAt(item, line).setTextColor(color);
    }

    public void setItemClickListener(int item, int tag, OnClickListener listener) {
        getChildAt(item).setTag(tag);
        getChildAt(item).setOnClickListener(listener);
    }

    private TextView textAt(int item, int line) {
        return (TextView) ((LinearLayout) getChildAt(item)).getChildAt(line);
    }
}
