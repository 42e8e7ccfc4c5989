/*
 * Feeds a RecyclerView with news rows, an optional banner header and an optional footer. Adapter
 * positions are shifted by getHeadCount: with a banner, position 0 is the header and news index
 * equals position minus 1. With a footer, the last position is the footer. Body rows show the
 * title, source, formatted time and either a loaded image or a default icon chosen by list type,
 * and they grey the title when the news id is in mIsReadNewsIds. Clicking a row opens the item's
 * link, marks it read in the news database and asks for the read ids again. The host forwards
 * onStart and onStop so the banner's auto-scroll follows the page lifecycle.
 */
package com.velrodor.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.common.SchemeRouter;
import com.velrodor.news.time.TimeFormatter;
import com.velrodor.news.view.NewsCommonBannerView;
import com.velrodor.sdk.news.db.NewsDbManager;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

public class NewsCommonListAdapter extends RecyclerView.Adapter<NewsCommonListAdapter.ViewHolder> implements Handler.Callback {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Pixel size that loaded images are resized to, read once from dimension resources.
     */
    private final int mImageWidth;
    private final int mImageHeight;

    private View.OnClickListener mTabClickListener;

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_BODY = 1;
    private static final int TYPE_FOOT = 3;

    /**
     * The only message handleMessage acts on. It redraws rows only when there is news to show.
     */
    private static final int MSG_NOTIFY = 2;

    private List<NewsItem> mNewsList;
    private List<NewsItem> mBannerList;
    /**
     * Package-visible. When it is null or empty, every title is drawn in black as unread.
     */
    List<String> mIsReadNewsIds;

    /**
     * List type code. Values 31 to 33 show the header tabs with the matching tab selected. Values
     * 30 to 33 and 10 choose the default icon sets.
     */
    private int mListType;

    /**
     * Created with this adapter as its callback, so its messages run handleMessage on the looper
     * of the thread that built the adapter.
     */
    Handler mHandler;

    /**
     * Research-type rows without an image cycle through these icons by adapter position.
     */
    private static final int[] sResearchDefaultIconIds = new int[]{
            R.drawable.news_research_default_icon_1,
            R.drawable.news_research_default_icon_2,
            R.drawable.news_research_default_icon_3,
            R.drawable.news_research_default_icon_4,
            R.drawable.news_research_default_icon_5,
            R.drawable.news_research_default_icon_6,
            R.drawable.news_research_default_icon_7,
            R.drawable.news_research_default_icon_8
    };

    private static final int[] sSHGoldDefaultIconIds = new int[]{
            R.drawable.news_sh_gold_deault_icon_1,
            R.drawable.news_sh_gold_deault_icon_2,
            R.drawable.news_sh_gold_deault_icon_3,
            R.drawable.news_sh_gold_deault_icon_4,
            R.drawable.news_sh_gold_deault_icon_5,
            R.drawable.news_sh_gold_deault_icon_6,
            R.drawable.news_sh_gold_deault_icon_7,
            R.drawable.news_sh_gold_deault_icon_8
    };

    /**
     * The banner view most recently bound in the header, kept so onStart and onStop can control
     * auto-scroll. It stays null until a header is bound.
     */
    private NewsCommonBannerView mBannerView;

