/*
 * Fills one list of cards for a tab and refreshes it. The list first shows the tab's locally held
 * template, then is rebuilt from the presenter's answer on resume or on a pull down. Each rebuild
 * clears mCardList, flattens row-bearing list cards into a title row plus one row per item, stamps
 * tab name, tab id and position on every entry, and adds a closing line card. The adapter holds
 * the same Vector, so every change goes through showCards followed by an update and notify. Header
 * cards never enter the list; they only fill the picture view above it.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.meizu.flyme.wallet.card.adapter.CardAdapter;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardBaseListBean;
import com.meizu.flyme.wallet.card.bean.CardCreditCardListBean;
import com.meizu.flyme.wallet.card.bean.CardFeedListBean;
import com.meizu.flyme.wallet.card.bean.CardFinancialListBean;
import com.meizu.flyme.wallet.card.bean.CardHeaderBean;
import com.meizu.flyme.wallet.card.bean.CardLeftIconRightTextListBean;
import com.meizu.flyme.wallet.card.bean.CardLeftTextRightIconListBean;
import com.meizu.flyme.wallet.card.bean.CardListBean;
import com.meizu.flyme.wallet.card.bean.CardPhoneCardListBean;
import com.meizu.flyme.wallet.card.bean.CardSettingItemListBean;
import com.meizu.flyme.wallet.card.bean.CardTitleBean;
import com.meizu.flyme.wallet.card.bean.TabBean;
import com.meizu.flyme.wallet.card.util.HomeTabInfoUtils;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.meizu.flyme.wallet.card.util.MineTabInfoUtils;
import com.meizu.flyme.wallet.card.widget.HomeRefreshHeaderView;
import com.meizu.flyme.wallet.card.widget.ResizableImageView;
import com.meizu.flyme.wallet.common.contract.TabInfoContract;
import com.meizu.flyme.wallet.common.presenter.TabInfoPresenter;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.mini.keeper.R;

import java.util.List;
import java.util.Vector;

import cn.tkrefreshlayout.OnRefreshListener;
import cn.tkrefreshlayout.TwinklingRefreshLayout;
import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

/**
 * The card list of the home tab (tabType 1) or the mine tab (tabType 2). The cards come from the
 * tab's stored template (or the bundled one) and then from the server's answer; a pull down asks
 * again. List cards whose rows are cards of their own are laid out as their title and one row per
 * item; a header card becomes the picture above the list.
 */
public class HomeFragment extends BaseFragment implements TabInfoContract.View {
    private static final String KEY_TAB_TYPE = "tab_type";
    private static final String KEY_TAB_ID = "tab_id";

    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    ImageView mIvTop1;
    ImageView mIvTop2;
    ImageView mIvTopTips;
    View mToolbar;
    View mWhiteBg;
    View mCardsWhiteBg;
    ResizableImageView mIvHeaderAd;
    View mHeaderBg;

    /**
     * Stays the home type when the fragment has no arguments; decides both the local template
     * source and the tab name put on cards.
     */
    private int mTabType = TabBean.TAB_TYPE_HOME;
    private int mTabId;
    private TabInfoPresenter mPresenter;
    private CardAdapter mCardAdapter;
    /**
     * Shared with the adapter from construction, and only ever changed inside showCards and
     * addCard.
     */
    private final Vector<CardBaseBean> mCardList = new Vector<>();

