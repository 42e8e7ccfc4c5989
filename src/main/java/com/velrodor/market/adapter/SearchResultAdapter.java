/*
 * Shows search hits as rows with category label, name, code and an add-to-optional control. When
 * an item has matchInfo, the matched range is coloured in either the code or the name.
 * OptionalManager decides whether the add icon or the added marker is visible. Tapping the icon
 * adds that entry. Rows are recycled through the SearchResultHolder kept in each root view's tag.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.market.util.MarketCategoryHelper;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.user.OptionalManager;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表Adapter
 *
 */
public class SearchResultAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Resolved once in the constructor, so every highlight uses the same colour value.
     */
    private final int highlightColor;
    private final List<UPMarketData> mDataList;

    public SearchResultAdapter(Context context) {
        mContext = context;
        highlightColor = context.getResources().getColor(R.color.third_title_select_color);
        mDataList = new ArrayList<>();
    }

    /**
     * Copies the entries. A null list empties the results.
     */
    public void setData(List<UPMarketData> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    /**
     * Returns null for any position at or past the end instead of throwing.
     */
    public UPMarketData getDataAt(int position) {
        if (position < getCount()) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        return getDataAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultHolder holder;
        View rootView;
        if (convertView == null) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.market_search_result_item, parent, false);
            holder = new SearchResultHolder(rootView);
            rootView.setTag(holder);
        } else {
            holder = (SearchResultHolder) convertView.getTag();
            rootView = convertView;
        }
        UPMarketData data = getDataAt(position);
        if (data != null) {
            if (data.matchInfo != null) {
                // matchType 0 highlights the code, and any other value highlights the name.
                // matchEnd is inclusive, hence the +1. For example, matchStart 0 and matchEnd 2
                // colour the first three characters.
                if (data.matchInfo.matchType == 0) {
                    SpannableString spannableString = new SpannableString(data.code);
                    spannableString.setSpan(new ForegroundColorSpan(highlightColor), data.matchInfo.matchStart, data.matchInfo.matchEnd + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.codeTv.setText(spannableString);
                    holder.nameTv.setText(data.name);
                } else {
                    holder.codeTv.setText(data.code);
                    SpannableString spannableString = new SpannableString(data.name);
                    spannableString.setSpan(new ForegroundColorSpan(highlightColor), data.matchInfo.matchStart, data.matchInfo.matchEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.nameTv.setText(spannableString);
                }
            } else {
                holder.nameTv.setText(data.name);
                holder.codeTv.setText(data.code);
            }
            // Runs for every non-null item, so the category and add state always match the current
            // row.
            holder.bindCategory(mContext, data);
            holder.bindAddState(data);
        }
        return rootView;
    }

    private class SearchResultHolder implements View.OnClickListener {

        final TextView categoryTv;
        final TextView nameTv;
        final TextView codeTv;
        final View addIconView;
        final View addedView;

        SearchResultHolder(View rootView) {
            categoryTv = rootView.findViewById(R.id.category);
            nameTv = rootView.findViewById(R.id.name);
            codeTv = rootView.findViewById(R.id.code);
            addIconView = rootView.findViewById(R.id.add_icon);
            addedView = rootView.findViewById(R.id.added);
        }

        /**
         * The item travels on the icon's tag, so the one listener per holder knows which entry to
         * add.
         */
        void bindAddState(UPMarketData data) {
            if (OptionalManager.isOptional(mContext, data.setCode, data.code)) {
                addIconView.setVisibility(View.GONE);
                addedView.setVisibility(View.VISIBLE);
            } else {
                addIconView.setVisibility(View.VISIBLE);
                addedView.setVisibility(View.GONE);
                addIconView.setTag(data);
                addIconView.setOnClickListener(this);
            }
        }

        /**
         * A blank label makes the view INVISIBLE rather than GONE, so it keeps its space in the
         * row.
         */
        void bindCategory(Context context, UPMarketData data) {
            String name = MarketCategoryHelper.getMarketLabel(data.category);
            if (TextUtils.isEmpty(name)) {
                // 无合法类别
                categoryTv.setVisibility(View.INVISIBLE);
            } else {
                categoryTv.setVisibility(View.VISIBLE);
                categoryTv.setText(name);
                // The returned int goes straight to setBackgroundColor, so it must be a colour
                // value and not a resource id.
                int colorId = MarketCategoryHelper.getMarketBgColor(context, data.category);
                categoryTv.setBackgroundColor(colorId);
            }
        }

        @Override
        public void onClick(View v) {
            // Reads the item that bindAddState stored on the icon.
            UPMarketData data = (UPMarketData) v.getTag();
            if (data == null) {
                return;
            }
            // The row is not redrawn here, so the icon changes to the added marker only on a later
            // getView.
            OptionalManager.addNamedOptional(mContext, data.setCode, data.code, data.name);
        }
    }
}