    public NewsCommonListAdapter(Context context, int type) {
        mContext = context;
        mListType = type;
        mInflater = LayoutInflater.from(context);
        mImageWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.news_list_item_image_width);
        mImageHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.news_list_item_image_height);
        mHandler = new Handler(this);
        // Starts loading the read ids at construction, so titles can be greyed once they arrive.
        notifyIsReadDataSetChanged();
    }

    public void onStart() {
        if (mBannerView != null) {
            mBannerView.startAutoScroll();
        }
    }

    public void onStop() {
        if (mBannerView != null) {
            mBannerView.stopAutoScroll();
        }
    }

    public void setNewsBannerData(List<NewsItem> items) {
        if (mBannerList == null) {
            mBannerList = new ArrayList<>();
        } else {
            mBannerList.clear();
        }
        // Null or empty input leaves the banner list empty. getHeadCount then returns 0 and the
        // header row disappears.
        if (items != null && !items.isEmpty()) {
            mBannerList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setNewsListData(List<NewsItem> items) {
        if (mNewsList == null) {
            mNewsList = new ArrayList<>();
        } else {
            mNewsList.clear();
        }
        if (items != null && !items.isEmpty()) {
            mNewsList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * actionType 0 puts the items in front of the list, and any other value appends them. For
     * example, [c, d] with items [a, b] and type 0 gives [a, b, c, d].
     */
    public void addNewsListData(List<NewsItem> items, int actionType) {
        if (mNewsList == null) {
            mNewsList = new ArrayList<>();
        }
        if (items != null && !items.isEmpty()) {
            if (actionType == 0) {
                mNewsList.addAll(0, items);
            } else {
                mNewsList.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the field itself, not a copy.
     */
    public List<NewsItem> getNewsListData() {
        return mNewsList;
    }

    public void setTabClickListener(View.OnClickListener listener) {
        mTabClickListener = listener;
    }

    public void setListType(int type) {
        mListType = type;
        notifyDataSetChanged();
    }

    private int getHeadCount() {
        if (mBannerList != null && !mBannerList.isEmpty()) {
            return 1;
        }
        return 0;
    }

    /**
     * setHasFoot does not notify, so a change only shows at the next refresh.
     */
    private boolean hasFoot;

    private int getFootCount() {
        return hasFoot ? 1 : 0;
    }

    public void setHasFoot(boolean hasFoot) {
        this.hasFoot = hasFoot;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than body or head gets the footer layout.
        if (viewType == TYPE_BODY) {
            return new ViewHolder(mInflater.inflate(R.layout.news_list_item_view, parent, false), TYPE_BODY);
        }else if(viewType == TYPE_HEAD){
            return new ViewHolder(mInflater.inflate(R.layout.news_header_view, parent, false), TYPE_HEAD);
        }else {
            return new ViewHolder(mInflater.inflate(R.layout.third_main_bottom, parent, false), TYPE_FOOT);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_BODY) {
            // Skips a position that has no matching news item, for example one that arrives before
            // the list is filled.
            if (mNewsList == null || mNewsList.size() <= (position - getHeadCount())) {
                return;
            }
            NewsItem item = mNewsList.get(position - getHeadCount());
            if (item == null) {
                return;
            }
            holder.intro.setText(item.title);
            if (!TextUtils.isEmpty(item.source)) {
                holder.source.setText(item.source);
                holder.source.setVisibility(View.VISIBLE);
            }else{
                holder.source.setVisibility(View.GONE);
            }
            // item.time is in seconds, so it is multiplied by 1000 to give the milliseconds that
            // formatTime expects.
            holder.time.setText(TimeFormatter.formatTime(item.time * 1000L));

            if (TextUtils.isEmpty(item.imageUrl)) {
                // The icon is picked by adapter position, which includes the header. With a
                // banner, the first news row (position 1) uses icon index 1.
                int defaultIcon = getDefaultIcon(position);
                if (defaultIcon != 0) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.imageView.setImageResource(defaultIcon);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                ImageLoader.load(mContext, item.imageUrl)
                        .resize(mImageWidth, mImageHeight)
                        .placeholder(R.drawable.news_default_img)
                        .error(R.drawable.news_default_img)
                        .into(holder.imageView);
            }

            // The color is set on every bind because holders are recycled. Otherwise a reused
            // holder would keep the grey of an earlier read item.
            if(mIsReadNewsIds != null && !mIsReadNewsIds.isEmpty() && mIsReadNewsIds.contains(item.id)) {
                holder.intro.setTextColor(Color.parseColor("#999999"));
            }else{
                holder.intro.setTextColor(Color.parseColor("#000000"));
            }
        } else if(getItemViewType(position) == TYPE_HEAD){
            // Kept so that onStart and onStop reach the header's banner.
            mBannerView = holder.bannerView;
            holder.bannerView.setBannerList(mBannerList);
            if (mListType == 31 || mListType == 32 || mListType == 33) {
                holder.tabView.setVisibility(View.VISIBLE);
                holder.tabLayout1.setSelected(mListType == 31);
                holder.tabLayout2.setSelected(mListType == 32);
                holder.tabLayout3.setSelected(mListType == 33);
            } else {
                holder.tabView.setVisibility(View.GONE);
            }
        }

    }

    private int getDefaultIcon(int position) {
        if (mListType == 30 || mListType == 31 || mListType == 32 || mListType == 33) {
            // The position wraps around the icon array. For example, position 10 with 8 icons uses
            // index 2.
            return sResearchDefaultIconIds[position % sResearchDefaultIconIds.length];
        } else if (mListType == 10) {
            return sSHGoldDefaultIconIds[position % sSHGoldDefaultIconIds.length];
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: banner, footer and 3 news items give a count of 5. Position 0 is the header,
        // positions 1 to 3 are bodies and position 4 is the footer.
        if (getHeadCount() == 1) {
            if (getFootCount() == 1) {
                if (position == 0) {
                    return TYPE_HEAD;
                } else if (position > 0 && position <= getItemCount() - 2) {
                    return TYPE_BODY;
                } else {
                    return TYPE_FOOT;
                }
            } else {
                if (position == 0) {
                    return TYPE_HEAD;
                } else return TYPE_BODY;
            }
        }
        else {
            if (getFootCount() == 1) {
                // Without a header, the bodies run from 0 to count minus 2 and the last position
                // is the footer.
                if (position >=0 && position <= getItemCount() - 2) {
                    return TYPE_BODY;
                }else {
                    return TYPE_FOOT;
                }

            }else {
                return TYPE_BODY;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The header and footer are counted even with no news. Banner plus footer and an empty
        // list gives 2, so position 1 is the footer.
        int count = getHeadCount() + getFootCount();
        if (mNewsList != null && !mNewsList.isEmpty()) {
            count += mNewsList.size();
        }
        return count;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_NOTIFY) {
            if (mNewsList != null && !mNewsList.isEmpty()) {
                notifyDataSetChanged();
            }
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView intro;
        TextView source;
        TextView time;
        LinearLayout footView;
        NewsCommonBannerView bannerView;
        View tabView;
        View tabLayout1;
        View tabLayout2;
        View tabLayout3;

        /**
         * Only the views of the given type are looked up, and the other fields stay null. The tab
         * listener is attached only if it was set before this header holder was created.
         */
        public ViewHolder(View v, int type) {
            super(v);
            if (type == TYPE_BODY) {
                v.setOnClickListener(this);
                imageView = (ImageView) v.findViewById(R.id.image_view);
                intro = (TextView) v.findViewById(R.id.intro);
                source = (TextView) v.findViewById(R.id.source);
                time = (TextView) v.findViewById(R.id.time);
            } else if(type == TYPE_HEAD){
                bannerView = (NewsCommonBannerView) v.findViewById(R.id.head_banner_view);
                tabView = v.findViewById(R.id.news_tab_view);
                tabLayout1 = v.findViewById(R.id.news_tab_layout1);
                tabLayout2 = v.findViewById(R.id.news_tab_layout2);
                tabLayout3 = v.findViewById(R.id.news_tab_layout3);
                if (mTabClickListener != null) {
                    tabLayout1.setOnClickListener(mTabClickListener);
                    tabLayout2.setOnClickListener(mTabClickListener);
                    tabLayout3.setOnClickListener(mTabClickListener);
                }
            }else if(type == TYPE_FOOT){
                footView = (LinearLayout) v.findViewById(R.id.ll_foot);
            }
        }

        @Override
        public void onClick(View view) {
            if (mNewsList == null || mNewsList.isEmpty()) {
                return;
            }
            // Adapter position minus header gives the news index. With a banner, position 3 maps
            // to item 2. A position that is not bound gives a negative value, and the range check
            // skips it.
            int pos = getAdapterPosition() - getHeadCount();
            if (pos >= 0 && pos < mNewsList.size()) {
                NewsItem item = mNewsList.get(pos);
                SchemeRouter.openLink(mContext, item.toUrl);

                String newsId = item.id;
                // For a news item already read, the link still opens but nothing is written to the
                // database.
                if (mIsReadNewsIds != null && !mIsReadNewsIds.isEmpty() && mIsReadNewsIds.contains(newsId)) {
                    return;
                }
                NewsDbManager.getInstance(mContext).markAsRead(newsId);
                notifyIsReadDataSetChanged();
            }
        }
    }

    private void notifyIsReadDataSetChanged(){
        // Asks the news database to load the read ids, passing a callback that holds this adapter.
        NewsDbManager.getInstance(mContext).loadReadIds(new CommonListReadCallback(this));
    }
}
