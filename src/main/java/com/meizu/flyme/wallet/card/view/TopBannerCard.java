/*
 * Gathers the pictures of every item into one list and cycles through them with a posted Runnable.
 * show loads the current picture and, when there are two or more, posts next, which advances the
 * index and calls show again. bind, recycling and detaching from the window cancel the pending
 * step, and attaching posts it again.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.widget.ImageView;

import com.meizu.flyme.wallet.card.bean.CardMultiBannerBean;
import com.meizu.flyme.wallet.card.bean.CardTopBannerBean;
import com.meizu.flyme.wallet.card.bean.CardTopBannerBeanList;
import com.meizu.flyme.wallet.card.util.CardClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner at the top of a tab: all pictures of its items take turns every intervalTime
 * seconds; a click opens the one showing.
 */
public class TopBannerCard extends BaseCardView<CardTopBannerBeanList> {
    private final ImageView mImage;
    private final List<CardMultiBannerBean> mPictures = new ArrayList<>();
    /**
     * This index only grows. Every read takes it modulo the list size, so it never points past the
     * end.
     */
    private int mIndex;
    private final Runnable mNext = this::next;

    public TopBannerCard(Context context) {
        super(context);
        mImage = image(this, 0, 150);
        mImage.setOnClickListener(v -> {
            if (!mPictures.isEmpty()) {
                CardClickUtils.click(getContext(), mPictures.get(mIndex % mPictures.size()), false, false);
            }
        });
    }

    @Override
    protected void bind(CardTopBannerBeanList bean) {
        // Cancelling first stops an old cycle from running on into the new list.
        removeCallbacks(mNext);
        mPictures.clear();
        mIndex = 0;
        if (bean.getBeanList() != null) {
            for (CardTopBannerBean item : bean.getBeanList()) {
                if (item != null && item.getBannerList() != null) {
                    mPictures.addAll(item.getBannerList());
                }
            }
        }
        show();
    }

    private void show() {
        if (mPictures.isEmpty()) {
            return;
        }
        load(mPictures.get(mIndex % mPictures.size()).getImage(), mImage);
        if (mPictures.size() > 1) {
            // The interval is in seconds with a floor of 1, so 0 gives 1000 ms and 3 gives 3000
            // ms.
            postDelayed(mNext, Math.max(1, mBean.getIntervalTime()) * 1000);
        }
    }

    private void next() {
        mIndex++;
        show();
    }

    @Override
    public void onViewRecycled() {
        removeCallbacks(mNext);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting leaves at most one pending step, even if show has already posted
        // one.
        removeCallbacks(mNext);
        if (mPictures.size() > 1) {
            postDelayed(mNext, Math.max(1, mBean.getIntervalTime()) * 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mNext);
    }
}
