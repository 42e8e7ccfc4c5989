/*
 * Turns a list of CardBaseBean into RecyclerView rows. getItemViewType uses each bean's card type
 * as the view type, and onCreateViewHolder maps that type to a card view wrapped in its holder.
 * onBindViewHolder then hands the bean at that position to the holder. The list is kept by
 * reference, so the caller owns it and must call the notify methods after changing it or after
 * updateDatas. A null bean gets type -1 and, like any type with no case, a hidden row.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.view.AccountCard;
import com.meizu.flyme.wallet.card.view.AppInfoCard;
import com.meizu.flyme.wallet.card.view.BaiduAdCard;
import com.meizu.flyme.wallet.card.view.BaiduFeedCard;
import com.meizu.flyme.wallet.card.view.BaiduFeedThreeImageCard;
import com.meizu.flyme.wallet.card.view.BannerCard;
import com.meizu.flyme.wallet.card.view.CardGameWrapperCard;
import com.meizu.flyme.wallet.card.view.ClearFinishTopCard;
import com.meizu.flyme.wallet.card.view.CreditCardCard;
import com.meizu.flyme.wallet.card.view.EndLineCard;
import com.meizu.flyme.wallet.card.view.FeedCard;
import com.meizu.flyme.wallet.card.view.FeedThreeImageCard;
import com.meizu.flyme.wallet.card.view.FinancialCard;
import com.meizu.flyme.wallet.card.view.InternetTestCard;
import com.meizu.flyme.wallet.card.view.LeftTextRightIconCard;
import com.meizu.flyme.wallet.card.view.ListLeftIconRightText;
import com.meizu.flyme.wallet.card.view.MultiStatusCard;
import com.meizu.flyme.wallet.card.view.NativeAdCard;
import com.meizu.flyme.wallet.card.view.PhoneCardCard;
import com.meizu.flyme.wallet.card.view.PushMsgCard;
import com.meizu.flyme.wallet.card.view.RiskTipCard;
import com.meizu.flyme.wallet.card.view.SecurityScanCard;
import com.meizu.flyme.wallet.card.view.SettingItemCard;
import com.meizu.flyme.wallet.card.view.SmallIconCard;
import com.meizu.flyme.wallet.card.view.SmallIconListCard;
import com.meizu.flyme.wallet.card.view.TitleLayoutCard;
import com.meizu.flyme.wallet.card.view.TopBannerCard;
import com.meizu.flyme.wallet.card.view.VideoCard;
import com.meizu.flyme.wallet.card.viewholder.*;

import java.util.List;

/**
 * The card list: one row per bean, its view chosen by the bean's card type. A type with no card
 * view gets an empty row.
 */
public class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {
    private final Context mContext;
    /**
     * The wildcard lets callers pass lists of any bean subclass; the adapter only reads from it.
     */
    private List<? extends CardBaseBean> mDatas;

