/*
 * Listens for scroll changes and, while the fragment is active and hosted by MarketStockActivity,
 * passes the vertical scroll offset of the refreshable view to that activity's title-bottom
 * visibility method.
 */
package com.velrodor.market.stock;

import android.view.ViewTreeObserver;

class FragmentScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final MarketStockFragment fragment;

    FragmentScrollListener(MarketStockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged() {
        if (fragment.mIsActiveState && fragment.getActivity() instanceof MarketStockActivity) {
            ((MarketStockActivity) fragment.getActivity()).setTitleBottomViewVisibility(fragment.mPullToRefreshView.getRefreshableView().getScrollY());
        }
    }
}
