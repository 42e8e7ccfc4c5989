/*
 * Lists UPOptional entries, with an optional single footer row after them. setData replaces the
 * entries and sets which figure the value column shows; getItemViewType marks the last position as
 * the footer when one is enabled, and onBindViewHolder fills only body rows through the bind
 * helpers. Clicks on a row and on its value cell are told apart by a tag stored on each view, and
 * go to a listener held only weakly.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.market.util.MarketCategoryHelper;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.sdk.user.entity.UPOptional;
import com.velrodor.upstocksdk.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 行情自选Adapter
 */

public class MarketOptionalAdapter extends RecyclerView.Adapter<MarketOptionalAdapter.MyViewHolder> {
    private Context mContext;
    private List<UPOptional> mOptionalList;
    private WeakReference<OnOptionalClickListener> mClickRef;
    /**
     * Chooses the value column: 2 shows total market value, 1 shows the change value, and any
     * other number shows the change ratio.
     */
    private int mValueType = 0;
    /**
     * Stored under R.id.click_tag so onClick can tell a row click from a value-cell click.
     */
    private static final int TAG_ITEM_CLICK = 0;
    private static final int TAG_VALUE_CLICK = 1;
    /**
     * When true, one footer row follows the entries.
     */
    private boolean hasFoot;

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    public MarketOptionalAdapter(Context context) {
        mContext = context;
        mOptionalList = new ArrayList<>();
    }

    public void setData(List<UPOptional> data, int valueType) {
        mOptionalList.clear();
        if (data != null) {
            mOptionalList.addAll(data);
        }
        mValueType = valueType;
        notifyDataSetChanged();
    }

    private int getFootCount() {
        return hasFoot ? 1 : 0;
    }

    /**
     * Sends no change notice, so the footer appears or disappears at the next refresh, such as the
     * next setData.
     */
    public void setHasFoot(boolean hasFoot) {
        this.hasFoot = hasFoot;
    }

    public List<UPOptional> getData() {
        return mOptionalList;
    }

