/*
 * Shows a bar-chart list of ItemSummary entries supplied as LiveData by a host activity
 * implementing BarDataSource, and turns a click on a bar into a filtered transaction list.
 * onActivityCreated wires the RecyclerView and ChartAdapter, reads the fromTrans argument and
 * starts observing getData2(false); each emission replaces the transactions list that the adapter
 * also displays. A click goes through onItemClick, which needs the host to implement
 * FilterProvider, and then openTransList picks the target screen from the item's grouping format
 * and the fromTrans flag.
 */
package com.ixterio.moneysdk.ui.chart;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.helper.UserSession;
import com.ixterio.moneysdk.ui.BaseFragment2;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.ui.trans.SuperTransActivity;
import com.ixterio.moneysdk.ui.trans.TransFilterResultActivity;
import com.ixterio.moneysdk.util.DateFormatUtil;
import com.ixterio.moneysdk.vo.DayItem;
import com.ixterio.moneysdk.vo.ItemSummary;
import com.ixterio.moneysdk.vo.QueryCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表-柱状图
 */
public class BarChartFragment extends BaseFragment2 implements LoadingAware {

    private List<ItemSummary> transactions = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private ChartAdapter adapter;
    /**
     * Read from the fromTrans argument in onActivityCreated; stays false when no arguments are
     * set.
     */
    private boolean fromTrans;//是否从交易流水进入

    public static BarChartFragment newInstance(Bundle args) {
        BarChartFragment fragment = new BarChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onItemClick(ItemSummary summary) {
        // Header entries (item missing) carry no DayItem and open nothing; nothing happens either
        // when the host is not a FilterProvider or returns a null filter.
        if (summary == null || summary.isItemMissing()) {
            return;
        }

        FragmentActivity act = getActivity();
        if (act instanceof FilterProvider) {
            QueryCriteria filter = ((FilterProvider) act).getFilter();
            if (filter != null) {
                openTransList(filter, summary.getItem());
            }
        }
    }

    private void openTransList(QueryCriteria criteria, DayItem item) {
        Intent intent = null;
        // The item's timestamp value carries the account id here and the category id in the format
        // 3 branch.
        if (item.getFormat() == 4) {//按照账户分组
            if (fromTrans) {// 调用方是交易流水，则跳转到交易流水
                // The session's criteria object is overwritten from the host filter and then
                // narrowed; the criteria itself is not put in the intent, only the title is.
                QueryCriteria newCriteria = UserSession.getInstance().getInfo();
                newCriteria.copyFrom(criteria);
                newCriteria.setBookIds(new long[]{item.getTimestamp()});
                intent = new Intent(activity, TransFilterResultActivity.class);
                intent.putExtra("title", item.getDisplayText());
            } else {// 否则跳转到超级流水
                intent = new Intent(activity, SuperTransActivity.class);
                intent.putExtra("transType", 1);
                intent.putExtra("accountId", item.getTimestamp());
            }
        } else if (item.getFormat() != 3) {//日期分组
            // Both bounds stay 0 if parsing throws or the format is none of 2, 0 or 1, and the
            // list still opens with that range.
            long startTime = 0;
            long endTime = 0;
            try {
                String date = item.getDate();
                if (item.getFormat() == 2) {//按照年分组，点击返回的属于某年的数据
                    int year = Integer.valueOf(date);
                    startTime = DateFormatUtil.getYearStart(year);//某年的开始时间
                    endTime = DateFormatUtil.getYearEnd(year);//某年的结束时间
                } else if (item.getFormat() == 0) {//按照月分组，点击返回的属于某月的数据
                    // Expects the year and month joined by a hyphen; the format 1 branch below
                    // also reads a day part.
                    String[] arr = date.split("-");
                    int year = Integer.valueOf(arr[0]);
                    // Month strings are one-based while the DateFormatUtil calls take zero-based
                    // months, e.g. a month part of "05" becomes 4.
                    int month = Integer.valueOf(arr[1]) - 1;
                    startTime = DateFormatUtil.getMonthStart(year, month);//某月的开始时间
                    endTime = DateFormatUtil.getMonthEnd(year, month);//某月的结束时间
                } else if (item.getFormat() == 1) {//按照日分组，查看某天的数据
                    String[] dateArr = date.split("-");
                    int year = Integer.valueOf(dateArr[0]);
                    int month = Integer.valueOf(dateArr[1]) - 1;
                    int day = Integer.valueOf(dateArr[2]);
                    startTime = DateFormatUtil.getDayStart(year, month, day);//某天的开始时间
                    endTime = DateFormatUtil.getDayEnd(year, month, day);//某天的结束时间
                }
            } catch (Exception e) {
                // Parse errors are logged, not thrown, so the click still opens a list.
                ErrorLogger.log("BarChartFragment", e);
            }
            QueryCriteria newCriteria = UserSession.getInstance().getInfo();
            newCriteria.copyFrom(criteria);
            newCriteria.setStartTime(startTime);
            newCriteria.setEndTime(endTime);
            intent = new Intent(activity, TransFilterResultActivity.class);
            intent.putExtra("title", item.getDisplayText());
        } else {// 按照分类分组
            if (fromTrans) {
                QueryCriteria newCriteria = UserSession.getInstance().getInfo();
                newCriteria.copyFrom(criteria);
                // Tag ids are cleared before the category id is set as the only member id.
                newCriteria.setTagIds(null);
                newCriteria.setMemberIds(new long[]{item.getTimestamp()});
                intent = new Intent(activity, TransFilterResultActivity.class);
                intent.putExtra("title", item.getDisplayText());
            } else {
                intent = new Intent(activity, SuperTransActivity.class);
                intent.putExtra("transType", 2);
                intent.putExtra("categoryId", item.getTimestamp());
            }
        }

        startActivity(intent);
    }

    @Override
    public void setLoading(boolean isRefresh) {
        // The returned LiveData is dropped, so refreshed data reaches the screen only through the
        // observer registered in onActivityCreated.
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof BarDataSource) {
            ((BarDataSource) fragmentActivity).getData2(isRefresh);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        emptyLayout = (LinearLayout) findView(R.id.empty_ly);

        adapter = new ChartAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ChartAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the adapter, which displays this same list instance, so
                // it indexes the clicked summary directly.
                ItemSummary summary = transactions.get(position);
                BarChartFragment.this.onItemClick(summary);
            }
        });

        Bundle args = getArguments();
        if (args != null) {
            fromTrans = args.getBoolean("fromTrans");
        }

        // 开始加载初始数据
        FragmentActivity fragmentActivity = getActivity();
        // The host must implement BarDataSource for any data to show; otherwise the list stays
        // empty.
        if (fragmentActivity instanceof BarDataSource) {
            ((BarDataSource) fragmentActivity).getData2(false)
                    .observe(this, new Observer<List<ItemSummary>>() {
                        @Override
                        public void onChanged(List<ItemSummary> itemSummaries) {
                            transactions = itemSummaries;
                            // A null list or one holding a single entry shows the empty layout; an
                            // empty list goes to the adapter and shows an empty RecyclerView.
                            if (transactions == null || transactions.size() == 1) {
                                recyclerView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.setItems(transactions);
                            }
                        }
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bar_chart, container, false);
    }
}
