/*
 * Fills a feed-style row (title and brand on the left, a 110 by 74 picture on the right) from the
 * ad object inside the bean rather than from the bean's own fields. A bean without an ad hides the
 * whole card.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.CardAdBean;
import com.meizu.flyme.wallet.card.bean.CardImageBean;
import com.vallaria.ad.main.YoYoAd;

/**
 * A native ad in the card list: the ad's title, picture and brand. Showing it reports an
 * exposure to the ad, and its clicks go to the ad.
 */
public class NativeAdCard extends BaseCardView<CardAdBean> {
    private final TextView mTitle;
    private final ImageView mImage;
    private final TextView mText;

    public NativeAdCard(Context context) {
        super(context);
        LinearLayout row = row(this);
        LinearLayout left = column(row, 1);
        mTitle = text(left, 16, COLOR_TITLE);
        mText = text(left, 12, COLOR_TEXT);
        mImage = image(row, 110, 74);
    }

    @Override
    public void setData(CardAdBean bean) {
        mBean = bean;
        bind(bean);
    }

    @Override
    protected void bind(CardAdBean bean) {
        YoYoAd ad = bean.getYoYoAd();
        if (ad == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        setText(mTitle, ad.getTitle());
        // With a brand name the label reads the brand, two spaces and the ad mark; without one it
        // reads only the ad mark.
        setText(mText, ad.getBrandName() != null ? ad.getBrandName() + "  广告" : "广告");
        // The first image URL is preferred, and the icon URL is used when it is null. Either one
        // is wrapped in a CardImageBean so the shared load call can take it.
        load(new CardImageBean(ad.getImgUrl1() != null ? ad.getImgUrl1() : ad.getIconUrl()), mImage);
        ad.exposure(this);
        ad.onAdClicked(this, this);
    }
}
