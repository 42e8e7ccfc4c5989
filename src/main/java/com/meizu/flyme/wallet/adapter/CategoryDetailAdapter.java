/*
 * Shows one category's detail list: position 0 is a header tinted with the category colour,
 * holding its icon, label, signed amount, share of a total and a bar chart, and each later
 * position shows bill mBills[position - 1]. setCategory must be called before the header is bound,
 * and neither setter calls notifyDataSetChanged, so the caller refreshes the view itself. Bill
 * rows are grouped by date. The day and weekday labels and the timeline marker appear only where a
 * date starts, so the list must keep bills with equal dates next to each other.
 */
package com.meizu.flyme.wallet.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meizu.flyme.wallet.activity.PhotoActivity;
import com.meizu.flyme.wallet.entry.BillEntry;
import com.meizu.flyme.wallet.entry.CategoryEntry;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.BitmapUtil;
import com.meizu.flyme.wallet.utils.FontsUtils;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.SysUtils;
import com.meizu.flyme.wallet.utils.TimeUtils;
import com.meizu.flyme.wallet.utils.ViewUtil;
import com.meizu.flyme.wallet.widget.BarChart;

import flyme.support.v7.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CategoryDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Activity mContext;
    public List<BillEntry> mBills;
    private CategoryEntry mCategoryEntry;
    /**
     * Read once from resources in the constructor; each ChartHolder uses it for its bar chart's
     * animateX.
     */
    private final int ANIM_TIME;
    /**
     * Denominator for the header's share; a total of 0 shows 0.0% instead of dividing by zero.
     */
    private double mTotal;

    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_BILL = 1;

    public CategoryDetailAdapter(Activity context) {
        this.mContext = context;
        mBills = new ArrayList<>();
        ANIM_TIME = mContext.getResources().getInteger(R.integer.chart_animate);
    }

    public void setBills(List<BillEntry> bills) {
        this.mBills = bills;
    }

    public void setCategory(CategoryEntry categoryEntry, double total) {
        this.mCategoryEntry = categoryEntry;
        this.mTotal = total;
    }

    @Override
    public int getItemCount() {
        // One header plus one row per bill, e.g. 3 bills give 4 items; a null or empty list gives
        // 0, so the header is hidden too.
        return (mBills != null && mBills.size() > 0) ? mBills.size() + 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        // Positions are shifted by one for the header, so position 0 looks up index -1; when
        // ListUtils.isSafety rejects the index, the id is -1.
        return !ListUtils.isSafety(mBills, position - 1) ? -1 : mBills.get(position - 1).billId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_CATEGORY){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_chart_category, parent, false);
            return new ChartHolder(view);
        }else{
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_bill_record, parent, false);
            return new BillHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(position == 0){
            ChartHolder chartHolder = (ChartHolder) holder;

            // mutate() gives this drawable its own state, so tinting it does not change other uses
            // of the same resource.
            Drawable bg = mContext.getResources().getDrawable(R.drawable.bg_category_header).mutate();
            chartHolder.container.setBackground(ViewUtil.getTintDrawable(bg, mCategoryEntry.color));
            chartHolder.chart.setVisibility(View.VISIBLE);
            chartHolder.chart.setBarColor(Color.WHITE);

            // Share as a fraction, e.g. amount 250 of total 1000 gives 0.25, shown as "25.0%" and
            // passed to the bar as 0.25f.
            double percentage = mTotal == 0 ? 0 : (mCategoryEntry.amount / mTotal);
            String amountStr;
            // Type 2 is shown with a plus sign and every other type with a minus.
            if (mCategoryEntry.type == 2) {
                amountStr = "+" + SysUtils.getMoneyFormat(mCategoryEntry.amount);
            } else {
                amountStr = "-" + SysUtils.getMoneyFormat(mCategoryEntry.amount);
            }
            int iconResId = SysUtils.getCateIconResIdByName(mCategoryEntry.icon);
            // The icon is set only when a resource id is found; otherwise the image view keeps
            // whatever it already showed.
            if (iconResId > 0) {
                Drawable icon = mContext.getResources().getDrawable(iconResId).mutate();
                icon = ViewUtil.getTintDrawable(icon, Color.WHITE);
                chartHolder.icon.setImageDrawable(icon);
            }
            chartHolder.category.setText(mCategoryEntry.label);
            chartHolder.percentage.setText(getDecimalFormat(percentage));
            chartHolder.amount.setText(amountStr);
            chartHolder.chart.setBarPercent((float) percentage);
        }else {
            // Index into mBills, one less than the adapter position because of the header.
            final int pos = position - 1;

            BillHolder billHolder = (BillHolder) holder;
            final BillEntry entry = mBills.get(pos);
            billHolder.amount.setText(entry.amount);
            // Holders are recycled, so both labels are cleared first and filled in again only on
            // the first bill of a date.
            billHolder.day.setText("");
            billHolder.week.setText("");
            if (pos == 0 || !entry.date.equals(mBills.get(pos -1).date)) {
                // Characters 8 and 9 are taken as the day of month, so entry.date needs at least
                // 10 characters with the day there, as in a dash-separated year-month-day string.
                billHolder.day.setText(entry.date.substring(8, 10));
                billHolder.week.setText(TimeUtils.getWeekByDate(entry.date));
            }
            // Throws NumberFormatException if entry.amount is not numeric text.
            double amount = Double.parseDouble(entry.amount);
            String moneyIntegerText = SysUtils.getMoneyFormat(amount);
            if (entry.type == 2) {
                billHolder.amount.setText("+" + moneyIntegerText);
            } else {
                billHolder.amount.setText("-" + moneyIntegerText);
            }
            if (!TextUtils.isEmpty(entry.description)) {
                billHolder.cate.setText(entry.description);
            } else {
                billHolder.cate.setText(entry.label);
            }
            // The image is loaded from a file URI built from the photo folder and the stored file
            // name, and tapping it opens PhotoActivity with that path.
            if (!TextUtils.isEmpty(entry.photoPath)) {
                String imageUri = "file://" + BitmapUtil.PHOTO_FOLD_PATH + "/" + entry.photoPath;
                billHolder.ivDesc.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(imageUri).into(billHolder.ivDesc);
                billHolder.ivDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PhotoActivity.class);
                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(entry.photoPath)) {
                            bundle.putString("photo_path", BitmapUtil.PHOTO_FOLD_PATH + "/" + entry.photoPath);
                        }
                        bundle.putBoolean("edit_mode", false);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // Hidden explicitly so a recycled holder does not keep a previous bill's photo
                // view.
                billHolder.ivDesc.setVisibility(View.GONE);
            }
            if (null != mBills) {
                // The marker is hidden only on a middle bill that shares its previous bill's date;
                // the first and last bills always show it, e.g. three bills on one date give
                // visible, hidden, visible.
                if (pos != 0 && pos != mBills.size() -1 && entry.date.equals(mBills.get(pos - 1).date)) {
                    billHolder.timeMarker.setVisibility(View.GONE);
                } else {
                    billHolder.timeMarker.setVisibility(View.VISIBLE);
                }
                // time line top
                billHolder.timeLineTop.setVisibility(pos == 0 ? View.INVISIBLE : View.VISIBLE);
                // With the top line hidden on the first bill and the bottom line hidden on the
                // last, the timeline stops at both ends of the list.
                billHolder.timeLineBottom.setVisibility(pos == mBills.size() -1 ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    private String getDecimalFormat(double percent){
        // One decimal place after scaling to percent, e.g. 0.1234 becomes "12.3%"; DecimalFormat
        // rounds half-even by default.
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(percent * 100) + "%";
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_CATEGORY : TYPE_BILL;
    }

    private class ChartHolder extends RecyclerView.ViewHolder{
        public View container;
        public ImageView icon;
        public TextView amount;
        public TextView category;
        public TextView percentage;
        public BarChart chart;

        public ChartHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.category_container);
            icon = (ImageView) itemView.findViewById(R.id.img_category);
            amount = (TextView) itemView.findViewById(R.id.txt_amount);
            category = (TextView) itemView.findViewById(R.id.txt_category);
            percentage = (TextView) itemView.findViewById(R.id.txt_percentage);
            chart = (BarChart) itemView.findViewById(R.id.bar_chart);

            // The animation duration is set once, when the holder is created, not on each bind.
            chart.animateX(ANIM_TIME);

            amount.setTypeface(FontsUtils.getRobotoMedium());
        }
    }

    private class BillHolder extends RecyclerView.ViewHolder{
        public View anim;
        public ImageView ivDesc;
        public TextView day;
        public TextView week;
        public TextView cate;
        public TextView amount;
        public View timeMarker;
        public View timeLineTop;
        public View timeLineBottom;

        public BillHolder(View itemView) {
            super(itemView);
            anim = itemView.findViewById(R.id.anim);
            ivDesc = (ImageView) itemView.findViewById(R.id.img_desc);
            day = (TextView) itemView.findViewById(R.id.day_of_month);
            week = (TextView) itemView.findViewById(R.id.week_of_month);
            cate = (TextView) itemView.findViewById(R.id.txt_category);
            amount = (TextView) itemView.findViewById(R.id.txt_amount);
            timeMarker = itemView.findViewById(R.id.time_marker);
            timeLineTop = itemView.findViewById(R.id.time_line_top);
            timeLineBottom = itemView.findViewById(R.id.time_line_bottom);
            day.getPaint().setFakeBoldText(true);
            amount.setTypeface(FontsUtils.getRobotoMedium());
        }
    }
}
