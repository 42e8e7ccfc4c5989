/*
 * Shows a row with a title, an optional subtitle and a divider, inflated from a layout into this
 * FrameLayout; setters only update those child views.
 */
package com.ixterio.moneysdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixterio.moneysdk.R;

public class CommonRowItem extends FrameLayout {
  private TextView titleView;
  private TextView subTitleView;
  private View divider;

  public CommonRowItem(Context context) {
    super(context);
    init();
  }

  public CommonRowItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public CommonRowItem(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Passing this as the root attaches the inflated row as a child, so the findViewById lookups
   * below succeed.
   */
  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.common_row_item_layout, this);
    titleView = (TextView) findViewById(R.id.title);
    subTitleView = (TextView) findViewById(R.id.subTitle);
    divider = findViewById(R.id.div);
  }

  public void setDividerVisible(boolean visible) {
    divider.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Setting a subtitle always makes it visible, and nothing in this class hides it again.
   */
  public void setSubTitle(String subTitle) {
    subTitleView.setVisibility(View.VISIBLE);
    subTitleView.setText(subTitle);
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }
}
