/*
 * Binds one finance product record into a card showing a hot level label, the product name, the
 * rate of return, the period and the purchase progress. Tapping the card logs
 * click_finance_recommend with the product id and opens the detail intent. The buy button logs the
 * same event and opens the buy intent. Products of type 102 show a string resource instead of a
 * period number, at a different text size, and hide the purchase progress line. Two private
 * helpers build the rate range text and pick the hot level string.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meizu.common.widget.LabelTextView;
import com.meizu.flyme.wallet.block.blockitem.FinanceBlockItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.model.block.FinanceInfo;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;

public class FinanceHolderBinder extends MultiHolderAdapter.BaseMultiHolderBinder<FinanceBlockItem> {

    @Override
    public int provideContentViewRes() {
        return R.layout.block_finance_item;
    }

    @Override
    public void bindViewHolder(final Context context, int position, FinanceBlockItem itemData, MultiHolderAdapter.MultiViewHolder holder, final OnChildViewClickListener childViewClickListener) {

        final FinanceInfo info = itemData.financeInfo;
        View container = holder.findViewById(R.id.card_container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletPluginWrapperFactory.getsUsageStatsWrapper().onEvent("click_finance_recommend", String.valueOf(info.getProductId()));
                // Logging runs before this check, so it happens even without a listener; only the
                // navigation needs one.
                if(childViewClickListener != null){
                    childViewClickListener.onNavigateToPage(info.getDetailIntent());
                }
            }
        });

        final Resources resources = context.getResources();

        LabelTextView hotLevelTv = (LabelTextView)holder.findViewById(R.id.tv_hot_level);
        hotLevelTv.setText(getHotLevelDesc(context, info.getHotLevel()));

        TextView productNameTv = (TextView)holder.findViewById(R.id.tv_product_name);
        productNameTv.setText(info.getName());

        TextView rateOfReturnTv = (TextView)holder.findViewById(R.id.tv_rate_of_return);
        // A positive float rate selects the range form built by getRateOfReturnString; zero or a
        // negative value shows the yearly rate alone.
        if(info.getFloatYearProfitRate() > 0){
            rateOfReturnTv.setText(getRateOfReturnString(context, info.getYearProfitRate(), info.getFloatYearProfitRate()));
        }else{
            rateOfReturnTv.setText(String.valueOf(info.getYearProfitRate()));
        }

        TextView duringNumTv = (TextView)holder.findViewById(R.id.tv_during_num);
        String duringNum = "";
        // The text size is set in pixels from a dimension resource in both branches. A recycled
        // view may still carry the size from the other branch.
        if(info.getProductType() == 102){
            duringNum = resources.getString(R.string.finance_current_desc);
            duringNumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.mz_text_size_medium));
        }else{
            duringNum = String.valueOf(info.getDuringNum());
            duringNumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.block_finance_rate_period_text_size));
        }
        duringNumTv.setText(duringNum);

        // The same variable is reused for a second view, the period unit label, filled from a
        // format string with the product's during unit.
        duringNumTv = (TextView)holder.findViewById(R.id.tv_during_num_des);
        duringNumTv.setText(resources.getString(R.string.finance_during_desc, info.getDuringUnit()));

        TextView buyScheduleTv = (TextView)holder.findViewById(R.id.tv_buy_schedule);
        if(info.getProductType() == 102){
            buyScheduleTv.setVisibility(View.GONE);
        }else{
            buyScheduleTv.setVisibility(View.VISIBLE);
            buyScheduleTv.setText(resources.getString(com.meizu.flyme.wallet.common.R.string.finance_buy_schedule, String.valueOf(info.getSchedule())));
        }

        Button buyBtn = (Button)holder.findViewById(R.id. btn_buy);
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here both the logging and the navigation happen only when a listener is present.
                if(childViewClickListener != null){
                    WalletPluginWrapperFactory.getsUsageStatsWrapper().onEvent("click_finance_recommend", String.valueOf(info.getProductId()));
                    childViewClickListener.onNavigateToPage(info.getBuyIntent());
                }
            }
        });

    }

    private SpannableString getRateOfReturnString(Context context, float rate1, float rate2){
        // Example: 4.5 and 6.0 give "4.5~6.0". The span starts at the tilde, index 3, and runs to
        // the end, so "~6.0" is drawn in the small font while "4.5" keeps the view's own size.
        String origin = rate1 + "~" + rate2;
        SpannableString ret = new SpannableString(origin);
        ret.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.font_size_small)),
                origin.indexOf("~"), origin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ret;
    }

    private String getHotLevelDesc(Context context, int level){
        // Level 1 returns the hot string; every other value, including 0 and negatives, returns
        // the recommend string.
        if(level != 1){
            return context.getResources().getString(R.string.finance_hot_level_recomand);
        }else{
            return context.getResources().getString(R.string.finance_hot_level_hot);
        }
    }

    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {

    }
}
