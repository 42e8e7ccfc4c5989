/*
 * Shows editable bill categories as rows with an icon, name, type text and a delete button. The
 * delete button is hidden on default categories. A tap reports the row's current position through
 * the listener, and removeItem drops that row with a single-item animation. The adapter keeps its
 * own copy of the entries, filled by setCategoryList.
 */
package com.meizu.flyme.wallet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.entry.CategoryEntry;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.SysUtils;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BillCategoryCustomAdapter extends RecyclerView.Adapter<BillCategoryCustomAdapter.ViewHolder> {

    private static final String TAG = "BillCategoryCustomAdapter";
    /**
     * An owned list: setCategoryList copies entries into it, so later changes to the caller's list
     * do not show up here.
     */
    private List<CategoryEntry> mCategoryEntryList = new ArrayList<CategoryEntry>();
    private onCategoryDeleteClickListener mListener;

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mCategoryImageView;
        TextView mCategoryNameTextView;
        TextView mCategoryTypeTextView;
        ImageView mDelButton;
        View mDivider;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public void setOnCategoryDeleteClickListener(onCategoryDeleteClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_category, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.mCategoryImageView = (ImageView)view.findViewById(R.id.iv_category);
        holder.mCategoryNameTextView = (TextView)view.findViewById(R.id.tv_category_name);
        holder.mCategoryTypeTextView = (TextView)view.findViewById(R.id.tv_category_type);
        holder.mDelButton = (ImageView)view.findViewById(R.id.btn_category_del);
        holder.mDivider = view.findViewById(R.id.divider);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Guards against binding while the list is empty.
        if (ListUtils.isEmpty(mCategoryEntryList)) {
            return;
        }
        CategoryEntry entry = mCategoryEntryList.get(position);
        if (null != entry) {
            holder.mCategoryNameTextView.setText(entry.getCategoryName());
            holder.mCategoryImageView.setImageResource(SysUtils.getCateIconResIdByName(entry.icon));
            holder.mCategoryTypeTextView.setText(SysUtils.getCateTypeDescResId(entry.type));
            // INVISIBLE keeps the button's space, so rows for default and custom categories stay
            // aligned.
            holder.mDelButton.setVisibility(entry.isDefaultCategory() ? View.INVISIBLE : View.VISIBLE);
            holder.mDelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than from the bound position,
                    // because removeItem shifts later rows up without rebinding them. After
                    // removing row 2, the old row 3 reports 2. NO_POSITION shows while a removal
                    // is still pending.
                    int currentPosition = holder.getAdapterPosition();
                    if (mListener != null && currentPosition != RecyclerView.NO_POSITION) {
                        // Reports the row's current adapter position, not the entry
                        // itself.
                        mListener.onCategoryDeleted(currentPosition);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(mCategoryEntryList) ? 0 : mCategoryEntryList.size();
    }

    public void setCategoryList(List<CategoryEntry> entryList) {
        // Null or empty input is ignored, so this can never clear the rows already shown.
        if (ListUtils.isEmpty(entryList)) {
            return;
        }
        if (mCategoryEntryList == null) {
            mCategoryEntryList = new ArrayList<CategoryEntry>();
        }
        // Replaces the contents rather than the reference, keeping the adapter's list separate
        // from the caller's.
        mCategoryEntryList.clear();
        mCategoryEntryList.addAll(entryList);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (ListUtils.isEmpty(mCategoryEntryList)) {
            return;
        }
        // Positions that fail ListUtils.isSafety are ignored.
        if (!ListUtils.isSafety(mCategoryEntryList, position)) {
            return;
        }
        mCategoryEntryList.remove(position);
        // Only this row is animated out, and the rows after it move up one index.
        notifyItemRemoved(position);
    }

    public CategoryEntry getItem(int position) {
        if (!ListUtils.isSafety(mCategoryEntryList, position)) {
            return null;
        }
        return mCategoryEntryList.get(position);
    }

    public interface onCategoryDeleteClickListener {
        void onCategoryDeleted(int position);
    }
}
