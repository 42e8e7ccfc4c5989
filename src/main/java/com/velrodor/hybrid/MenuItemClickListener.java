package com.velrodor.hybrid;

import android.view.View;

/** A row of the page's pop-up menu: closes the menu and tells the page which item was picked. */
class MenuItemClickListener implements View.OnClickListener {
    final UPHybridFragment fragment;

    MenuItemClickListener(UPHybridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mPopupMenu != null) {
            fragment.mPopupMenu.dismiss();
        }
        Object tag = v.getTag();
        if (tag instanceof UPHybridFragment.MenuItem2) {
            fragment.mWebViewPlugin.notifyMenuClick(((UPHybridFragment.MenuItem2) tag).id);
        }
    }
}
