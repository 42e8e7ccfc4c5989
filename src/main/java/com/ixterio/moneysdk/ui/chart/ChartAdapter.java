/*
 * Adapter that renders ItemSummary entries either as header rows (entries with no DayItem, showing
 * a label and amount) or as bar rows whose length is the item's share of the summed positive
 * amounts. setItems stores the list, recomputes that total and refreshes the view; getItemViewType
 * and onCreateViewHolder map header entries to type 1 and the rest to type 2, and onBindViewHolder
 * lays out the bar row by the DayItem format. Clicks on bar rows are forwarded to the
 * ItemClickListener with the current adapter position.
 */
package com.ixterio.moneysdk.ui.chart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.util.MoneyFormatUtil;
import com.ixterio.moneysdk.util.ScreenUtil2;
import com.ixterio.moneysdk.vo.DayItem;
import com.ixterio.moneysdk.vo.ItemSummary;
import com.ixterio.moneysdk.widget.BarView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图列表适配器
 */
public class ChartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ItemSummary> items = new ArrayList<>();
    /**
     * Sum of the positive amounts among non-header items, recomputed on each setItems call; zero
     * when none are positive.
     */
    private double totalAmount;
    private ItemClickListener listener;

    /**
     * True income gives the income color and false gives the payout color.
     */
    private int getBarColor(Context context, boolean income) {
        return context.getResources().getColor(income ? R.color.money_income_color : R.color.money_payout_color);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list must not be null; it is stored by reference, so later changes made by the caller
     * show up here.
     */
    public void setItems(List<ItemSummary> list) {
        totalAmount = 0;
        this.items = list;
        // Zero and negative amounts are left out of the total, e.g. amounts 30, 50 and -20 give a
        // total of 80.
        for (ItemSummary item : list) {
            if (!item.isItemMissing()) {
                double amount = item.getItem().getAmount();
                if (amount > 0) {
                    totalAmount += amount;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows (no DayItem) use view type 1 and bar rows type 2; onCreateViewHolder relies
        // on this to inflate the matching layout, and onBindViewHolder casts the holder
        // accordingly.
        if (items.get(position).isItemMissing()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        ItemSummary item = items.get(position);
        if (item.isItemMissing()) {//无明细数据
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // isFlag true selects the income color, false the payout color.
            int color = getBarColor(context, item.isFlag());
            headerHolder.moneyText.setTextColor(color);
            headerHolder.titleText.setText(item.getLabel());//金额标签
            headerHolder.moneyText.setText(MoneyFormatUtil.formatAmount(item.getValue()));//金额
        } else {
            final BarItemHolder barHolder = (BarItemHolder) holder;
            final DayItem dayItem = item.getItem();
            int format = dayItem.getFormat();
            float progress;
            // The share is rounded to four decimals with half-even rounding; with the total of 80
            // from the example, 30 gives 0.375 and 50 gives 0.625, while -20 gets 0.
            if (dayItem.getAmount() > 0 && totalAmount > 0) {
                progress = BigDecimal.valueOf(dayItem.getAmount()).divide(BigDecimal.valueOf(totalAmount), 4, BigDecimal.ROUND_HALF_EVEN).floatValue();
            } else {
                progress = 0f;
            }
            // A zero share, including a tiny share that rounds down to 0, shows the empty
            // placeholder instead of the bar.
            if (progress == 0) {
                barHolder.barView.setVisibility(View.GONE);
                barHolder.barEmptyView.setVisibility(View.VISIBLE);
            } else {
                barHolder.barView.setVisibility(View.VISIBLE);
                barHolder.barEmptyView.setVisibility(View.GONE);
                barHolder.barView.setProgress(progress, dayItem.isSelected());
            }
            if (format == 4 || format == 3 || format == 2) {// 账户 / 分类 / 年分组
                barHolder.timeContainer.setVisibility(View.GONE);
                barHolder.singleMoneyText.setVisibility(View.GONE);
                barHolder.labelAmountContainer.setVisibility(View.VISIBLE);//标签 + 金额
                // isSelected true picks the income color, false the payout color.
                barHolder.moneyText.setTextColor(getBarColor(context, dayItem.isSelected()));//金额颜色区分收入/支出
                barHolder.moneyText.setText(MoneyFormatUtil.formatAmount(dayItem.getAmount()));//金额
                barHolder.labelText.setText(dayItem.getDisplayText());//标签文字
                // Both heights are set on every bind because a recycled holder may have been laid
                // out for the other grouping.
                int height = ScreenUtil2.dpToPx(40);
                barHolder.barView.getLayoutParams().height = height;
                barHolder.barEmptyView.getLayoutParams().height = height;
            } else {// 日期分组
                barHolder.timeContainer.setVisibility(View.VISIBLE);
                barHolder.singleMoneyText.setVisibility(View.VISIBLE);
                barHolder.labelAmountContainer.setVisibility(View.GONE);
                barHolder.singleMoneyText.setTextColor(getBarColor(context, dayItem.isSelected()));//金额颜色区分收入/支出
                barHolder.singleMoneyText.setText(MoneyFormatUtil.formatAmount(dayItem.getAmount()));//金额
                int height = ScreenUtil2.dpToPx(32);
                barHolder.barView.getLayoutParams().height = height;
                barHolder.barEmptyView.getLayoutParams().height = height;

                String date = dayItem.getDate();
                // The date is expected as year, month and day joined by hyphens; the day goes in
                // the main text with 日 and year/month in the sub text.
                if (format == 1) {// 按日分组
                    String[] arr = date.split("-");
                    barHolder.mainTimeText.setVisibility(View.VISIBLE);
                    barHolder.subTimeText.setVisibility(View.VISIBLE);
                    barHolder.mainTimeText.setText(arr[2] + "日");
                    barHolder.subTimeText.setText(arr[0] + "/" + arr[1]);
                } else if (format == 0) {// 按月分组
                    // A year-month date puts the month with 月 in the main text and the year with 年
                    // in the sub text.
                    String[] arr = date.split("-");
                    barHolder.mainTimeText.setVisibility(View.VISIBLE);
                    barHolder.subTimeText.setVisibility(View.VISIBLE);
                    barHolder.mainTimeText.setText(arr[1] + "月");
                    barHolder.subTimeText.setText(arr[0] + "年");
                }
            }
            // A new listener is set on every bind, and getAdapterPosition is read at click time,
            // so the position follows later inserts or moves.
            barHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(barHolder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the header layout; any other type inflates the bar row layout.
        if (viewType == 1) {
            //头部
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_bar_chart_header_layout, parent, false);
            return new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_bar_chart_item_layout, parent, false);
            return new BarItemHolder(view);
        }

    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView moneyText;

        public HeaderHolder(View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.title_tv);
            this.moneyText = itemView.findViewById(R.id.money_tv);
        }
    }

    public static class BarItemHolder extends RecyclerView.ViewHolder {
        private LinearLayout timeContainer;
        private TextView mainTimeText;
        private TextView subTimeText;

        private LinearLayout labelAmountContainer;
        private TextView labelText;
        private TextView moneyText;
        private TextView singleMoneyText;

        private BarView barView;
        private View barEmptyView;

        public BarItemHolder(View itemView) {
            super(itemView);
            this.timeContainer = itemView.findViewById(R.id.time_container);
            this.mainTimeText = itemView.findViewById(R.id.time_main_tv);
            this.subTimeText = itemView.findViewById(R.id.time_sub_tv);
            this.barView = itemView.findViewById(R.id.bar_view);

            this.labelAmountContainer = itemView.findViewById(R.id.label_amount_container);
            this.labelText = itemView.findViewById(R.id.label_tv);
            // money_tv is also the header layout's amount id; each holder looks it up only within
            // its own row view.
            this.moneyText = itemView.findViewById(R.id.money_tv);
            this.singleMoneyText = itemView.findViewById(R.id.single_money_tv);
            this.barEmptyView = itemView.findViewById(R.id.bar_empty_view);
        }
    }

    public interface ItemClickListener {

        /**
         * Receives the adapter position, which indexes the list last given to setItems.
         */
        void onItemClick(int position);
    }
}
