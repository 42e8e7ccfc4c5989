/*
 * Horizontal scroll view for the tab host's tab strip that shows or hides the edge shadows as it
 * scrolls. The header shadow appears once the scroll offset reaches a quarter of the first tab's
 * width; for example, a 200 px first tab shows it from scrollX 50. The footer shadow hides once
 * the offset reaches the last tab's right edge minus this view's width.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;

class TabScrollView extends HorizontalScrollView {
    final MarketFragmentTabHost tabHost;

    TabScrollView(MarketFragmentTabHost tabHost, Context context) {
        super(context);
        this.tabHost = tabHost;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View firstChild = tabHost.getTab(0);

        int verOffset = firstChild.getWidth() / 4;
        tabHost.headerShadow.setVisibility(tabHost.scrollView.getScrollX() < verOffset ? View.GONE : View.VISIBLE);
        if (l >= tabHost.getTab(tabHost.getTabCount() - 1).getRight() - getWidth()) {
            tabHost.footerShadow.setVisibility(View.GONE);
        } else {
            tabHost.footerShadow.setVisibility(View.VISIBLE);
        }
    }
}
