/*
 * Builds the stock card's RemoteViews from a list of optional stock infos. A null or empty list
 * gives a placeholder card. The plain form shows up to six rows. The fold forms show up to two
 * fixed rows plus up to ten collapsible rows. The inner StockListItem builds each row with a
 * formatted and colored price, change and ratio, linked to the stock's detail page. A bottom
 * button opens the stock main page, labeled as either view more or add.
 */
package com.meizu.flyme.wallet.cardsdk;

import android.app.PendingIntent;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.meizu.assistant.cardsdk.AssistantCardManager;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.up.UpLaunchHelperActivity;
import com.meizu.flyme.wallet.up.UpUserStockOptionalInfo;
import com.meizu.flyme.wallet.utils.LogUtils;

import java.util.List;

public class CardSdkViewBuilder {

    // 折叠卡片固定展示的条目数
    private static final int MIN_ITEM_SIZE = 2;
    // 普通卡片最多展示条目
    private static final int FIXED_MAX_ITEM_SIZE = 6;
    // 折叠最多展示条目
    private static final int COLLAPSIBLE_MAX_ITEM_SIZE = 10;

    /**
     * Only the application context is kept, so a builder never holds a shorter-lived context.
     */
    private Context mContext;

    public CardSdkViewBuilder(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Uses the plain, unfolded form.
     */
    public RemoteViews getRemoteView(List<UpUserStockOptionalInfo> list) {
        return getRemoteView(AssistantCardManager.FoldType.FOLD_TYPE_NONE, list);
    }

    /**
     * 构造 RemoteViews
     *
     * @param foldType 卡片类型
     * @param list     需要展示的列表
     * @return 构造的 RemoteViews
     */
    public RemoteViews getRemoteView(AssistantCardManager.FoldType foldType, List<UpUserStockOptionalInfo> list) {
        if (list == null || list.size() == 0) {
            return instanceEmptyRemoteView(mContext.getString(R.string.card_stock_no_data));
        }
        // FOLD_TYPE_NONE uses the single-list layout; any other fold type uses the collapsible
        // layout.
        if (foldType == AssistantCardManager.FoldType.FOLD_TYPE_NONE) {
            return instanceDataView(list);
        }
        return instanceDataView(foldType, list);
    }

    private RemoteViews instanceEmptyRemoteView(String text) {
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.card_sdk_stock_empty);
        remoteViews.setTextViewText(R.id.tv_empty, text);
        remoteViews.setOnClickPendingIntent(R.id.layout_card, getStockMainActivityIntent(false));
        return remoteViews;
    }

    private RemoteViews instanceDataView(List<UpUserStockOptionalInfo> stockList) {
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.card_sdk_stock_list);
        // Empties the container so the card holds only the rows added below.
        remoteViews.removeAllViews(R.id.list_item);

        int allSize = stockList.size();
        // Example: 9 stocks show 6 rows; 4 stocks show 4.
        int size = Math.min(allSize, FIXED_MAX_ITEM_SIZE);

        for (int i = 0; i < size; i++) {
            // Marks the last row so it hides its divider.
            boolean isLast = i == size - 1;
            StockListItem stockListItem = new StockListItem(stockList.get(i), isLast);
            remoteViews.addView(R.id.list_item, stockListItem.instanceView());
        }

        String btnText;
        boolean viewMore = false;
        // Exactly six stocks already switch the button to view more: 6 stocks give view more, 5
        // give add.
        if (allSize >= FIXED_MAX_ITEM_SIZE) {
            btnText = mContext.getString(R.string.card_stock_view_more);
            viewMore = true;
        } else {
            btnText = mContext.getString(R.string.card_stock_add);
        }
        remoteViews.setTextViewText(R.id.tv_more, btnText);
        remoteViews.setOnClickPendingIntent(R.id.layout_bottom_btn, getStockMainActivityIntent(viewMore));

