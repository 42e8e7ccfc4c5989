/*
 * A settings row made of a title, an optional subtitle, a SwitchView and a divider, inflated from
 * one layout by every constructor. Its methods pass checked-state and toggle calls through to the
 * inner switch, and show or hide the subtitle and divider.
 */
package com.ixterio.moneysdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixterio.moneysdk.R;

public class SwitchRowItem extends FrameLayout {
    private TextView titleView;
    private TextView subTitleView;
    private SwitchView switchView;
    private View dividerView;

    public SwitchRowItem(Context context) {
        super(context);
        initViews();
    }

    public SwitchRowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SwitchRowItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the row's views to this layout, so findViewById
        // can locate them.
        LayoutInflater.from(getContext()).inflate(R.layout.switch_row_item_layout, this);
        titleView = (TextView) findViewById(R.id.title);
        subTitleView = (TextView) findViewById(R.id.subTitle);
        switchView = (SwitchView) findViewById(R.id.switchView);
        dividerView = findViewById(R.id.div);
    }

    /**
     * toggle() animates the switch. setChecked below only stores the state, as SwitchView does.
     */
    public void toggle() {
        switchView.toggle();
    }

    /**
     * GONE also frees the divider's space in the layout, rather than leaving a blank gap.
     */
    public void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    /**
     * Reveals the subtitle whenever one is set. Nothing in this class hides it again.
     */
    public void setSubTitle(String subTitle) {
        subTitleView.setVisibility(VISIBLE);
        subTitleView.setText(subTitle);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

}
