/*
 * Keeps one image and an index into the bean's list. show loads the picture at index mod size, and
 * when there are two or more it posts next, which advances the index and calls show again. bind,
 * attach, detach and recycle each remove the pending step first, so at most one cycle is queued.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.widget.ImageView;

import com.meizu.flyme.wallet.card.bean.CardBannerBean;
import com.meizu.flyme.wallet.card.bean.CardBannerListBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;

import java.util.List;

/**
 * A banner: its pictures take turns every intervalTime seconds; a click opens the one showing.
 */
public class BannerCard extends BaseCardView<CardBannerListBean> {
    private final ImageView mImage;
    private int mIndex;
    private final Runnable mNext = this::next;

    public BannerCard(Context context) {
        super(context);
        mImage = image(this, 0, 120);
        // The click is on the image, not the card, and opens the picture showing at that moment.
        mImage.setOnClickListener(v -> {
            CardBannerBean current = current();
            if (current != null) {
                CardClickUtils.click(getContext(), current, false, false);
            }
        });
    }

    @Override
    protected void bind(CardBannerListBean bean) {
        removeCallbacks(mNext);
        mIndex = 0;
        show();
    }

    private CardBannerBean current() {
        List<CardBannerBean> list = mBean == null ? null : mBean.getBeanList();
        // Modulo keeps the ever-growing index in range: with 3 pictures, index 7 shows
        // list.get(1).
        return list == null || list.isEmpty() ? null : list.get(mIndex % list.size());
    }

    private void show() {
        CardBannerBean current = current();
        if (current == null) {
            return;
        }
        load(current.getImage(), mImage);
        if (mBean.getBeanList().size() > 1) {
            // An intervalTime below 1 is raised to 1, so 0 gives a 1000 ms step instead of 0 ms.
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
        // Removing first keeps a re-attach from starting a second cycle beside one still pending.
        removeCallbacks(mNext);
        show();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mNext);
    }
}
