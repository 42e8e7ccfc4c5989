/*
 * Shows a list of announcement items in a RecyclerView, each with a title, time and optional tag,
 * greying titles already opened. The read ids come from NewsDbManager through NoticeReadCallback,
 * which stores them in mIsReadNewsIds and sends MSG_NOTIFY so the list rebinds on the handler's
 * thread. Tapping a row opens its link and, if it was unread, marks it read and reloads the ids;
 * tapping the stock code inside a title opens that stock through NoticeTagClickListener.
 */
package com.velrodor.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.common.widget.UPNewsTagView;
import com.velrodor.common.SchemeRouter;
import com.velrodor.news.time.TimeFormatter;
import com.velrodor.news.view.LinkTouchMovementMethod;
import com.velrodor.sdk.news.db.NewsDbManager;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsTag;
import com.velrodor.sdk.news.model.StockInfo;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告Adapter
 *
 */
public class NewsNoticeAdapter extends RecyclerView.Adapter<NewsNoticeAdapter.ViewHolder> implements Handler.Callback{
	Context mContext;
	private static final int MSG_NOTIFY = 0;
	private List<NewsItem> mNewsList;
	/**
	 * Built on the constructing thread's looper, so the refresh from a read-id result runs there
	 * whatever thread delivers it.
	 */
	Handler mHandler;
	public static  final int TYPE_HEAD = 0;
	public static final int TYPE_BODY = 1;
	/**
	 * Raw list of read news ids, replaced as a whole by NoticeReadCallback; null until the first
	 * load returns.
	 */
	List mIsReadNewsIds;
	private int mListType;
	public NewsNoticeAdapter(Context context,int listType) {
		mContext = context;
		mListType = listType;
		mHandler = new Handler(this);
		// Starts the first read-id load so titles can be coloured once it returns.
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

	public List<NewsItem> getNewsListData() {
		return mNewsList;
	}

	@Override
	public int getItemCount() {

		return mNewsList == null ? 0 : mNewsList.size();
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		return new NewsNoticeAdapter.ViewHolder(inflater.inflate(R.layout.news_notice_item_view, parent, false), viewType);

	}

	@Override
	public void onBindViewHolder(NewsNoticeAdapter.ViewHolder holder, int position) {

		NewsItem newsData = mNewsList.get(position);
		if(newsData == null) {
			return;
		}
		setTitleView(holder.titleTv,newsData);
		setTagView(holder.tagView,newsData);
		setTimeView(holder.timeTv,newsData);
		// The colour is set in every branch because recycled holders keep the previous row's
		// colour; with no read ids loaded, every title is black.
		if(mIsReadNewsIds !=null && !mIsReadNewsIds.isEmpty()){
			if(mIsReadNewsIds.contains(newsData.id )) {
				holder.titleTv.setTextColor(Color.parseColor("#999999"));
			}else{
				holder.titleTv.setTextColor(Color.parseColor("#000000"));
			}
		}else{
			holder.titleTv.setTextColor(Color.parseColor("#000000"));
		}

	}

	private void setTitleView(TextView titleTv,NewsItem newsData) {
		if(newsData == null || TextUtils.isEmpty(newsData.title)){
			titleTv.setTag(null);
			titleTv.setText("");
			return;
		}
		String title = newsData.title;
		StringBuilder sb = new StringBuilder();
		// Splits at the first full-width colon. Example: title ABC：Y with a first stock coded 123
		// becomes ABC(123)：Y, and the link span covers indices 3 to 8, the text (123).
		int colonIndex = title.indexOf("：");
		int stockBeginIndex = -1;
		int stockEndIndex = -1;
		StockInfo stockInfo= null;
		if(colonIndex == -1){
			sb.append(title);
		}else {
			// Insert the first stock's code before the colon as a clickable link
			sb.append(title.substring(0,colonIndex));
			List<StockInfo> stockInfoList = newsData.stockList;
			if (stockInfoList != null && !stockInfoList.isEmpty()) {
				stockInfo = stockInfoList.get(0);
				// Both name and code must be present for the link; otherwise the text is
				// unchanged, but the first stock still becomes the view's tag below.
				if (!TextUtils.isEmpty(stockInfo.name) && !TextUtils.isEmpty(stockInfo.code)) {
					stockBeginIndex = sb.length();
					sb.append("(");
					sb.append(stockInfo.code);
					sb.append(")");
					stockEndIndex = sb.length();
				}
			}
			sb.append(title.substring(colonIndex));

		}
		SpannableString spanString = new SpannableString(sb.toString());
		if (stockBeginIndex != -1 && stockEndIndex != -1) {
			spanString.setSpan( new NoticeLinkSpan(clickListener), stockBeginIndex,stockEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// NoticeTagClickListener reads this tag when the link is tapped; it is null when the title
		// has no colon, which also clears a recycled view's old stock.
		titleTv.setTag(stockInfo);
		titleTv.setText(spanString);
		titleTv.setMovementMethod(LinkTouchMovementMethod.getInstance());
		// setMovementMethod makes the TextView focusable and clickable, so these calls undo that
		// and the view does not take focus, clicks or long clicks itself.
		titleTv.setFocusable(false);
		titleTv.setClickable(false);
		titleTv.setLongClickable(false);
	}

	private void setTimeView(TextView timeTv,NewsItem newsData) {
		if(newsData == null){
			return;
		}
		String timeStr = newsData.timeStr;
		// Formats once and caches the string on the item, so later binds reuse it; the time is
		// multiplied by 1000 as a long, so the product cannot overflow int.
		if(TextUtils.isEmpty(timeStr)){
			timeStr = TimeFormatter.formatTime(newsData.time * 1000L);
			newsData.timeStr = timeStr;
		}
		timeTv.setText(timeStr);

	}

	private View.OnClickListener clickListener = new NoticeTagClickListener(this);

	private void setTagView(UPNewsTagView tagView,NewsItem newsData) {
		if(newsData == null){
			return;
		}
		if(mListType == 16) {
			tagView.setVisibility(View.VISIBLE);
			// Defaults to 3 unless a tag of type 1 is present, whose value is used; only the first
			// such tag counts.
			int tagType = 3;
			if (newsData.tagList != null && !newsData.tagList.isEmpty()) {
				for (NewsTag tag : newsData.tagList) {
					if (tag.type == 1) {
						tagType = tag.value;
						break;
					}
				}
			}
			tagView.setTagType(1, tagType);
		}else {
			tagView.setVisibility(View.GONE);
		}
	}

	class NoticeLinkSpan extends ClickableSpan {
		private final View.OnClickListener clickListener;

		public NoticeLinkSpan(final View.OnClickListener listener) {
			clickListener = listener;
		}

		@Override
		public void onClick(View view) {
			clickListener.onClick(view);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Only the colour is set and the superclass is not called, so the link takes the app's
			// link colour and gets no underline.
			ds.setColor(mContext.getResources().getColor(R.color.up_base_href_color));
		}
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

	private void notifyIsReadDataSetChanged() {
		NewsDbManager.getInstance(mContext).loadReadIds(new NoticeReadCallback(this));
	}
	@Override
	public int getItemViewType(int position) {

		return -1;
	}

	final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private TextView titleTv;
		private TextView timeTv;
		private UPNewsTagView tagView;

		public ViewHolder(View itemView, final int viewType) {
			super(itemView);
			itemView.setOnClickListener(this);
			titleTv = (TextView) itemView.findViewById(R.id.notice_title_tv);
			timeTv = (TextView) itemView.findViewById(R.id.notice_time_view);
			tagView = (UPNewsTagView) itemView.findViewById(R.id.notice_tag_view);

		}

		@Override
		public void onClick(View view) {
			if (mNewsList == null || mNewsList.isEmpty()) {
				return;
			}

			// getAdapterPosition is -1 while the item is being removed or awaits layout, and the
			// size check covers a list that shrank since binding.
			int pos = getAdapterPosition();
			if (pos < 0 || pos >= mNewsList.size()) {
				return;
			}

			NewsItem data = mNewsList.get(pos);
			if (data != null) {
				SchemeRouter.openLink(mContext, data.toUrl);
				String newsId = data.id;
				// Only an id not yet known as read is written, so repeated taps do not write
				// again; the reload leads to a MSG_NOTIFY refresh that greys this title.
				if (mIsReadNewsIds == null || mIsReadNewsIds.isEmpty() || !mIsReadNewsIds.contains(newsId)) {
					NewsDbManager.getInstance(mContext).markAsRead(newsId);
					notifyIsReadDataSetChanged();
				}
			}
		}
	}

}