    public static HomeFragment newInstance(int tabType, int tabId) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TAB_TYPE, tabType);
        bundle.putInt(KEY_TAB_ID, tabId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View rootView) {
        // Arguments are read before the presenter or any request runs, so every later getCardList
        // call sends the right tab type and id.
        if (getArguments() != null) {
            mTabType = getArguments().getInt(KEY_TAB_TYPE, TabBean.TAB_TYPE_HOME);
            mTabId = getArguments().getInt(KEY_TAB_ID);
        }
        mPresenter = new TabInfoPresenter(getContext(), this);
        mPullToRefreshRecyclerView.setHeaderView(new HomeRefreshHeaderView(getContext()));
        mPullToRefreshRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onPullDownToRefresh(refreshLayout);
                // A pull down sends the same request as a resume; its answer arrives in
                // getTabInfoResult, which ends the refresh animation.
                mPresenter.getCardList(getContext(), mTabType, mTabId, false);
            }
        });
        mPullToRefreshRecyclerView.setEnableLoadmore(false);
        RecyclerView recyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        mCardAdapter = new CardAdapter(getContext(), mCardList);
        recyclerView.setAdapter(mCardAdapter);
        // The local template is shown at once so the tab is not empty while the server answer is
        // pending; the mine tab and all other types use different util classes.
        showCards(mTabType == TabBean.TAB_TYPE_ME
                ? MineTabInfoUtils.getInstance().getLocalTabInfo(getContext(), mTabType)
                : HomeTabInfoUtils.getInstance().getLocalTabInfo(getContext(), mTabType));
    }

    @Override
    protected void onFragmentResume(boolean isRefreshed) {
        // Only a refreshed resume asks the server; other resumes keep the list as it is.
        if (isRefreshed) {
            mPresenter.getCardList(getContext(), mTabType, mTabId, false);
        }
    }

    @Override
    public void getTabInfoResult(boolean isSuccess, CardListBean data, int page, String msg) {
        // The refresh indicator is closed on every answer, success or not, so a failed pull down
        // does not spin forever.
        if (mPullToRefreshRecyclerView != null) {
            mPullToRefreshRecyclerView.finishRefreshing();
        }
        // A failed or empty answer leaves the current cards in place instead of clearing them.
        if (isSuccess && data != null) {
            showCards(data);
        }
    }

    private void showCards(CardListBean data) {
        // Returning early here keeps the old list; clearing only happens once there is a card list
        // to replace it.
        if (data == null || data.getCardList() == null) {
            return;
        }
        String tabName = mTabType == TabBean.TAB_TYPE_ME ? "Me" : "Home";
        mCardList.clear();
        for (Object object : data.getCardList()) {
            // Entries that are neither headers nor cards are skipped without error.
            if (object instanceof CardHeaderBean) {
                showHeader((CardHeaderBean) object);
            } else if (object instanceof CardBaseBean) {
                addCard((CardBaseBean) object, tabName);
            }
        }
        // The end line is added only when at least one card was added, so an all-header answer
        // leaves the list empty rather than showing a lone end line.
        if (!mCardList.isEmpty()) {
            CardBaseBean end = new CardBaseBean();
            end.setCardType(CardBaseBean.CARD_TYPE_END_LINE);
            mCardList.add(end);
        }
        // updateDatas gets the same Vector the adapter already holds, and notifyDataSetChanged
        // redraws every row since the whole list was rebuilt.
        mCardAdapter.updateDatas(mCardList);
        mCardAdapter.notifyDataSetChanged();
    }

    private void addCard(CardBaseBean card, String tabName) {
        // A null here means the card is laid out as one row; a list card gives its items instead.
        // A plain card with no position takes the current list size, so the third card added after
        // two rows gets position 2.
        List<? extends CardBaseBean> items = rowsOf(card);
        if (items == null) {
            mark(card, tabName, mCardList.size());
            mCardList.add(card);
            return;
        }
        // Reaching here means rowsOf matched, and each type it matches is cast as a
        // CardBaseListBean for its title.
        CardTitleBean title = ((CardBaseListBean<?>) card).getCardTitleBean();
        // A title with empty left text adds no row, so the list card shows only its items.
        if (title != null && !TextUtils.isEmpty(title.getLeftText())) {
            // The title and the rows take the list card's own position, so all rows of one card
            // share it; if the card's position is 0 they also stay at 0.
            mark(title, tabName, card.getPosition());
            mCardList.add(title);
        }
        // A null item list would throw here; null entries inside the list are skipped.
        for (CardBaseBean item : items) {
            if (item != null) {
                mark(item, tabName, card.getPosition());
                mCardList.add(item);
            }
        }
    }

    /** The rows of a list card whose items have their own card view, or null for any other card. */
    private static List<? extends CardBaseBean> rowsOf(CardBaseBean card) {
        if (card instanceof CardLeftIconRightTextListBean) {
            return ((CardLeftIconRightTextListBean) card).getBeanList();
        } else if (card instanceof CardLeftTextRightIconListBean) {
            return ((CardLeftTextRightIconListBean) card).getBeanList();
        } else if (card instanceof CardCreditCardListBean) {
            return ((CardCreditCardListBean) card).getBeanList();
        } else if (card instanceof CardFeedListBean) {
            return ((CardFeedListBean) card).getBeanList();
        } else if (card instanceof CardFinancialListBean) {
            return ((CardFinancialListBean) card).getBeanList();
        } else if (card instanceof CardSettingItemListBean) {
            return ((CardSettingItemListBean) card).getBeanList();
        } else if (card instanceof CardPhoneCardListBean) {
            return ((CardPhoneCardListBean) card).getBeanList();
        }
        return null;
    }

    private void mark(CardBaseBean bean, String tabName, int position) {
        bean.setTabName(tabName);
        bean.setTabId(mTabId);
        // A position already set on the bean wins; only 0 is treated as unset, so a real first
        // position of 0 is also overwritten.
        if (bean.getPosition() == 0) {
            bean.setPosition(position);
        }
    }

    private void showHeader(CardHeaderBean header) {
        // Without a view or an image the header is ignored, and the picture keeps whatever
        // visibility it had.
        if (mIvHeaderAd == null || header.getImage() == null) {
            return;
        }
        mIvHeaderAd.setVisibility(View.VISIBLE);
        // The size is set from the image before loading it, so the view is laid out for the
        // picture.
        mIvHeaderAd.setSize(header.getImage());
        ImageLoader.loadImage(getContext(), header.getImage(), mIvHeaderAd);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching keeps a late answer from calling back into a destroyed fragment.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
