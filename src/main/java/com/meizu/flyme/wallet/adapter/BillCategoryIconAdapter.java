/*
 * Offers a list of category icons to choose from. It starts with every icon from
 * BillCategoryIconUtils and removes those already used by the categories passed to
 * setCategoryList. The selected position is highlighted through the activated state, and getItem
 * returns the icon at that position. The entry-taking setSelectedPosition puts a category's own
 * icon first in the list.
 */
package com.meizu.flyme.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meizu.flyme.wallet.entry.CategoryEntry;
import com.meizu.flyme.wallet.entry.CategoryIconEntry;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.BillCategoryIconUtils;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.SysUtils;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BillCategoryIconAdapter extends RecyclerView.Adapter<BillCategoryIconAdapter.ViewHolder> {

    private List<CategoryEntry> mCategoryEntryList = new ArrayList<CategoryEntry>();
    private List<CategoryIconEntry> mIconList;
    /**
     * Starts at 0, so the first icon counts as selected until a position is set.
     */
    private int mSelectedPosition;

    public BillCategoryIconAdapter(Context context) {
        mIconList = BillCategoryIconUtils.getAllCategoryIcon(context);
    }

    //content holder
    static class ViewHolder extends RecyclerView.ViewHolder {

        private View mItemContainer;
        ImageView mIconView;

        public ViewHolder(View view) {
            super(view);
            mItemContainer = view.findViewById(R.id.cate_item_container);
            mIconView = (ImageView) view.findViewById(R.id.imageView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_category_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 从外部来设置已存在的icon list，用于删除已存在的icon list中的图标，从而不显示已存在的图标。
     * @param entryList
     */
    public void setCategoryList(List<CategoryEntry> entryList) {
        if (ListUtils.isEmpty(entryList)) {
            return;
        }
        if (mCategoryEntryList == null) {
            mCategoryEntryList = new ArrayList<CategoryEntry>();
        }
        // addAll adds to the entries from earlier calls, so filtering applies to every category
        // passed in so far.
        mCategoryEntryList.addAll(entryList);

        //remove all icons which exists
        if (!ListUtils.isEmpty(mCategoryEntryList)) {
            // Walking backward keeps remove(i) from shifting indices that have not been visited
            // yet. For example, with icons [a, b, c] and b in use, i=2 keeps c, i=1 removes b and
            // i=0 keeps a, leaving [a, c].
            for (int i = mIconList.size() - 1; i >= 0; i--) {
                CategoryIconEntry iconEntry = mIconList.get(i);
                for (CategoryEntry entry : mCategoryEntryList) {
                    if (iconEntry.getName().equals(entry.icon)) {
                        mIconList.remove(i);
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 设置选择的图标position
     * @param position
     */
    public void setSelectedPosition(int position) {
        if (position < 0) {
            return;
        }
        //超出图标范围时忽略
        if (null != mCategoryEntryList && position >= getItemCount()) {
            return;
        }
        mSelectedPosition = position;
        // Rebinding every row clears the highlight from the previous selection.
        notifyDataSetChanged();
    }

    /**
     * 将该category的图标插入到图标列表的首位
     */
    public void setSelectedPosition(CategoryEntry entry) {
        if (null == entry) {
            return;
        }
        // Inserting at index 0 does not change mSelectedPosition. With the default of 0, the
        // inserted icon becomes the one highlighted and returned by getItem.
        mIconList.add(0, new CategoryIconEntry(entry.icon, entry.color));
        notifyDataSetChanged();
    }

    /**
     * 获取已添加的 category 集合
     * @return
     */
    public List<CategoryEntry> getCategoryEntryList() {
        return mCategoryEntryList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CategoryIconEntry entry = mIconList.get(position);
        if (null != entry) {
            holder.mIconView.setImageResource(SysUtils.getCateIconResIdByName(entry.getName()));
        }
        // The activated state drives the highlight of the container's background.
        holder.mItemContainer.setActivated(mSelectedPosition == position);
    }

    @Override
    public int getItemCount() {
        return mIconList == null ? 0 : mIconList.size();
    }

    public CategoryIconEntry getItem() {
        // Returns the icon at mSelectedPosition.
        return mIconList.get(mSelectedPosition);
    }
}
