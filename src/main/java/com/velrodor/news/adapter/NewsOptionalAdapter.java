/*
 * Shows news items in a RecyclerView, each row pairing one related stock's name and code with a
 * type-prefixed title, a tag and a time. The stock is chosen by getStockInfo, which prefers one
 * found in mStockInfoList, set through setStockInfoList, and falls back to the item's first stock;
 * the same choice is made on bind and when the stock header is tapped. Read ids load from
 * NewsDbManager through OptionalReadCallback, which stores them and sends MSG_NOTIFY so rows
 * rebind with read titles greyed.
 */
package com.velrodor.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.common.widget.UPNewsTagView;
import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.common.SchemeRouter;
import com.velrodor.common.scheme.SchemeNavigator;
import com.velrodor.news.time.TimeFormatter;
import com.velrodor.sdk.news.db.NewsDbManager;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsTag;
import com.velrodor.sdk.news.model.StockInfo;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选Adapter
 *
 */
public class NewsOptionalAdapter extends RecyclerView.Adapter<NewsOptionalAdapter.ViewHolder> implements Handler.Callback {
    private static final int MSG_NOTIFY = 0;
    private Context mContext;
    private List<NewsItem> mNewsList;
    /**
     * Stocks given through setStockInfoList; they only decide which related stock a row shows.
     */
    private List<StockInfo> mStockInfoList;
    private LayoutInflater mInflater;
    Handler mHandler;
    /**
     * Raw list of read news ids, replaced whole by OptionalReadCallback; null until the first load
     * returns.
     */
    List mIsReadNewsIds;
    public NewsOptionalAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mHandler = new Handler(this);
        notifyIsReadDataSetChanged();
    }

    public void setNewsListData(List<NewsItem> newsList) {
        if (mNewsList == null) {
            mNewsList = new ArrayList<NewsItem>();
        } else {
            mNewsList.clear();
        }

        if (newsList != null && !newsList.isEmpty()) {
            mNewsList.addAll(newsList);
        }

        notifyDataSetChanged();
    }

    public void addNewsListData(List<NewsItem> newsList, int changeType) {
        if (mNewsList == null) {
            mNewsList = new ArrayList<NewsItem>();
        }

        if (newsList != null && !newsList.isEmpty()) {
            // 0 inserts at the head, anything else appends
            if (changeType == 0) {
                mNewsList.addAll(0, newsList);
            } else {
                mNewsList.addAll(newsList);
            }
        }

        notifyDataSetChanged();
    }


    public void setStockInfoList(List<StockInfo> infoList) {
        if(mStockInfoList == null) {
            mStockInfoList = new ArrayList<>();
        }else{
            mStockInfoList.clear();
        }
        // A null list leaves mStockInfoList empty, so getStockInfo falls back to each item's first
        // stock.
        if (infoList != null) {
            mStockInfoList.addAll(infoList);
        }
        notifyDataSetChanged();
    }


    public List<NewsItem> getNewsListData() {
        return mNewsList;
    }
    private StockInfo getStockInfo(final List<StockInfo> stockInfoList) {
        if (stockInfoList == null || stockInfoList.isEmpty()) {
            return null;
        }

        // Prefer a stock that is in the user's own list
        if (mStockInfoList != null && !mStockInfoList.isEmpty()) {
            for (StockInfo stockInfo : stockInfoList) {
                // Matching uses List.contains and therefore StockInfo's equals; the first related
                // stock that matches wins, in the item's own order.
                if (mStockInfoList.contains(stockInfo)) {
                    return stockInfo;
                }
            }
        }

        // Example: with related stocks A and B and only B in mStockInfoList, B is returned; with
        // neither listed, A is.
        return stockInfoList.get(0);
    }

    private void notifyIsReadDataSetChanged(){
        NewsDbManager.getInstance(mContext).loadReadIds( new OptionalReadCallback(this));
    }

    @Override
    public NewsOptionalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsOptionalAdapter.ViewHolder(mInflater.inflate(R.layout.news_optional_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsOptionalAdapter.ViewHolder holder, int position) {
        NewsItem newsData = mNewsList.get(position);
        if (newsData == null) {
            return;
        }

        StockInfo stockInfo = getStockInfo(newsData.stockList);
        if (stockInfo != null) {
            holder.stockName.setText(stockInfo.name);
            holder.stockCode.setText(stockInfo.code);
        } else {
            holder.stockName.setText("");
            holder.stockCode.setText("");
        }
        int infoType = newsData.newsType;
        // Only types 20 and 21 get a tag; 20 starts with tag type 1 and 21 with 2, and both tag
        // values default to 3.
        if(  (infoType == 20) || (infoType == 21)) {
            holder.tagView.setVisibility(View.VISIBLE);
            int tagType = (infoType == 20 ? 1 : 2);
            int noticeTagType = 3;
            int researchTagType = 3;
            if (newsData.tagList != null && !newsData.tagList.isEmpty()) {

                for (NewsTag tag : newsData.tagList) {
                    // For type 20 the first tag of type 1 supplies the notice value and the loop
                    // stops.
                    if ((infoType == 20) && (tag.type == 1)) {
                        noticeTagType = tag.value;
                        tagType = 1;
                        break;
                    }else if (infoType == 21) {
                        if (tag.type == 2) {
                            noticeTagType = tag.value;
                        } else if (tag.type == 3) {
                            researchTagType = tag.value;
                        }
                        tagType = 2;
                    }

                }
            }
            holder.tagView.setTagType(tagType, noticeTagType, researchTagType);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        // The title gets a string-resource prefix chosen by type: one for 20, one for 21, and a
        // third for any other value.
        StringBuilder builder = new StringBuilder();
        if(infoType == 20){
            builder.append(mContext.getString(R.string.news_tag_type_notice_title));
        }else if(infoType == 21){
            builder.append(mContext.getString(R.string.news_tag_type_research_title));
        }else {
            builder.append(mContext.getString(R.string.news_tag_type_news_title));
        }
        builder.append(newsData.title);
        holder.newsTitle.setText(builder.toString());
        // Formatted on every bind, with the time multiplied by 1000 as a long so the product
        // cannot overflow int.
        holder.timeView.setText(TimeFormatter.formatTime(newsData.time * 1000L));
        // The colour is set in every branch because recycled holders keep the previous row's
        // colour; with no read ids loaded, titles are black.
        if(mIsReadNewsIds !=null && !mIsReadNewsIds.isEmpty()){
            if(mIsReadNewsIds.contains(newsData.id )) {
                holder.newsTitle.setTextColor(Color.parseColor("#999999"));
            }else{
                holder.newsTitle.setTextColor(Color.parseColor("#000000"));
            }
        }else{
            holder.newsTitle.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public int getItemCount() {

        return mNewsList == null ? 0 : mNewsList.size();
    }

    public static String getValidRatioStr(double ratio, double val, double close) {
        // A close within 1e-6 of zero counts as zero and gives --.
        if ((close > -1e-6) && (close < 1e-6)) {
            return "--";
        }

        String ratioStr = NumberFormatUtil.formatPercent(ratio, true);
        // When the ratio formats to exactly 0.00%, the sign of val is added so a tiny move still
        // shows its direction: val 0.02 gives +0.00%, val -0.02 gives -0.00%, and val 0 leaves
        // 0.00%.
        if ("0.00%".equals(ratioStr)) {
            if (val > 0.0) {
                ratioStr = "+".concat(ratioStr);
            } else if (val < 0.0) {
                ratioStr = "-".concat(ratioStr);
            }
        }

        return ratioStr;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_NOTIFY:
                // Skips the rebind while the list is empty; every message, known or not, is
                // reported as handled.
                boolean validData = mNewsList != null && !mNewsList.isEmpty();
                if (validData) {
                    notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

        return true;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView stockName;
        TextView stockCode;
        TextView newsTitle;
        UPNewsTagView tagView;
        TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The stock header and the news body share this listener, and onClick tells them apart
            // by view id.
            itemView.findViewById(R.id.stock_header_layout).setOnClickListener(this);
            itemView.findViewById(R.id.news_content_layout).setOnClickListener(this);
            stockName = (TextView) itemView.findViewById(R.id.stock_name);
            stockCode = (TextView) itemView.findViewById(R.id.stock_code);
            newsTitle = (TextView) itemView.findViewById(R.id.news_title);
            tagView = (UPNewsTagView) itemView.findViewById(R.id.tag_view);
            timeView = (TextView) itemView.findViewById(R.id.news_time);
        }

        @Override
        public void onClick(View v) {
            if (mNewsList == null || mNewsList.isEmpty()) {
                return;
            }

            // getAdapterPosition is -1 while the item is removed or awaits layout; the size check
            // covers a list that shrank since binding.
            int pos = getAdapterPosition();
            if (pos < 0 || pos >= mNewsList.size()) {
                return;
            }

            NewsItem data = mNewsList.get(pos);
            if (v.getId() == R.id.stock_header_layout) {
                // Makes the same choice as onBindViewHolder, so the stock opened matches the one
                // shown as long as mStockInfoList has not changed since.
                StockInfo stockInfo = getStockInfo(data.stockList);
                if (stockInfo != null) {
                    SchemeNavigator.openStock(mContext, stockInfo.setCode, stockInfo.code);
                }
            } else {
                SchemeRouter.openLink(mContext, data.toUrl);
                String newsId = data.id;
                // Only an id not yet known as read is written; the reload then sends MSG_NOTIFY
                // through OptionalReadCallback, which greys the title.
                if(mIsReadNewsIds == null || mIsReadNewsIds.isEmpty() || ! mIsReadNewsIds.contains(newsId)) {
                    NewsDbManager.getInstance(mContext).markAsRead(newsId);
                    notifyIsReadDataSetChanged();
                }
            }
        }
    }

}
