/*
 * Shows monthly totals grouped by year. setMonthTotal flattens the MonthEntry list into PoiInfo
 * rows and puts a year title row before the first month of each year. Each adapter position maps
 * to a row, and each row maps to a month index. Amount rows show income, spending and their
 * difference, and hide the divider on the last month of a year. A click passes a Calendar set to
 * that year and month to the listener. setMonthTotal does not notify the view, and setBillListener
 * must be called before any row is clicked.
 */
package com.meizu.flyme.wallet.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.flyme.wallet.entry.MonthEntry;
import com.meizu.flyme.wallet.fragment.MonthTotalFragment;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.FontsUtils;
import com.meizu.flyme.wallet.utils.SysUtils;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthAmountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_AMOUNT = 1;

    private Activity mContext;
    /**
     * Months in display order; entries of the same year must sit together for one title per year.
     */
    private List<MonthEntry> mMonthSet;
    /**
     * One entry per visible row; positions index into this list, not into mMonthSet.
     */
    private List<PoiInfo> mPoiInfos;
    private MonthTotalFragment.BillTotalListener mBillListener;
    /**
     * One Calendar is reused for every click, so the listener receives the same instance each
     * time, and fields other than year and month keep their earlier values.
     */
    private Calendar mCalender = Calendar.getInstance();

    public MonthAmountAdapter(Activity context) {
        this.mContext = context;
        mMonthSet = new ArrayList<>();
        mPoiInfos = new ArrayList<>();
    }

    public void setMonthTotal(List<MonthEntry> dateset) {
        mPoiInfos.clear();
        this.mMonthSet = dateset;
        for (int i = 0; i < mMonthSet.size(); i++){
            // A title row goes in wherever the year differs from the previous entry, e.g. years
            // Y1, Y1, Y2 give title(0), amount(0), amount(1), title(2), amount(2).
            if(i == 0 || mMonthSet.get(i).year != mMonthSet.get(i -1).year){
                mPoiInfos.add(new PoiInfo(TYPE_TITLE, i));
            }
            mPoiInfos.add(new PoiInfo(TYPE_AMOUNT, i));
        }
    }

    public void setBillListener(MonthTotalFragment.BillTotalListener billListener) {
        this.mBillListener = billListener;
    }

    @Override
    public int getItemViewType(int position) {
        return mPoiInfos.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mPoiInfos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_month_amount_title, parent, false);
            return new TitleHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_month_amount, parent, false);
        return new AmountHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A title row carries the index of its year's first month, so the year is read from that
        // month.
        MonthEntry monthEntry = mMonthSet.get(mPoiInfos.get(position).monthIndex);
        if(getItemViewType(position) == TYPE_TITLE){
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.year.setText(monthEntry.year + SysUtils.getStringResByName("year_unit"));
        }else{
            AmountHolder amountHolder = (AmountHolder) holder;
            if(isLastItemOfOneYear(position)){
                amountHolder.divider.setVisibility(View.GONE);
            }else{
                amountHolder.divider.setVisibility(View.VISIBLE);
            }
            amountHolder.monthNo.setText(SysUtils.getStringResByName("month_" + monthEntry.month));
            amountHolder.monthUnit.setText(SysUtils.getStringResByName("month_unit"));
            String incomeAmount = SysUtils.getMoneyFormatWithUnit(monthEntry.totalIncome);
            String spendingAmount = SysUtils.getMoneyFormatWithUnit(monthEntry.totalSpending);
            // Income minus spending, which is negative when spending is larger.
            String surplusAmount = SysUtils.getMoneyFormatWithUnit(monthEntry.totalIncome - monthEntry.totalSpending);
            amountHolder.income.setText(incomeAmount);
            amountHolder.spending.setText(spendingAmount);
            amountHolder.surplus.setText(surplusAmount);
        }

    }

    /**
     * 是否是一年当中的最后一个月
     */
    private boolean isLastItemOfOneYear(int position){
        // The first check short-circuits, so position + 1 is read only when it is within the list.
        return (position == mPoiInfos.size() - 1) || (mPoiInfos.get(position + 1).type == TYPE_TITLE);
    }

    private class TitleHolder extends RecyclerView.ViewHolder {
        private TextView year;

        public TitleHolder(View itemView) {
            super(itemView);
            year = (TextView) itemView.findViewById(R.id.divider_txt);
        }
    }

    private class AmountHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView monthNo;
        private TextView monthUnit;
        private TextView income;
        private TextView spending;
        private TextView surplus;
        private View divider;

        public AmountHolder(View itemView) {
            super(itemView);
            monthNo = (TextView) itemView.findViewById(R.id.month_no);
            monthUnit = (TextView) itemView.findViewById(R.id.month_unit);
            income = (TextView) itemView.findViewById(R.id.income_amount);
            spending = (TextView) itemView.findViewById(R.id.spending_amount);
            surplus = (TextView) itemView.findViewById(R.id.surplus_amount);
            divider = itemView.findViewById(R.id.divider);
            monthNo.setTypeface(FontsUtils.getRobotoMedium());
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            MonthEntry monthEntry = mMonthSet.get(mPoiInfos.get(getPosition()).monthIndex);
            mCalender.set(Calendar.YEAR, monthEntry.year);
            // Calendar.MONTH counts from 0, so subtracting 1 means monthEntry.month counts from 1.
            mCalender.set(Calendar.MONTH, monthEntry.month-1);
            mBillListener.onTotalListClicked(mCalender);
        }
    }

    /**
     * Describes one row: its view type and the index of the MonthEntry it shows.
     */
    private class PoiInfo {
        public int type;
        public int monthIndex;

        public PoiInfo(int type){
            this.type = type;
        }

        public PoiInfo(int type, int monthIndex) {
            this.type = type;
            this.monthIndex = monthIndex;
        }

    }
}
