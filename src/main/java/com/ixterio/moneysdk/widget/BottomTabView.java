/*
 * Shows a bottom bar of five text tabs inflated from a layout and reports taps to a single
 * listener. A tap maps the tapped view's id to an index (month 0, day 1, year 2, category 3,
 * account 4), notifies the listener, and then recolours the tabs so only the chosen one uses the
 * selected colour. With no listener set, taps are ignored entirely, including the recolouring. The
 * view sets no initial selection, so all tabs keep their layout colours until the first handled
 * tap.
 */
package com.ixterio.moneysdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixterio.moneysdk.R;

public class BottomTabView extends FrameLayout implements View.OnClickListener {

  private OnTabChangeListener listener;

  private TextView dayTab;
  private TextView monthTab;
  private TextView yearTab;
  private TextView categoryTab;
  private TextView accountTab;

  public BottomTabView(Context context) {
    super(context);
    init();
  }

  public BottomTabView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public BottomTabView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Inflates with attachToRoot true, so the tabs become children of this FrameLayout and
   * findViewById can find them right away.
   */
  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.bottom_tab_layout, this, true);
    dayTab = (TextView) findViewById(R.id.tab_day);
    monthTab = (TextView) findViewById(R.id.tab_month);
    yearTab = (TextView) findViewById(R.id.tab_year);
    categoryTab = (TextView) findViewById(R.id.tab_category);
    accountTab = (TextView) findViewById(R.id.tab_account);

    dayTab.setOnClickListener(this);
    monthTab.setOnClickListener(this);
    yearTab.setOnClickListener(this);
    categoryTab.setOnClickListener(this);
    accountTab.setOnClickListener(this);
  }

  /**
   * The index order follows onClick's mapping, not the order of the fields: index 0 highlights the
   * month tab and index 1 the day tab. Any other index leaves every colour unchanged.
   */
  private void selectTab(int tabIndex) {
    switch (tabIndex) {
      case 0:
        dayTab.setTextColor(getResources().getColor(R.color.bottom_tab_normal_color));
        monthTab.setTextColor(getResources().getColor(R.color.bottom_tab_selected_color));
        yearTab.setTextColor(getResources().getColor(R.color.bottom_tab_normal_color));
        categoryTab.setTextColor(getResources().getColor(R.color.bottom_tab_normal_color));
        accountTab.setTextColor(getResources().getColor(R.color.bottom_tab_normal_color));
        break;
      case 2:
        dayTab.setTextColor(getResources().getColor(R.color.bottom_tab_normal_color));
        monthTab.setTextColor(getResources().getColor(R.color.bottom_tab_normal_color));
        yearTab.setTextColor(getResources().getColor(R.color.bottom_tab_selected_color));
        categoryTab.setTextColor(getResources().getColor(R.color.bottom_tab_normal_color));
        accountTab.setTextColor(getResources().getColor(R.color.bottom_tab_normal_color));
        break;
      case 1:
        dayTab.setTextColor(getResources().getColor(R.color.bottom_tab_selected_color));
        monthTab.setTextColor(getResources().getColor(R.color.bottom_tab_normal_color));
        yearTab.setTextColor(getResources().getColor(R.color.bottom_tab_normal_color));
        categoryTab.setTextColor(getResources().getColor(R.color.bottom_tab_normal_color));
        accountTab.setTextColor(getResources().getColor(R.color.bottom_tab_normal_color));
        break;
      case 3:
        dayTab.setTextColor(getResources().getColor(R.color.bottom_tab_normal_color));
        monthTab.setTextColor(getResources().getColor(R.color.bottom_tab_normal_color));
        yearTab.setTextColor(getResources().getColor(R.color.bottom_tab_normal_color));
        categoryTab.setTextColor(getResources().getColor(R.color.bottom_tab_selected_color));
        accountTab.setTextColor(getResources().getColor(R.color.bottom_tab_normal_color));
        break;
      case 4:
        dayTab.setTextColor(getResources().getColor(R.color.bottom_tab_normal_color));
        monthTab.setTextColor(getResources().getColor(R.color.bottom_tab_normal_color));
        yearTab.setTextColor(getResources().getColor(R.color.bottom_tab_normal_color));
        categoryTab.setTextColor(getResources().getColor(R.color.bottom_tab_normal_color));
        accountTab.setTextColor(getResources().getColor(R.color.bottom_tab_selected_color));
        break;
    }
  }

  @Override
  public void onClick(View v) {
    // Each branch returns early when no listener is set, so an unlistened tap neither notifies
    // anyone nor changes the highlight. Ids that are not one of the five tabs are also ignored.
    int tabIndex;
    int id = v.getId();
    if (id == R.id.tab_day) {
      if (null == listener) {
        return;
      }
      tabIndex = 1;
    } else if (id == R.id.tab_month) {
      if (null == listener) {
        return;
      }
      tabIndex = 0;
    } else if (id == R.id.tab_year) {
      if (null == listener) {
        return;
      }
      tabIndex = 2;
    } else if (id == R.id.tab_category) {
      if (null == listener) {
        return;
      }
      tabIndex = 3;
    } else if (id == R.id.tab_account) {
      if (null == listener) {
        return;
      }
      tabIndex = 4;
    } else {
      return;
    }
    // The listener is notified before the colours change, so it runs while the previous tab still
    // looks selected.
    listener.onTabSelected(tabIndex);
    selectTab(tabIndex);
  }

  /**
   * Passing null turns tab taps into no-ops again.
   */
  public void setBottomTabChangeListener(OnTabChangeListener listener) {
    this.listener = listener;
  }

  public interface OnTabChangeListener {
    void onTabSelected(int index);
  }
}
