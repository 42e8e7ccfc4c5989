/*
 * Switches the tab layout's ViewPager to the index captured at creation; the layout must already
 * be attached to a pager.
 */
package com.velrodor.base.ui.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final UPTabLayout tabLayout;
    final int index;

    TabClickListener(UPTabLayout tabLayout, int index) {
        this.tabLayout = tabLayout;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        tabLayout.viewPager.setCurrentItem(index);
    }
}
