/*
 * loadData rebuilds mCardList from scratch. First comes a result card made from the intent's title
 * and text, then the beans of every feed card in the home tab's locally stored info. One
 * CardAdapter renders both kinds of card from that shared list. Pull to refresh and load more are
 * both turned off, so the list changes only when loadData runs. A scroll listener shows or hides
 * the go-to-top button.
 */
package com.meizu.flyme.wallet.card.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meizu.flyme.wallet.card.adapter.CardAdapter;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardClearFinishBean;
import com.meizu.flyme.wallet.card.bean.CardFeedListBean;
import com.meizu.flyme.wallet.card.bean.CardListBean;
import com.meizu.flyme.wallet.card.util.HomeTabInfoUtils;
import com.meizu.flyme.wallet.card.widget.HomeRefreshHeaderView;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.mini.keeper.R;

import java.util.Vector;

import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

/**
 * The page after a scan or clean-up: its result on top, then the home tab's feed cards to read
 * on. A button brings the list back to the top once it is scrolled away.
 */
public class SecurityClearFinishActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TEXT = "text";

    /**
     * Used without a lookup here, so both views must already be bound when initView runs.
     */
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    View mIvGotoTop;

    /**
     * The adapter is given this same list; loadData refills it and then calls
     * notifyDataSetChanged.
     */
    private final Vector<CardBaseBean> mCardList = new Vector<>();
    private CardAdapter mCardAdapter;

    /**
     * Either extra may be null. In loadData a null title falls back to the card_scan_safe text,
     * while a null text is passed on unchanged.
     */
    public static Intent getIntent(Context context, String title, String text) {
        Intent intent = new Intent(context, SecurityClearFinishActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TEXT, text);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_clear_finish;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        mPullToRefreshRecyclerView.setHeaderView(new HomeRefreshHeaderView(this));
        // Refresh and load more are both off, so the header view never shows a refresh.
        mPullToRefreshRecyclerView.setEnableRefresh(false);
        mPullToRefreshRecyclerView.setEnableLoadmore(false);
        RecyclerView recyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        mCardAdapter = new CardAdapter(this, mCardList);
        recyclerView.setAdapter(mCardAdapter);
        mIvGotoTop.setVisibility(View.GONE);
        mIvGotoTop.setOnClickListener(v -> recyclerView.smoothScrollToPosition(0));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Casts to LinearLayoutManager, so the list must use one or a subclass of it.
                int first = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
                // Shows the button once the first visible position passes 2. For example, a first
                // visible position of 3 shows it and 2 hides it.
                mIvGotoTop.setVisibility(first > 2 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void loadData(boolean isRefreshed) {
        // Cleared first so a repeated load does not duplicate cards.
        mCardList.clear();
        CardClearFinishBean top = new CardClearFinishBean();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        top.setTitle(title != null ? title : getString(R.string.card_scan_safe));
        top.setText(getIntent().getStringExtra(EXTRA_TEXT));
        mCardList.add(top);
        // Id 1 is the home tab's id in MainActivity's default tab list.
        CardListBean home = HomeTabInfoUtils.getInstance().getLocalTabInfo(this, 1);
        if (home != null) {
            for (Object card : home.getCardList()) {
                // Only feed cards that have a bean list contribute, and their beans are added in
                // order; other kinds of card are skipped.
                if (card instanceof CardFeedListBean && ((CardFeedListBean) card).getBeanList() != null) {
                    mCardList.addAll(((CardFeedListBean) card).getBeanList());
                }
            }
        }
        mCardAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvent() {
    }
}
