/*
 * Hides the news fragment's mask view when the tab strip reports that it has scrolled to an edge,
 * and shows the mask otherwise.
 */
package com.velrodor.news;

import android.view.View;

import com.velrodor.base.ui.widget.UPTabLayout;

class MaskTabListener implements UPTabLayout.OnScrollListener {
    final NewsMainFragment fragment;

    MaskTabListener(NewsMainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void onScrollEdgeChanged(boolean isEdge) {
        fragment.mMaskView.setVisibility(isEdge ? View.GONE : View.VISIBLE);
    }
}