    public CardAdapter(Context context, List<? extends CardBaseBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Only swaps the list and sends no notify, so the caller must call notifyDataSetChanged or a
     * similar method afterwards.
     */
    public void updateDatas(List<? extends CardBaseBean> datas) {
        mDatas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        CardBaseBean bean = mDatas.get(position);
        // -1 matches no case in onCreateViewHolder, so a null entry falls to the default branch.
        return bean == null ? -1 : bean.getCardType();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context c = mContext;
        switch (viewType) {
            case CardBaseBean.CARD_TYPE_TITLE_CARD:
                return new CardTitleViewHolder(new TitleLayoutCard(c));
            case CardBaseBean.CARD_TYPE_SMALL_ICON:
                return new CardSmallIconListViewHolder(new SmallIconListCard(c));
            case CardBaseBean.CARD_TYPE_SMALL_ICON_MINE:
                return new CardSmallIconViewHolder(new SmallIconCard(c));
            case CardBaseBean.CARD_TYPE_BANNER_NORMAL:
            // Normal and gallery banners share one holder class and one view class.
            case CardBaseBean.CARD_TYPE_BANNER_GALLERY:
                return new CardBannerViewHolder(new BannerCard(c));
            case CardBaseBean.CARD_TYPE_TEXT_AND_ICON_LIST:
                return new CardListLIconRTextViewHolder(new ListLeftIconRightText(c));
            case CardBaseBean.CARD_TYPE_L_TEXT_R_ICON:
                return new CardLTextRIconViewHolder(new LeftTextRightIconCard(c));
            case CardBaseBean.CARD_TYPE_T_ICON_B_TEXT:
                return new CardCreditCardViewHolder(new CreditCardCard(c));
            case CardBaseBean.CARD_TYPE_TOP_BANNER_CARD:
                return new CardTopBannerViewHolder(new TopBannerCard(c));
            case CardBaseBean.CARD_TYPE_FEED_CARD:
                return new CardFeedViewHolder(new FeedCard(c));
            case CardBaseBean.CARD_TYPE_FINANCIAL_CARD:
                return new CardFinancicalViewHolder(new FinancialCard(c));
            case CardBaseBean.CARD_TYPE_SETTING_CARD:
                return new CardSettingItemViewHolder(new SettingItemCard(c));
            case CardBaseBean.CARD_TYPE_PHONE_CARD:
                return new CardPhoneCardViewHolder(new PhoneCardCard(c));
            case CardBaseBean.CARD_TYPE_MULTI_STATUS_CARD:
                return new CardMultiStatusViewHolder(new MultiStatusCard(c));
            case CardBaseBean.CARD_TYPE_GAME:
                return new CardGameViewHolder(new CardGameWrapperCard(c));
            case CardBaseBean.CARD_TYPE_ACCOUNT_CARD:
                return new CardAccountViewHolder(new AccountCard(c));
            case CardBaseBean.CARD_TYPE_LINE_CARD:
                // Divider rows use a plain View with no card class: opaque light grey, full width
                // and 8 dp tall. For example, at density 3.0 the height is 8 * 3.0 = 24 px.
                View line = new View(c);
                line.setBackgroundColor(0xFFF5F5F5);
                line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (8 * c.getResources().getDisplayMetrics().density)));
                return new CardLineViewHolder(line);
            case CardBaseBean.CARD_TYPE_PUSH_MSG:
                return new CardPushMsgViewHolder(new PushMsgCard(c));
            case CardBaseBean.CARD_TYPE_END_LINE:
                return new CardEndLineViewHolder(new EndLineCard(c));
            case CardBaseBean.CARD_TYPE_AD:
                return new CardNativeAdViewHolder(new NativeAdCard(c));
            case CardBaseBean.CARD_TYPE_THREE_IMAGE_FEED_CARD:
                return new CardThreeImageFeedViewHolder(new FeedThreeImageCard(c));
            case CardBaseBean.CARD_TYPE_RISK_TIP_CARD:
                return new CardRiskTipViewHolder(new RiskTipCard(c));
            case CardBaseBean.CARD_TYPE_SECURITY_SCAN_CARD:
                return new CardSecurityScanViewHolder(new SecurityScanCard(c));
            case CardBaseBean.CARD_TYPE_APP_INFO:
                return new CardAppInfoViewHolder(new AppInfoCard(c));
            case CardBaseBean.CARD_TYPE_CLEAR_FINISH:
                return new CardClearFinishTopViewHolder(new ClearFinishTopCard(c));
            case CardBaseBean.CARD_TYPE_INTERNET_TEST:
                return new CardInternetTestViewHolder(new InternetTestCard(c));
            case CardBaseBean.CARD_TYPE_BAIDU_FEED_CARD:
                return new CardBaiduFeedViewHolder(new BaiduFeedCard(c));
            case CardBaseBean.CARD_TYPE_BAIDU_THREE_IMAGE_FEED_CARD:
                return new CardBaiduThreeImageFeedViewHolder(new BaiduFeedThreeImageCard(c));
            case CardBaseBean.CARD_TYPE_BAIDU_VIDEO_CARD:
                return new CardBaiduVideoViewHolder(new VideoCard(c));
            case CardBaseBean.CARD_TYPE_BAIDU_AD:
                return new CardBaiduAdViewHolder(new BaiduAdCard(c));
            default:
                // Unknown types get an end-line holder whose view is set GONE in an instance
                // initializer. The row takes no space, but its position still counts and
                // onBindViewHolder still passes it the bean.
                return new CardEndLineViewHolder(new EndLineCard(c)) {
                    {
                        itemView.setVisibility(View.GONE);
                    }
                };
        }
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        // The holder created for the bean's type receives the bean; a null entry is passed on as
        // null.
        holder.bindHolder(mDatas.get(position));
    }

    @Override
    public void onViewRecycled(CardViewHolder holder) {
        super.onViewRecycled(holder);
        // The holder is told after the base class has run that its view is being reused.
        holder.onViewRecycled();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows; getItemViewType and onBindViewHolder skip the null check
        // because they are only called for positions below this count.
        return mDatas == null ? 0 : mDatas.size();
    }
}
