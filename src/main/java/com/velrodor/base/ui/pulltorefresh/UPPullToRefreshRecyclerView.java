package com.velrodor.base.ui.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/** Pull-to-refresh around a RecyclerView (vertical list by default). */
public class UPPullToRefreshRecyclerView extends UPPullToRefreshBase<RecyclerView> {

    private View emptyView;

    public UPPullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public UPPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView view = new RecyclerView(context);
        view.setLayoutManager(new LinearLayoutManager(context));
        return view;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }

    /** Shows emptyView instead of the list while the adapter holds no item. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        final RecyclerView list = getRefreshableView();
        if (list.getAdapter() != null) {
            list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    updateEmpty();
                }
            });
        }
        updateEmpty();
    }

    private void updateEmpty() {
        if (emptyView == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = getRefreshableView().getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
    }
}
