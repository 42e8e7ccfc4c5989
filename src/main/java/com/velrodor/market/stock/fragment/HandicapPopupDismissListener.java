/*
 * Puts the expand-arrow drawable back on the fragment's more icon whenever its popup window is
 * dismissed, so the icon reflects the closed popup.
 */
package com.velrodor.market.stock.fragment;

import android.widget.PopupWindow;

import com.velrodor.upstocksdk.R;

class HandicapPopupDismissListener implements PopupWindow.OnDismissListener {
    final MarketStockHandicapFragment fragment;

    HandicapPopupDismissListener(MarketStockHandicapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.mMoreIconView.setBackgroundResource(R.drawable.market_stock_expand_arrow);
    }
}