        return remoteViews;
    }

    private RemoteViews instanceDataView(AssistantCardManager.FoldType type, List<UpUserStockOptionalInfo> stockList) {
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.card_sdk_collapsible_list);
        // 移除固定显示的条目
        remoteViews.removeAllViews(R.id.fixed_list_items);
        // 移除可折叠的条目
        remoteViews.removeAllViews(R.id.collapsible_list_items);
        int all = stockList.size();
        // 控制最少的展示数量
        int fixed = Math.min(all, MIN_ITEM_SIZE);
        int more;
        if (fixed < MIN_ITEM_SIZE) {
            // 数据条目过少时的特殊处理
            more = 0;
        } else {
            more = Math.min(all - fixed, COLLAPSIBLE_MAX_ITEM_SIZE);
        }
        boolean collapsed = type == AssistantCardManager.FoldType.FOLD_TYPE_COLLAPSED;
        for (int i = 0; i < fixed; i++) {
            // In the collapsed form the fixed rows end the visible list, so the last fixed row
            // hides its divider; otherwise collapsible rows follow and it keeps one.
            boolean isLast = i == fixed - 1 && collapsed;
            StockListItem stockListItem = new StockListItem(stockList.get(i), isLast);
            remoteViews.addView(R.id.fixed_list_items, stockListItem.instanceView());
        }
        if (more > 0) {
            List<UpUserStockOptionalInfo> collapsedList;
            // 当数据足够时抛去固定显示的
            collapsedList = stockList.subList(fixed, all);
            for (int i = 0; i < more; i++) {
                boolean isLast = i == more - 1;
                StockListItem stockListItem = new StockListItem(collapsedList.get(i), isLast);
                remoteViews.addView(R.id.collapsible_list_items, stockListItem.instanceView());
            }
        } else {
            LogUtils.d("no more optional stock");
        }

        String btnText;
        boolean viewMore = false;
        // View more appears only when the collapsible part is full, i.e. twelve or more stocks: 12
        // give more 10 and view more; 11 give more 9 and add.
        if (more >= COLLAPSIBLE_MAX_ITEM_SIZE) {
            btnText = mContext.getString(R.string.card_stock_view_more);
            viewMore = true;
        } else {
            btnText = mContext.getString(R.string.card_stock_add);
        }
        remoteViews.setTextViewText(R.id.tv_more, btnText);
        remoteViews.setOnClickPendingIntent(R.id.layout_bottom_btn, getStockMainActivityIntent(viewMore));

        return remoteViews;
    }

    private PendingIntent getStockMainActivityIntent(boolean pageTurning) {
        // The button's choice goes to the launch intent as pageTurning.
        return PendingIntent.getActivity(mContext, 0,
                UpLaunchHelperActivity.getStockMainIntentForCardView(pageTurning),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getStockInfoActivityIntent(int setCode, String code) {
        return PendingIntent.getActivity(mContext, 0,
                UpLaunchHelperActivity.getStockDetailIntentForCardView(setCode, code),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private String formatNumber(double number) {
        // Two decimal places in the default locale, e.g. 3.5 becomes "3.50".
        return String.format("%.2f", number);
    }

    private String getNoDataFlag() {
        // Shown in every numeric field when the stock has no valid data.
        return "--";
    }

    private class StockListItem {

        private UpUserStockOptionalInfo mStockInfo;
        private boolean mIsLast;

        public StockListItem(UpUserStockOptionalInfo stockInfo, boolean isLast) {
            mStockInfo = stockInfo;
            mIsLast = isLast;
        }

        public RemoteViews instanceView() {
            RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.card_sdk_stock_item);

            // stock_card数字颜色
            int stockChangeNumColor;
            // Invalid data shows placeholders in a neutral color instead of numbers.
            boolean hasData = mStockInfo.dataValid();
            if (hasData) {
                // A change of zero uses the rising color; suspension overrides either color.
                if (mStockInfo.changeValue >= 0) {
                    // 涨跌为0时也使用上涨颜色
                    stockChangeNumColor = mContext.getResources().getColor(R.color.card_stock_num_positive);
                } else {
                    stockChangeNumColor = mContext.getResources().getColor(R.color.card_stock_num_negative);
                }
                if (mStockInfo.stockSuspension()) {
                    //停牌
                    stockChangeNumColor = mContext.getResources().getColor(R.color.card_stock_suspension_color);
                }
            } else {
                //缺失数据
                stockChangeNumColor = mContext.getResources().getColor(R.color.subText_color);
            }

            // 股票名称
            remoteViews.setTextViewText(R.id.tv_name, mStockInfo.name);
            // 股票当前价格
            remoteViews.setTextViewText(R.id.tv_price, hasData ? formatNumber(mStockInfo.nowPrice) : getNoDataFlag());
            remoteViews.setTextColor(R.id.tv_price, stockChangeNumColor);
            // 股票当前价格发生的变化
            remoteViews.setTextViewText(R.id.tv_change_value, hasData ? formatNumber(mStockInfo.changeValue) : getNoDataFlag());
            remoteViews.setTextColor(R.id.tv_change_value, stockChangeNumColor);
            // 股票经过对比后的增长比例
            remoteViews.setTextViewText(R.id.tv_change_ratio, hasData ? formatNumber(mStockInfo.changeRatio * 100) + "%" : getNoDataFlag());
            remoteViews.setTextColor(R.id.tv_change_ratio, stockChangeNumColor);
            // 点击事件
            remoteViews.setOnClickPendingIntent(R.id.layout_card_item,
                    getStockInfoActivityIntent(mStockInfo.setCode, mStockInfo.code));
            // 用于最后一项的分割线处理
            if (mIsLast) {
                // 可见 -> 不可见, 但仍占用空间
                remoteViews.setViewVisibility(R.id.item_div, View.INVISIBLE);
            }
            return remoteViews;
        }

    }

}
