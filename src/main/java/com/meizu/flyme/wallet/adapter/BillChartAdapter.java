/*
 * Lists per-category bill amounts with each one's share of the summed total, and can show an
 * optional header view at position 0. With a header, adapter positions are one more than list
 * indices, and getRealPosition converts between them for binding and for getCategoryItem. Income
 * rows, type 2, show a plus sign and all others a minus sign. The percentage is the amount divided
 * by the total, shown with one decimal.
 */
package com.meizu.flyme.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meizu.flyme.wallet.entry.CategoryEntry;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.FontsUtils;
import com.meizu.flyme.wallet.utils.SysUtils;

import flyme.support.v7.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BillChartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_CHART = 1;
    private static final String TAG = "BillChartAdapter";
    private Context mContext;
    private List<CategoryEntry> mCategories;
    /**
     * The sum of every category amount, set by setCategories, and the denominator of each row's
     * percentage.
     */
    private double mTotal;
    private View mHeaderView;
    private static int ANIM_TIME;

    public BillChartAdapter(Context context) {
        mContext = context;
        mCategories = new ArrayList<>();
        ANIM_TIME = mContext.getResources().getInteger(R.integer.chart_animate);
    }

    public void setCategories(List<CategoryEntry> categories) {
        // Keeps the caller's list and recomputes the total. For example, amounts 30 and 70 give a
        // total of 100.
        mCategories = categories;
        mTotal = 0;

        if (categories != null) {
            for (CategoryEntry category : categories) {
                mTotal += category.amount;
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mHeaderView == null) {
            // Without a header, the count is the list size; the header adds one row, so a null
            // list with a header gives 1.
            return mCategories == null ? 0 : mCategories.size();
        } else {
            return mCategories == null ? 1 : mCategories.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_CHART;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_CHART;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Wraps the one view given to addHeaderView, so only a single header row is supported.
            return new HeaderHolder(mHeaderView);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_chart, parent, false);
        return new ChartHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Turns the adapter position into a list index. With a header, position 1 binds element 0.
        position = getRealPosition(position);
        if (mCategories == null || (mCategories != null && position >= mCategories.size())) {
            return;
        }
        ChartHolder vh = (ChartHolder) holder;
        final CategoryEntry item = mCategories.get(position);
        if (item == null) {
            return;
        }
        String amount;
        double percentage;
        // type 2 is income
        if (item.type == 2) {
            // A zero total yields 0 rather than dividing by zero. Otherwise 30 of 100 gives 0.3,
            // shown as "30.0%". Both branches compute the share the same way; only the sign prefix
            // differs.
            percentage = mTotal == 0 ? 0 : item.amount / mTotal;
            amount = "+" + SysUtils.getMoneyFormat(item.amount);
        } else {
            percentage = mTotal == 0 ? 0 : item.amount / mTotal;
            amount = "-" + SysUtils.getMoneyFormat(item.amount);
        }
        // Glide loads the icon's drawable resource id into the row's image.
        Glide.with(mContext).load(Integer.valueOf(SysUtils.getCateIconResIdByName(item.icon))).into(vh.icon);
        vh.category.setText(item.label);
        vh.percentage.setText(getDecimalFormat(percentage));
        vh.amount.setText(amount);
        // The last entry hides its divider, so no line is drawn under the final row.
        if (position == mCategories.size() - 1) {
            vh.divider.setVisibility(View.GONE);
        } else {
            vh.divider.setVisibility(View.VISIBLE);
        }
    }

    public int getRealPosition(int position) {
        return mHeaderView != null ? position - 1 : position;
    }

    public CategoryEntry getCategoryItem(int position) {
        int realPosition = getRealPosition(position);
        // Returns null for the header (real position -1) and for positions past the list.
        if (realPosition < 0 || realPosition >= mCategories.size()) {
            return null;
        }
        return mCategories.get(realPosition);
    }

    private String getDecimalFormat(double value) {
        // The pattern "0.0" keeps one decimal, so 0.1234 becomes "12.3%".
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(value * 100) + "%";
    }

    public void addHeaderView(View headerView) {
        if (headerView == null) {
            return;
        }
        mHeaderView = headerView;
        // Announcing an insert at 0 moves the existing chart rows down by one without rebinding
        // them all.
        notifyItemInserted(0);
    }

    public void removeHeaderView() {
        // Notifies only if a header was present, so a second call does nothing.
        if (mHeaderView != null) {
            mHeaderView = null;
            notifyItemRemoved(0);
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    private class ChartHolder extends RecyclerView.ViewHolder {
        public TextView amount;
        public TextView category;
        public TextView percentage;
        public ImageView icon;
        public View divider;

        public ChartHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_category);
            amount = (TextView) itemView.findViewById(R.id.txt_amount);
            category = (TextView) itemView.findViewById(R.id.txt_category);
            percentage = (TextView) itemView.findViewById(R.id.txt_percentage);
            divider = itemView.findViewById(R.id.divider);
            // The typeface is set once per holder, so rebinding a recycled row does not have to
            // set it again.
            amount.setTypeface(FontsUtils.getRobotoMedium());
        }
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
