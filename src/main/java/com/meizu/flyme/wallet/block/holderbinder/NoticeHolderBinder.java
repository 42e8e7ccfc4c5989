/*
 * Shows an item's notices as titles in a NoticeFlipView and lets the user dismiss them one at a
 * time. The list shown is always rebuilt from the item's full notice list minus those
 * BlockCacheHelper records as ignored under the item's cache key. The tag of the flip view's
 * current child is read as an index into that same filtered list, so titles and NoticeInfo objects
 * line up only while both are filtered the same way. Dismissing stores the ignore and rebuilds the
 * titles; when none remain, it marks the item invalid and asks the listener to refresh its
 * position.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.meizu.flyme.wallet.block.BlockCacheHelper;
import com.meizu.flyme.wallet.block.blockitem.BlockNoticeItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.model.block.NoticeInfo;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.widget.NoticeFlipView;

import java.util.ArrayList;
import java.util.List;

public class NoticeHolderBinder extends MultiHolderAdapter.BaseMultiHolderBinder<BlockNoticeItem> {
    @Override
    public int provideContentViewRes() {
        return R.layout.block_notice_item;
    }

    @Override
    public void bindViewHolder(final Context context, final int pos, final BlockNoticeItem itemData, final MultiHolderAdapter.MultiViewHolder holder, final OnChildViewClickListener childViewClickListener) {
        final NoticeFlipView noticeFlipView = (NoticeFlipView) holder.findViewById(R.id.block_notice_flipper);
        ImageView closeImage = (ImageView) holder.findViewById(R.id.block_notice_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = (Integer) noticeFlipView.getCurrentView().getTag();
                NoticeInfo noticeInfo = getFixedPositionNotice(context, itemData.getCacheSpfKey(), itemData.getNotices(), index);
                if (noticeInfo != null) {
                    BlockCacheHelper.ignoreNotice(context, itemData.getCacheSpfKey(), noticeInfo.getId());
                    List<String> notices = parseNotices(context, itemData.getNotices(), itemData.getCacheSpfKey());
                    // Example: with three notices, dismissing one leaves two and flipping
                    // continues. A second dismissal leaves one and flipping stops. The third
                    // leaves none, so refreshNotice returns false and the block is invalidated.
                    boolean result = refreshNotice(noticeFlipView, notices);
                    if (!result) {
                        itemData.setValid(false);
                        if (childViewClickListener != null) {
                            childViewClickListener.notifyItemChanged(pos, itemData);
                        }
                    }
                } else {
                    LogUtils.w("can not ignore a null NoticeInfo.");
                }
            }
        });

        // Each bind rebuilds the titles from the cache, so notices dismissed earlier stay hidden
        // after the holder is reused.
        List<String> notices = parseNotices(context, itemData.getNotices(), itemData.getCacheSpfKey());
        refreshNotice(noticeFlipView, notices);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = (Integer) noticeFlipView.getCurrentView().getTag();
                NoticeInfo noticeInfo = getFixedPositionNotice(context, itemData.getCacheSpfKey(), itemData.getNotices(), index);
                // A tap anywhere on the row opens the current notice's intent. If the index no
                // longer maps to a notice, nothing happens beyond the error log from
                // getFixedPositionNotice.
                if (childViewClickListener != null && noticeInfo != null) {
                    childViewClickListener.onNavigateToPage(noticeInfo.getIntent());
                }
            }
        });

        /*
         * 下面这两个分割线在同一个块布局中不能同时显示，以顶部和底部的样式来变换显示
         */
        holder.findViewById(R.id.divider_top).setVisibility(itemData.isDividerAtBottom() ? View.GONE : View.VISIBLE);
        holder.findViewById(R.id.divider_bottom).setVisibility(itemData.isDividerAtBottom() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {
        // Stops the flip animation when the holder is recycled, so a view that is off screen does
        // not keep flipping.
        NoticeFlipView noticeFlipView = (NoticeFlipView) holder.findViewById(R.id.block_notice_flipper);
        if (noticeFlipView != null && noticeFlipView.isFlipping()) {
            noticeFlipView.stopFlipping();
        }
    }

    /**
     * 获取在未被忽略的通知列表里固定位置的通知
     */
    private NoticeInfo getFixedPositionNotice(Context context, String cacheSpfKey, List<NoticeInfo> notices, int index) {
        List<NoticeInfo> notIgnoredNotices = getNotIgnoredNotices(context, cacheSpfKey, notices);
        // Returns null, after logging, when the index falls outside the filtered list.
        if (ListUtils.isSafety(notIgnoredNotices, index)) {
            return notIgnoredNotices.get(index);
        }

        LogUtils.e("index out of bounds, can not get NoticeInfo");
        return null;
    }

    /**
     * @return 是否成功刷新。通知列表为空时返回false
     */
    private boolean refreshNotice(NoticeFlipView noticeFlipView, List<String> notices) {
        if (ListUtils.isEmpty(notices)) {
            noticeFlipView.stopFlipping();
            return false;
        } else {
            noticeFlipView.addNotice(notices);
            // A single notice is shown without flipping; flipping starts only with two or more
            // titles.
            if (notices.size() > 1) {
                noticeFlipView.startFlipping();
            } else {
                noticeFlipView.stopFlipping();
            }
            return true;
        }
    }

    /**
     * 取出未被忽略的通知的标题
     */
    private List<String> parseNotices(Context context, List<NoticeInfo> notices, String cacheSpfKey) {
        List<String> result = new ArrayList<>();
        for (NoticeInfo notice : getNotIgnoredNotices(context, cacheSpfKey, notices)) {
            result.add(notice.getTitle());
        }
        return result;
    }

    private List<NoticeInfo> getNotIgnoredNotices(Context context, String cacheSpfKey, List<NoticeInfo> noticeList) {
        List<NoticeInfo> result = new ArrayList<>();
        // Each notice costs one BlockCacheHelper lookup by its id. The order of the input list is
        // kept, which the index lookups depend on.
        for (NoticeInfo noticeInfo : noticeList) {
            if (BlockCacheHelper.noticeHasBeenIgnored(context, cacheSpfKey, noticeInfo.getId())) {
                continue;
            }
            result.add(noticeInfo);
        }
        return result;
    }
}
