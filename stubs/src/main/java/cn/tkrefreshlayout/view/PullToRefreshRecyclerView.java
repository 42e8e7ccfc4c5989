// Stand-in for the pull-to-refresh library's cn.tkrefreshlayout.view.PullToRefreshRecyclerView (not served by any registry).
package cn.tkrefreshlayout.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * A TwinklingRefreshLayout around its own RecyclerView (vertical list). With scroll loading on,
 * reaching the last item asks the listener for more.
 */
public class PullToRefreshRecyclerView extends TwinklingRefreshLayout {
    private final RecyclerView mRecyclerView;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(mRecyclerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mAutoLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    public RecyclerView getRefreshableView() {
        return mRecyclerView;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        setAutoLoadMore(enabled);
        setEnableLoadmore(enabled);
    }
}
