/*
 * Lists news items and dims titles the user has already read. The constructor starts an
 * asynchronous load of read ids through ReadStatusCallback. That callback stores the ids in
 * mIsReadNewsIds and sends MSG_NOTIFY to mHandler, and handleMessage then redraws the list. A row
 * click opens the item's link, marks it read in NewsDbManager and reloads the ids the same way.
 * mListType controls whether the source and the tag view are shown.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.common.widget.UPNewsTagView;
import com.velrodor.common.SchemeRouter;
import com.velrodor.market.util.MarketUtils;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsTag;
import com.velrodor.sdk.news.db.NewsDbManager;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

public class MarketStockNewsAdapter extends RecyclerView.Adapter<MarketStockNewsAdapter.ViewHolder> implements Handler.Callback {

    /**
     * ReadStatusCallback sends the literal 0, so this value must stay 0.
     */
    private static final int MSG_NOTIFY = 0;
    /**
     * Null until the first load finishes. Each load replaces it whole, and it is compared to
     * item.id with contains.
     */
    List mIsReadNewsIds;
    private List<NewsItem> mNewsList;
    private Context mContext;
    /**
     * Values 23 and 24 turn on the tag view, and 23 also hides the source.
     */
    private int mListType;
    /**
     * new Handler(Callback) binds to the constructing thread's Looper, so the adapter must be
     * built on a thread with a Looper and handleMessage runs there.
     */
    Handler mHandler;

    public MarketStockNewsAdapter(Context context, int listType) {
        this.mContext = context;
        this.mListType = listType;
        this.mHandler = new Handler(this);
        // Read ids may arrive before any news is set, and handleMessage then skips the redraw.
        // Later binds still read the stored ids.
        notifyIsReadDataSetChanged();
    }

    public void setNewsListData(List<NewsItem> newsList) {
        if (mNewsList == null) {
            mNewsList = new ArrayList<>();
        } else {
            mNewsList.clear();
        }
        if (newsList != null && !newsList.isEmpty()) {
            mNewsList.addAll(newsList);
        }
        notifyDataSetChanged();
    }

    private void notifyIsReadDataSetChanged() {
        NewsDbManager.getInstance(mContext).loadReadIds(new ReadStatusCallback(this));
    }

    @Override
    public int getItemCount() {
        return (mNewsList == null) ? 0 : mNewsList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.market_stock_news_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // mNewsList is non-null here because getItemCount returns 0 while it is null.
        NewsItem item = mNewsList.get(position);
        if (item == null) {
            return;
        }
        holder.titleTv.setText(item.title);
        if (mListType == 23) {
            holder.sourceTv.setVisibility(View.GONE);
        } else {
            holder.sourceTv.setVisibility(View.VISIBLE);
            holder.sourceTv.setText(item.source);
        }
        // The formatted time is cached on the item, and time is multiplied by 1000 before
        // formatting, so a time of 60 is passed as 60000. Once cached, the text is not recomputed
        // on later binds.
        if (TextUtils.isEmpty(item.timeText)) {
            item.timeText = MarketUtils.formatRelativeTime(item.time * 1000L);
        }
        holder.timeTv.setText(item.timeText);
        if (mIsReadNewsIds != null && !mIsReadNewsIds.isEmpty() && mIsReadNewsIds.contains(item.id)) {
            holder.titleTv.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.titleTv.setTextColor(Color.parseColor("#000000"));
        }
        // Defaults are tagType 1 for list type 23 or 2 for 24, level 3 and change 0. Under 23 the
        // first tag of type 1 wins and stops the loop. Under 24 every tag is visited, so the last
        // type-2 tag sets the level and the last type-3 tag sets the change. For tags (2,5),
        // (3,1), (2,4) that gives level 4 and change 1.
        if (mListType == 23 || mListType == 24) {
            holder.tagView.setVisibility(View.VISIBLE);
            int tagType = mListType == 23 ? 1 : 2;
            int tagLevel = 3;
            int tagChange = 0;
            if (item.tagList != null && !item.tagList.isEmpty()) {
                for (NewsTag tag : item.tagList) {
                    if (mListType == 23) {
                        if (tag.type == 1) {
                            tagType = 1;
                            tagLevel = tag.value;
                            break;
                        }
                    } else if (mListType == 24) {
                        if (tag.type == 2) {
                            tagType = 2;
                            tagLevel = tag.value;
                        } else if (tag.type == 3) {
                            tagChange = tag.value;
                        }
                    }
                }
            }
            holder.tagView.setTagType(tagType, tagLevel, tagChange);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Redraws only when there is news to show. Returning true marks every message as handled.
        if (msg.what == MSG_NOTIFY) {
            if (mNewsList != null && !mNewsList.isEmpty()) {
                notifyDataSetChanged();
            }
        }
        return true;
    }

    final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleTv;
        private TextView sourceTv;
        private TextView timeTv;
        private UPNewsTagView tagView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.news_common_title_tv);
            sourceTv = itemView.findViewById(R.id.news_common_source_tv);
            timeTv = itemView.findViewById(R.id.news_common_time_tv);
            tagView = itemView.findViewById(R.id.news_common_tag_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Guards the list before the position lookup. Any exception below, including an
            // out-of-range NO_POSITION, is swallowed.
            if (mNewsList == null || mNewsList.isEmpty()) {
                return;
            }
            try {
                int position = getAdapterPosition();
                NewsItem item = mNewsList.get(position);
                if (item == null) {
                    return;
                }
                // The link opens first, and an already-read item stops right after opening, with
                // no database write.
                SchemeRouter.openLink(mContext, item.toUrl);
                String newsId = item.id;
                if (mIsReadNewsIds != null && !mIsReadNewsIds.isEmpty() && mIsReadNewsIds.contains(newsId)) {
                    return;
                }
                // The title colour changes only after the reload's callback posts MSG_NOTIFY.
                NewsDbManager.getInstance(mContext).markAsRead(newsId);
                notifyIsReadDataSetChanged();
            } catch (Exception ignored) {
            }
        }
    }
}
