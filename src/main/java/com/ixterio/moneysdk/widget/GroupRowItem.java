/*
 * Shows a row with one title, inflating its layout into itself in every constructor and exposing a
 * setter for the text.
 */
package com.ixterio.moneysdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixterio.moneysdk.R;

public class GroupRowItem extends FrameLayout {
    private TextView titleView;

    public GroupRowItem(Context context) {
        super(context);

        initViews();
    }

    public GroupRowItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();

    }

    public GroupRowItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();

    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The two-argument inflate with a non-null root attaches the layout to this view, so the
        // title lookup below finds it.
        inflater.inflate(R.layout.group_row_item_layout, this);

        titleView = (TextView) findViewById(R.id.title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
