// Stand-in for MagicIndicator's CommonNavigator (not served by any registry).
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A scrollable row of the adapter's tab titles, rebuilt when the adapter changes; the selected page's
 * title is told it is selected, the one before it that it is not.
 */
public class CommonNavigator extends FrameLayout {
    private final LinearLayout mTitles;
    private CommonNavigatorAdapter mAdapter;
    private int mSelected;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        mTitles = new LinearLayout(context);
        scroll.addView(mTitles, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    public void onPageSelected(int position) {
        int count = mTitles.getChildCount();
        if (mSelected != position && mSelected < count) {
            ((IPagerTitleView) mTitles.getChildAt(mSelected)).onDeselected(mSelected, count);
        }
        mSelected = position;
        if (position < count) {
            ((IPagerTitleView) mTitles.getChildAt(position)).onSelected(position, count);
        }
    }

    /**
     * Unlike MagicIndicator's navigator, this rebuild never asks the adapter for getIndicator, so
     * no indicator is shown, and titles never receive onEnter or onLeave scroll progress.
     */
    private void rebuild() {
        mTitles.removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                mTitles.addView((View) title, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        mSelected = Math.min(mSelected, Math.max(0, mTitles.getChildCount() - 1));
        onPageSelected(mSelected);
    }
}