    /**
     * Only a weak reference is kept, so the caller must hold its own strong reference or clicks
     * stop being delivered once the listener is collected.
     */
    public void setOnOptionalClickListener(OnOptionalClickListener listener) {
        mClickRef = new WeakReference<>(listener);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder;
        if (viewType == TYPE_BODY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.market_optional_list_item, parent, false);
            holder = new MyViewHolder(view, TYPE_BODY);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.third_main_bottom, parent, false);
            holder = new MyViewHolder(view, TYPE_FOOT);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        int recyclerViewItemType = getItemViewType(position);
        // The size check skips the footer position, which has no entry behind it.
        if (recyclerViewItemType == TYPE_BODY && mOptionalList != null && mOptionalList.size() > position) {
            UPOptional optional = mOptionalList.get(position);
            if (optional != null) {
                bindTypeView(holder.typeView, optional.category);
                bindNameView(holder.nameView, optional.name);
                bindCodeView(holder.codeView, optional.code);
                bindPriceView(holder.priceView, optional);
                bindValueView(holder.valueView, optional);
            }
        }
    }

    /**
     * With a footer, every position up to count minus two is a body row and the last is the
     * footer. Example: 3 entries give count 4, so positions 0 to 2 are body and 3 is the footer;
     * with no entries the count is 1 and position 0 fails 0 <= -1, so it is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (getFootCount() == 1) {
            if (position >= 0 && position <= getItemCount() - 2) {
                return TYPE_BODY;
            }
            return TYPE_FOOT;
        } else {
            return TYPE_BODY;
        }

    }

    @Override
    public int getItemCount() {
        // Entries plus the footer if enabled; an empty list still shows the footer alone.
        return mOptionalList == null || mOptionalList.isEmpty() ? getFootCount() : mOptionalList.size() + getFootCount();
    }

    /**
     * Counts entries only, never the footer.
     */
    public int getListCount() {
        return mOptionalList == null || mOptionalList.isEmpty() ? 0 : mOptionalList.size();
    }

    /**
     * An empty label hides the view with INVISIBLE, which keeps its space in the row; otherwise
     * the label and its background color both come from MarketCategoryHelper for the category.
     */
    private void bindTypeView(TextView typeView, int category) {
        final String name = MarketCategoryHelper.getMarketLabel(category);
        if (TextUtils.isEmpty(name)) {
            typeView.setVisibility(View.INVISIBLE);
        } else {
            typeView.setVisibility(View.VISIBLE);
            typeView.setText(name);
            typeView.setBackgroundColor(MarketCategoryHelper.getMarketBgColor(mContext, category));
        }
    }

    private void bindNameView(TextView nameView, String name) {
        nameView.setText(MarketFormatter.orDash(name));
    }

    private void bindCodeView(TextView codeView, String code) {
        codeView.setText(MarketFormatter.orDash(code));
    }

    private void bindPriceView(TextView priceView, UPOptional optional) {
        priceView.setText(MarketFormatter.formatPrice(optional.nowPrice, optional.precise));
    }

    /**
     * A zero nowPrice gives the normal background and an empty value, shown through orDash.
     * Otherwise the background follows trade status 3 first and then the sign of changeValue. For
     * the text, value type 2 wins even over status 3, then status 3 shows its status name, then
     * type 1 shows the change value, and the rest show the change ratio. Example: type 2 with
     * totalMarketValue 2.5E10 divides by 1E8 to 250.0 before formatFixed with 2.
     */
    private void bindValueView(TextView valueView, UPOptional optional) {
        int valueBgResId = 0;
        String value = "";
        if (optional.nowPrice == 0) {
            valueBgResId = R.drawable.market_optional_round_normal_bg;
        } else {
            if (optional.tradeStatus == 3) {
                valueBgResId = R.drawable.market_optional_round_normal_bg;
            } else if (optional.changeValue == 0) {
                valueBgResId = R.drawable.market_optional_round_normal_bg;
            } else if (optional.changeValue > 0) {
                valueBgResId = R.drawable.market_optional_round_rise_bg;
            } else {
                valueBgResId = R.drawable.market_optional_round_fall_bg;
            }

            if (mValueType == 2) {
                value = NumberFormatUtil.formatFixed(optional.totalMarketValue / 1E8, 2);
            } else if (optional.tradeStatus == 3) {
                value = MarketFormatter.getTradeStatusName(mContext, optional.tradeStatus);
            } else if (mValueType == 1) {
                value = MarketFormatter.formatPriceWithReference(optional.changeValue, optional.precise, optional.nowPrice);
            } else {
                value = MarketFormatter.formatPercentOrDash(optional.changeRatio, optional.changeValue, optional.nowPrice);
            }
        }
        if (valueBgResId != 0) {
            valueView.setBackgroundResource(valueBgResId);
        }
        valueView.setText(MarketFormatter.orDash(value));
    }

    public interface OnOptionalClickListener {

        void onItemClick(int position);

        void onValueClick();
    }

    /**
     * Footer holders only look up footView and leave the body views null; onBindViewHolder never
     * touches them for the footer.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView typeView;
        TextView nameView;
        TextView codeView;
        TextView priceView;
        TextView valueView;
        LinearLayout footView;

        MyViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == TYPE_BODY) {
                typeView = itemView.findViewById(R.id.stock_type);
                nameView = itemView.findViewById(R.id.stock_name);
                codeView = itemView.findViewById(R.id.stock_code);
                priceView = itemView.findViewById(R.id.stock_price);
                valueView = itemView.findViewById(R.id.stock_value);

                itemView.setTag(R.id.click_tag, TAG_ITEM_CLICK);
                // Both clickable views carry a tag, so the Integer unboxing in onClick finds one;
                // footer rows get no click listener.
                valueView.setTag(R.id.click_tag, TAG_VALUE_CLICK);
                itemView.setOnClickListener(this);
                valueView.setOnClickListener(this);
            } else {
                footView = itemView.findViewById(R.id.ll_foot);
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no listener was set or it has been collected.
            if (mClickRef == null || mClickRef.get() == null) {
                return;
            }
            OnOptionalClickListener listener = mClickRef.get();
            if ((Integer) v.getTag(R.id.click_tag) == TAG_ITEM_CLICK) {
                if (listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while updates are
                    // pending; it is passed on as is.
                    listener.onItemClick(getAdapterPosition());
                }
            } else if ((Integer) v.getTag(R.id.click_tag) == TAG_VALUE_CLICK) {
                if (listener != null) {
                    listener.onValueClick();
                }
            }
        }
    }
}
