/*
 * Vertical LinearLayout that shows every item of a MarketBaseRecyclerAdapter without recycling
 * views. Its registered observer rebuilds all rows when the item count differs from the number of
 * holders, then rebinds each holder using the position stored in its item view's tag. Row taps are
 * routed to the adapter's mListener with that same index.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.upstocksdk.R;

import java.util.LinkedHashMap;

/**
 * 适配于在ScrollView中上下滑动的视图，这个视图表现的跟ListView差不多。<br/>
 * 与ListView不同，此控件不会回收视图，在Adapter的条目数发生变化时会移除全部子视图并重新创建，
 * 否则只调用{@link MarketBaseRecyclerAdapter#onBindViewHolder(RecyclerView.ViewHolder, int)}方法来更新数据。
 *
 * <p>请不要直接添加或移除子视图</p>
 */
public class MarketVFullyListView extends LinearLayout implements View.OnClickListener {
    MarketBaseRecyclerAdapter adapter;
    /**
     * Maps each row view to its holder in insertion order. Divider views are children of the
     * layout but never keys, so the map's size equals the number of rows.
     */
    final LinkedHashMap<View, RecyclerView.ViewHolder> viewHolders = new LinkedHashMap<>();
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Only a change in item count triggers a rebuild. For example, 3 holders and 3 items
            // keep the existing views and just rebind them.
            int count1 = viewHolders.size();
            int count2 = adapter.getItemCount();
            if (count1 != count2) {
                removeAllViews();
                viewHolders.clear();

                for (int i = 0; i < count2; i++) {
                    // The view type is passed as 0, so every row is created the same way.
                    RecyclerView.ViewHolder viewHolder = adapter.onCreateViewHolder(MarketVFullyListView.this, 0);
                    viewHolder.itemView.setOnClickListener(MarketVFullyListView.this);
                    // The tag stores the row position, which is read back both for binding and for
                    // click dispatch.
                    viewHolder.itemView.setTag(i);

                    addView(viewHolder.itemView);
                    viewHolders.put(viewHolder.itemView, viewHolder);
                    // A divider follows every row, including the last one.
                    addDivider();
                }
            }
            for (View view : viewHolders.keySet()) {
                int position = (int) view.getTag();
                adapter.onBindViewHolder(viewHolders.get(view), position);
            }
        }
    };

    public MarketVFullyListView(Context context) {
        this(context, null);
    }

    public MarketVFullyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    final void addDivider() {
        View view = new View(getContext());
        view.setBackgroundResource(R.color.up_base_divider_color);

        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.up_base_divider_height)));
    }

    /**
     * Switching adapters moves the observer to the new one, and notifyDataSetChanged triggers
     * onChanged so rows are built immediately. Passing null unregisters the old adapter but leaves
     * its rows on screen.
     */
    public void setAdapter(MarketBaseRecyclerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(adapterObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerAdapterDataObserver(adapterObserver);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Sends the adapter's whole item list together with the tapped row's index from its tag.
        if (adapter != null && adapter.mListener != null) {
            int index = (int) v.getTag();
            adapter.mListener.onItemClick(adapter.getItemList(), index);
        }
    }
}
