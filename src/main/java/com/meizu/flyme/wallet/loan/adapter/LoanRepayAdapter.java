/*
 * Adapts a list of LoanRepayInfo to repayment rows in a RecyclerView. setRepayList copies the
 * entries into an internal list and refreshes. onBindViewHolder fills each row's icon, texts and
 * button. A button click looks up the entry again by the position stored on the button and hands
 * it to the registered OnItemClickListener.
 */
package com.meizu.flyme.wallet.loan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meizu.flyme.wallet.loan.model.LoanRepayInfo;
import com.meizu.flyme.wallet.plugin.R;
import com.meizu.flyme.wallet.utils.GlideTransitionUtils;
import com.meizu.flyme.wallet.utils.ListUtils;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LoanRepayAdapter extends RecyclerView.Adapter {

    /**
     * Used both for inflating rows and as the Glide context for icons.
     */
    private Context mContext;

    private OnItemClickListener mListener;

    /**
     * Stays null until the first non-null setRepayList call; getItemCount treats that as empty.
     */
    private List<LoanRepayInfo> mList;

    public LoanRepayAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the entries are copied, so later
     * changes to the caller's list do not show until the next call.
     */
    public void setRepayList(List<LoanRepayInfo> list) {
        if (list != null) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RepayViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.loan_repay_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RepayViewHolder realHolder = (RepayViewHolder)holder;
        // mList is non-null here, because binding only happens when getItemCount is above zero,
        // which requires a list to have been set.
        LoanRepayInfo info = mList.get(position);
        //load icon
        RequestOptions options = new RequestOptions().centerCrop();
        Glide.with(mContext)
                .load(info.iconUrl)
                .transition(GlideTransitionUtils.crossFadeTransition())
                .apply(options)
                .into(realHolder.icon);
        //update views
        realHolder.tvProductName.setText(info.iconName);
        realHolder.tvRemainRepayDesc.setText(info.title);
        realHolder.tvLoanRemainRepay.setText(info.amount);
        realHolder.tvMonthUnpayDesc.setText(info.repayTitle);
        realHolder.tvMonthUnpay.setText(info.repayAmount);
        realHolder.btnLoanDetail.setText(info.buttonText);
        // The position is stored on the button and read back at click time, so the single listener
        // needs no captured index.
        realHolder.btnLoanDetail.setTag(R.id.tag_position, position);
        realHolder.btnLoanDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int innerPosition = (int)v.getTag(R.id.tag_position);
                // A click does nothing when no listener is registered, when the stored index fails
                // the ListUtils.isSafety check against the current list, or when that entry is
                // null.
                if (ListUtils.isSafety(mList, innerPosition) && mListener != null) {
                    LoanRepayInfo item = mList.get(innerPosition);
                    if (item != null) {
                        mListener.onItemClick(item);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before any list is set this returns 0, e.g. an adapter attached before data arrives
        // shows no rows.
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    /**
     * Looks up the row's seven child views once when the row is created, so binding does no
     * further view lookups.
     */
    private class RepayViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView tvProductName;
        TextView tvRemainRepayDesc;
        TextView tvLoanRemainRepay;
        TextView tvMonthUnpayDesc;
        TextView tvMonthUnpay;
        Button btnLoanDetail;

        RepayViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.icon);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
            tvRemainRepayDesc = (TextView) itemView.findViewById(R.id.tv_loan_remain_repay_desc);
            tvLoanRemainRepay = (TextView) itemView.findViewById(R.id.tv_loan_remain_repay);
            tvMonthUnpayDesc = (TextView) itemView.findViewById(R.id.tv_month_unpay_desc);
            tvMonthUnpay = (TextView) itemView.findViewById(R.id.tv_month_unpay);
            btnLoanDetail = (Button) itemView.findViewById(R.id.btn_loan_detail);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(LoanRepayInfo item);
    }
}
