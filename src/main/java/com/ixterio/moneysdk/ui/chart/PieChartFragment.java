/*
 * Shows a pie chart of ItemSummary data supplied as LiveData by a host activity implementing
 * PieDataSource, and opens a transaction list for the selected sector. In updateData, the first
 * summary supplies the total label and value, and the later ones with a positive amount become
 * sectors. The chart reports the selected sector index; its go-to-list click looks that index up
 * in sectors and passes the DayItem through openSectorDetail to openTransList, which picks the
 * target screen from the item's grouping format and the fromTrans flag.
 */
package com.ixterio.moneysdk.ui.chart;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.ixterio.moneysdk.widget.PieChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表-饼状图
 */
public class PieChartFragment extends BaseFragment2 implements LoadingAware {
    private PieChartView pieChart;
    /**
     * Refilled in place by updateData and passed to the chart's setData, so the chart's sector
     * index maps directly onto it.
     */
    private List<DayItem> sectors;

    /**
     * Last index reported by the chart; starts at 0 and is bounds-checked against sectors before
     * use.
     */
    private int selectedIndex;
    private boolean fromTrans;

    public static PieChartFragment newInstance(Bundle args) {
        PieChartFragment fragment = new PieChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void openSectorDetail(DayItem item) {
        // A null item opens nothing, as does a host that is not a FilterProvider or that returns a
        // null filter.
        if (item == null) {
            return;
        }

        FragmentActivity act = getActivity();
        if (act instanceof FilterProvider) {
            QueryCriteria filter = ((FilterProvider) act).getFilter();
            if (filter != null) {
                openTransList(filter, item);
            }
        }
    }

    private void openTransList(QueryCriteria criteria, DayItem item) {
        Intent intent = null;
        // Format 4 groups by account: with fromTrans, the account id held in the item's timestamp
        // narrows the session criteria's book ids; otherwise the id goes straight to
        // SuperTransActivity as transType 1.
        if (item.getFormat() == 4) {
            if (fromTrans) {// 调用方是交易流水，则跳转到交易流水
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
        } else if (item.getFormat() != 3) {
            long startTime = 0;
            long endTime = 0;
            try {
                String date = item.getDate();
                if (item.getFormat() == 2) {
                    int year = Integer.valueOf(date);
                    startTime = DateFormatUtil.getYearStart(year);
                    endTime = DateFormatUtil.getYearEnd(year);
                } else if (item.getFormat() == 0) {
                    String[] arr = date.split("-");
                    int year = Integer.valueOf(arr[0]);
                    // Month parts are one-based in the string and zero-based for DateFormatUtil,
                    // e.g. "12" becomes 11.
                    int month = Integer.valueOf(arr[1]) - 1;
                    startTime = DateFormatUtil.getMonthStart(year, month);
                    endTime = DateFormatUtil.getMonthEnd(year, month);
                } else if (item.getFormat() == 1) {
                    String[] dateArr = date.split("-");
                    int year = Integer.valueOf(dateArr[0]);
                    int month = Integer.valueOf(dateArr[1]) - 1;
                    int day = Integer.valueOf(dateArr[2]);
                    startTime = DateFormatUtil.getDayStart(year, month, day);
                    endTime = DateFormatUtil.getDayEnd(year, month, day);
                }
            } catch (Exception e) {
                // On a parse failure both bounds stay 0, and the list still opens with that range,
                // as it does for any other unlisted format.
                ErrorLogger.log("PieChartFragment", e);
            }
            QueryCriteria newCriteria = UserSession.getInstance().getInfo();
            newCriteria.copyFrom(criteria);
            newCriteria.setStartTime(startTime);
            newCriteria.setEndTime(endTime);
            intent = new Intent(activity, TransFilterResultActivity.class);
            intent.putExtra("title", item.getDisplayText());
        } else {
            if (fromTrans) {
                QueryCriteria newCriteria = UserSession.getInstance().getInfo();
                newCriteria.copyFrom(criteria);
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

        // Every branch assigns the intent, so it is never null here.
        startActivity(intent);
    }

    private void updateData(List<ItemSummary> summaries) {
        if (sectors == null) {
            sectors = new ArrayList<>();
        } else {
            sectors.clear();
        }

        double tot = 0;
        String tag = "";
        // A null or empty list leaves an empty tag, a zero total and no sectors.
        if (summaries != null && summaries.size() > 0) {
            int summarySize = summaries.size();

            // 第一个值，是合计值
            ItemSummary itemSummary = summaries.get(0);
            tag = itemSummary.getLabel();
            tot = itemSummary.getValue();

            // 余下的是各扇区数据，只保留金额大于 0 的
            if (summarySize > 1) {
                for (int i = 1; i < summarySize; i++) {
                    ItemSummary item = summaries.get(i);
                    // Entries without a DayItem or with a zero or negative amount are dropped,
                    // e.g. amounts 40, 0 and -5 keep only the 40.
                    if (item.getItem() != null && item.getItem().getAmount() > 0) {
                        sectors.add(item.getItem());
                    }
                }
            }
        }
        // The total is set and settleLabels runs before the new sectors are handed to the chart
        // with setData.
        pieChart.setTotal(tag, tot);

        // 计算 label 分布
        pieChart.settleLabels();

        pieChart.setData(sectors);
    }

    @Override
    public void setLoading(boolean isRefresh) {
        // The returned LiveData is dropped, so new data shows only if it arrives through the
        // observer registered in onActivityCreated.
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof PieDataSource) {
            ((PieDataSource) fragmentActivity).getData(isRefresh);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pieChart = (PieChartView) findView(R.id.pie_chart_view);
        pieChart.setOnSelectedSectorChangedListener(new PieChartView.OnSectorSelectedListener() {
            @Override
            public void onSectorSelected(int index) {
                selectedIndex = index;
            }
        });
        pieChart.setGoListOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sectors != null && selectedIndex >= 0 && selectedIndex < sectors.size()) {
                    DayItem selectedItem = sectors.get(selectedIndex);
                    openSectorDetail(selectedItem);
                }
            }
        });

        Bundle args = getArguments();
        if (args != null) {
            fromTrans = args.getBoolean("fromTrans");
        }

        // 开始加载初始数据
        FragmentActivity fragmentActivity = getActivity();
        // Without a PieDataSource host nothing is observed, and the chart keeps its initial state.
        if (fragmentActivity instanceof PieDataSource) {
            ((PieDataSource) fragmentActivity).getData(false)
                    .observe(this, new Observer<List<ItemSummary>>() {

                        @Override
                        public void onChanged(List<ItemSummary> itemSummaries) {
                            updateData(itemSummaries);
                        }
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pie_chart, container, false);
    }
}
