/*
 * Shows a list of bills as a date timeline topped by one summary row holding the year-month date
 * and the spending, income and balance totals. setBills recomputes the totals, refreshes the
 * summary row and diffs the old list against the new one by billId, shifting every reported
 * position by one to make room for that row. onBindViewHolder maps adapter position p to bill p-1
 * and works out the day label, the timeline ends and the amount sign from the bill's neighbours
 * and type. A bill whose index equals mAnimPoi plays a one-time count-up of its amount plus an
 * entry animation. setTime and setChoiceMode set the header date and the visibility of the row
 * checkboxes.
 */
package com.meizu.flyme.wallet.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meizu.flyme.wallet.activity.PhotoActivity;
import com.meizu.flyme.wallet.entry.BillEntry;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.BitmapUtil;
import com.meizu.flyme.wallet.utils.FontsUtils;
import com.meizu.flyme.wallet.utils.SysUtils;
import com.meizu.flyme.wallet.utils.TimeUtils;

import flyme.support.v7.util.DiffUtil;
import flyme.support.v7.util.ListUpdateCallback;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BillNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns TYPE_HEADER only for position 0 and TYPE_BILL for every other
     * position.
     */
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_BILL = 1;
    /**
     * Value of mAnimPoi when no bill row should animate.
     */
    private static final int NO_ANIM_ITEM = -1;

    private List<BillEntry> mBills;
    private Activity mContext;
    /**
     * Index into mBills (not an adapter position) of the bill whose next bind plays the count-up
     * animation.
     */
    private int mAnimPoi;
    /**
     * Passed to TimeUtils.formatYearMonthString for the header date.
     */
    private long mTime;
    private boolean mIsChoiceMode = false;
    /**
     * Both totals are reset at the start of every setBills call, including one with an empty list.
     */
    private double mSpendingTotal;
    private double mIncomeTotal;

    public BillNoteAdapter(Activity context) {
        mContext = context;
        mBills = new ArrayList<>();
        mAnimPoi = NO_ANIM_ITEM;
    }

    /**
     * Only stores the value and sends no notification, so the header shows it at its next bind,
     * for example after setBills calls notifyItemChanged(0).
     */
    public void setTime(long time) {
        mTime = time;
    }

    /**
     * bills must be non-null, and every amount must parse as a double or a NumberFormatException
     * is thrown; type 1 adds to spending and any other type adds to income, e.g. "12.5" with type
     * 1 and "100" with type 2 give spending 12.5 and income 100.
     */
    public void setBills(final List<BillEntry> bills) {
        mSpendingTotal = 0.0f;
        mIncomeTotal = 0.0f;
        if(bills.size() > 0) {
            for (BillEntry be: bills) {
                if(be.type == 1) {
                    mSpendingTotal += Double.parseDouble(be.amount);
                } else {
                    mIncomeTotal += Double.parseDouble(be.amount);
                }
            }
            // The header shows the totals, so it is rebound whenever the list is replaced; it comes
            // in with the first bills.
            if (getItemCount() > 0) {
                // getItemCount still counts the old mBills here, because mBills is replaced only
                // after the diff, so an adapter that had no bills gets an insert rather than a
                // change.
                this.notifyItemChanged(0);
            } else {
                this.notifyItemInserted(0);
            }

            // The diff must run before mBills is reassigned because the callback needs the old
            // list; with detectMoves true, reordered bills are reported as moves.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(mBills, bills), true);
            mBills = bills;
            // Item positions are shifted by one because of the summary header
            diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
                @Override
                public void onInserted(int position, int count) {
                    BillNoteAdapter.this.notifyItemRangeInserted(position + 1, count);
                }

                @Override
                public void onRemoved(int position, int count) {
                    BillNoteAdapter.this.notifyItemRangeRemoved(position + 1, count);
                }

                @Override
                public void onMoved(int fromPosition, int toPosition) {
                    BillNoteAdapter.this.notifyItemMoved(fromPosition + 1, toPosition + 1);
                }

                @Override
                public void onChanged(int position, int count, Object payload) {
                    BillNoteAdapter.this.notifyItemRangeChanged(position + 1, count, payload);
                }
            });
        } else {
            // getItemCount returns 0 after the clear, so the full refresh removes the header row
            // as well.
            if(mBills != null) {
                mBills.clear();
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (mBills != null && mBills.size() > 0 ) {
            // One header plus the bills; with no bills the count is 0, so the header never stands
            // alone.
            return mBills.size() + 1;
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The header and out-of-range positions get -1; position p gets the billId of mBills[p-1].
        long id =  -1;
        if (mBills != null && mBills.size() > 0 && position >= 1 && position <= mBills.size()) {
            id = mBills.get(position-1).billId;
        }
        return id;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_BILL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_HEADER) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.item_bill_summary, viewGroup, false);
            return new BillSummaryHolder(view);
        } else {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.item_bill_record, viewGroup, false);
            return new BillHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
        if (pos == 0) {
            BillSummaryHolder billSummaryHolder = (BillSummaryHolder)holder;
            billSummaryHolder.date.setText(TimeUtils.formatYearMonthString(mContext, mTime));
            billSummaryHolder.spending.setText("-" + SysUtils.getMoneyFormatWithUnit(mSpendingTotal));
            billSummaryHolder.income.setText("+" + SysUtils.getMoneyFormatWithUnit(mIncomeTotal));
            // Equal totals show a bare "0"; otherwise the sign follows the larger total, e.g.
            // spending 30 and income 50 give "+" and the formatted 20.
            if (mSpendingTotal == mIncomeTotal) {
                billSummaryHolder.surplus.setText("0");
            } else if (mSpendingTotal > mIncomeTotal) {
                billSummaryHolder.surplus.setText("-" + SysUtils.getMoneyFormatWithUnit(mSpendingTotal - mIncomeTotal));
            } else {
                billSummaryHolder.surplus.setText("+" + SysUtils.getMoneyFormatWithUnit(mIncomeTotal - mSpendingTotal));
            }
        } else {
            // Index into mBills, used below for comparisons with the previous and last bills.
            final int position = pos - 1;
            final BillHolder billHolder = (BillHolder) holder;
            final BillEntry entry = mBills.get(position);
            billHolder.amount.setText(entry.amount);
            // amountIncreaseAnim resets mAnimPoi, so later rebinds of the same row do not replay
            // the animation.
            if(position == mAnimPoi) {
                amountIncreaseAnim(billHolder.amount, Double.parseDouble(entry.amount), entry.type);
                final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bill_note_item_in);
                billHolder.anim.startAnimation(animation);
            }
            // Cleared first because holders are recycled; only the first bill of each run of equal
            // date strings shows day and weekday, so bills that share a date must be adjacent.
            billHolder.day.setText("");
            billHolder.week.setText("");
            if (position == 0 || !entry.date.equals(mBills.get(position - 1).date)) {
                // Takes the characters at indexes 8 and 9 of the date string, so a date shorter
                // than 10 characters throws.
                billHolder.day.setText(entry.date.substring(8, 10));
                billHolder.week.setText(TimeUtils.getWeekByDate(entry.date));
            }

            // Type 2 gets "+" and any other type gets "-"; this replaces the raw amount set
            // earlier, and while a count-up runs its update listener keeps overwriting it.
            final String amount = SysUtils.getMoneyFormat(Double.parseDouble(entry.amount));
            if (entry.type == 2) {
                billHolder.amount.setText("+" + amount);
            } else {
                billHolder.amount.setText("-" + amount);
            }

            if (!TextUtils.isEmpty(entry.description)) {
                billHolder.cate.setText(entry.description);
            } else {
                billHolder.cate.setText(entry.label);
            }
            if(!TextUtils.isEmpty(entry.photoPath)) {
                String photoPathName = "file://" + BitmapUtil.PHOTO_FOLD_PATH + "/" + entry.photoPath;
                billHolder.ivDesc.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(photoPathName).into(billHolder.ivDesc);
                billHolder.ivDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
                // Set in both branches because recycled holders keep their earlier visibility;
                // GONE leaves no space for the missing photo.
                billHolder.ivDesc.setVisibility(View.GONE);
            }


            if (mBills != null) {
                // The marker shows on the first bill, the last bill, and each bill whose date
                // differs from the one before it.
                if ((position == 0 || position == mBills.size() - 1) || !entry.date.equals(mBills.get(position - 1).date)) {
                    billHolder.timeMarker.setVisibility(View.VISIBLE);
                } else {
                    billHolder.timeMarker.setVisibility(View.GONE);
                }
                // INVISIBLE keeps the row's layout size while cutting the timeline off above the
                // first bill and below the last one.
                billHolder.timeLineTop.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                billHolder.timeLineBottom.setVisibility(position == mBills.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            }
            billHolder.checkboxLayout.setVisibility(mIsChoiceMode ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Colours the amount by type (colorPrimary for type 2, wallet_green otherwise), then animates
     * a fraction from 0 to 1 over 750 ms with deceleration and shows value times the fraction,
     * e.g. value 80 at fraction 0.25 shows getMoneyFormat(20).
     */
    private void amountIncreaseAnim(final TextView amount, final double value, final int type) {
        if (type == 2) {
            amount.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            amount.setTextColor(mContext.getResources().getColor(R.color.wallet_green));
        }
        final ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setInterpolator(new DecelerateInterpolator());
        va.setDuration(750);

        va.start();
        // Cleared as soon as the animation starts, so only this bind animates.
        mAnimPoi = NO_ANIM_ITEM;
        final String _amount = SysUtils.getMoneyFormat(value);
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // Writes the full amount at the end, because the throttled updates can skip the
                // last frames.
                if (type == 2) {
                    amount.setText("+" + _amount);
                } else {
                    amount.setText("-" + _amount);
                }
            }
        });
        va.addUpdateListener(new  ValueAnimator.AnimatorUpdateListener() {
            long times = 0;
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // Only refresh the text every third frame
                times++;
                if(times > 2) {
                    // The animated value is converted to text and parsed back as a float before it
                    // is multiplied.
                    String money = SysUtils.getMoneyFormat(
                            value * Float.parseFloat(animation.getAnimatedValue().toString()));
                    if (type == 2) {
                        amount.setText("+" + money);
                    } else {
                        amount.setText("-" + money);
                    }
                    times = 0;
                }
            }
        });
    }

    private class BillSummaryHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView surplus;
        public TextView income;
        public TextView spending;

        public BillSummaryHolder(final View view) {
            super(view);
            date = (TextView) view.findViewById(R.id.tv_date);
            spending = (TextView) view.findViewById(R.id.tv_spending);
            income = (TextView) view.findViewById(R.id.tv_income);
            surplus = (TextView) view.findViewById(R.id.tv_surplus);
            spending.setTypeface(FontsUtils.getRobotoMedium());
            income.setTypeface(FontsUtils.getRobotoMedium());
            surplus.setTypeface(FontsUtils.getRobotoMedium());
        }
    }

    private class BillHolder extends RecyclerView.ViewHolder {
        public View anim;
        public TextView week;
        public TextView day;
        public TextView cate;
        public TextView amount;
        public View timeMarker;
        public View timeLineTop;
        public View timeLineBottom;
        public ImageView ivDesc;
        public View checkboxLayout;
        public BillHolder(final View view) {
            super(view);
            anim = view.findViewById(R.id.anim);
            ivDesc = (ImageView) view.findViewById(R.id.img_desc);
            day = (TextView) view.findViewById(R.id.day_of_month);
            week = (TextView) view.findViewById(R.id.week_of_month);
            cate = (TextView) view.findViewById(R.id.txt_category);
            amount = (TextView) view.findViewById(R.id.txt_amount);
            timeMarker = view.findViewById(R.id.time_marker);
            timeLineTop = view.findViewById(R.id.time_line_top);
            timeLineBottom = view.findViewById(R.id.time_line_bottom);
            checkboxLayout = view.findViewById(R.id.checkbox_layout);
            day.getPaint().setFakeBoldText(true);
            amount.setTypeface(FontsUtils.getRobotoMedium());
        }
    }

    /**
     * A full refresh happens only when the mode really changes, since every bill row's checkbox
     * visibility depends on it.
     */
    public void setChoiceMode(boolean isChoiceMode) {
        boolean isNeedNotify = false;
        if(mIsChoiceMode != isChoiceMode) {
            isNeedNotify = true;
        }
        mIsChoiceMode = isChoiceMode;
        if(isNeedNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Bills count as the same item when their billId matches; a null list counts as size 0.
     */
    private static class DiffCallBack extends DiffUtil.Callback {

        List<BillEntry> mOldBillEntries;
        List<BillEntry> mNewBillEntries;

        DiffCallBack(List<BillEntry> oldBillEntries, List<BillEntry> newBillEntries) {
            mOldBillEntries = oldBillEntries;
            mNewBillEntries = newBillEntries;
        }

        @Override
        public int getOldListSize() {
            return mOldBillEntries != null ? mOldBillEntries.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return mNewBillEntries != null ? mNewBillEntries.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return mOldBillEntries.get(oldItemPosition).billId == mNewBillEntries.get(newItemPosition).billId;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Always false, so every bill present in both lists is reported changed and rebound,
            // which refreshes its day label and timeline ends from its new neighbours.
            return false;
        }
    }

}
