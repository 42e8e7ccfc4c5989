/*
 * Connects three lists to the presenter: loadData asks for the config, and the view methods hand
 * each result list to one adapter and show or hide that section. The banner, my-games and hot-game
 * clicks all lead to openGame. That method turns a config entry into a CardGameBean, opens it
 * through CardClickUtils and saves it to my games only when the click succeeds. The view fields
 * are used without a lookup here, so they must already be bound when initView runs. The presenter
 * is detached in onDestroy.
 */
package com.meizu.flyme.wallet.card.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.adapter.GameCenterBannerAdapter;
import com.meizu.flyme.wallet.card.adapter.GameCenterHotGameAdapter;
import com.meizu.flyme.wallet.card.adapter.GameCenterMyGameAdapter;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardGameBean;
import com.meizu.flyme.wallet.card.bean.GameConfigBean;
import com.meizu.flyme.wallet.card.contract.GameCenterContract;
import com.meizu.flyme.wallet.card.presenter.GameCenterPresenter;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.GameUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.mini.keeper.R;

import java.util.List;

/**
 * The game center: banners, the games played lately ("my games", four shown until expanded) and
 * the recommended games, all from the server config. Opening a game puts it first in my games.
 */
public class GameCenterActivity extends BaseActivity implements GameCenterContract.GameCenterView {
    /**
     * Serves as both the column count of the my-games grid and the limit above which the expand
     * control appears. With 5 games the expand row shows; with 4 or fewer it stays hidden.
     */
    private static final int MY_GAMES_FOLDED = 4;

    ConstraintLayout mActionBar;
    ImageView mIvArrow;
    TextView mTvTitle;
    RecyclerView mRvBanner;
    TextView mTvExpandText;
    ImageView mIvExpandArrow;
    LinearLayout mLlExpand;
    CardView mCardMyGame;
    RecyclerView mRvMyGame;
    RecyclerView mRvHotGame;

    private GameCenterPresenter mPresenter;
    private GameCenterBannerAdapter mBannerAdapter;
    private GameCenterMyGameAdapter mMyGameAdapter;
    private GameCenterHotGameAdapter mHotGameAdapter;
    /**
     * Size of the last my-games list, or 0 for null. It sets both the card's visibility and the
     * expand control's visibility.
     */
    private int mMyGameCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_center;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new GameCenterPresenter(this, this);
    }

    @Override
    protected void initView() {
        mTvTitle.setText(R.string.card_game_center);
        mBannerAdapter = new GameCenterBannerAdapter(this);
        mBannerAdapter.setBannerClickListener(this::openGame);
        mRvBanner.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvBanner.setAdapter(mBannerAdapter);

        mMyGameAdapter = new GameCenterMyGameAdapter(this);
        mMyGameAdapter.setMyGameClickListener(this::openGame);
        // The grid is as wide as the folded count, so four folded games fill exactly one row.
        mRvMyGame.setLayoutManager(new GridLayoutManager(this, MY_GAMES_FOLDED));
        mRvMyGame.setAdapter(mMyGameAdapter);

        mHotGameAdapter = new GameCenterHotGameAdapter(this);
        mHotGameAdapter.setBannerClickListener(new GameCenterHotGameAdapter.HotGameClickListener() {
            @Override
            public void onClickHotGameButton(GameConfigBean bean) {
                openGame(bean);
            }

            @Override
            public void onClickHotGameItem(GameConfigBean bean) {
                openGame(bean);
            }
        });
        mRvHotGame.setLayoutManager(new LinearLayoutManager(this));
        mRvHotGame.setAdapter(mHotGameAdapter);
        // Starts hidden and stays hidden until getMyGames reports at least one game.
        mCardMyGame.setVisibility(View.GONE);
    }

    @Override
    protected void loadData(boolean isRefreshed) {
        // Every load, including a refresh, asks the presenter for the whole config again.
        mPresenter.getConfigInfo();
    }

    @Override
    protected void initEvent() {
    }

    public void back(View view) {
        finish();
    }

    /**
     * Flips the adapter's expand state and keeps the label and arrow in step. Expanded shows the
     * fold text with the arrow turned 180 degrees; folded shows the expand text with the arrow at
     * 0.
     */
    public void expandMyGame() {
        boolean expand = !mMyGameAdapter.isExpand();
        mMyGameAdapter.setExpand(expand);
        mTvExpandText.setText(expand ? R.string.card_fold : R.string.card_expand);
        mIvExpandArrow.setRotation(expand ? 180 : 0);
    }

    @Override
    public void getConfigInfoComplete() {
    }

    @Override
    public void getConfigInfoFail() {
        ToastUtils.showShort(getString(R.string.no_network_no_content_tips));
    }

    @Override
    public void getMyGames(List<CardGameBean> myGames) {
        // Null counts as zero games, but the list itself, even when null, still goes to the
        // adapter.
        mMyGameCount = myGames == null ? 0 : myGames.size();
        mMyGameAdapter.updateData(myGames);
        mCardMyGame.setVisibility(mMyGameCount > 0 ? View.VISIBLE : View.GONE);
        mLlExpand.setVisibility(mMyGameCount > MY_GAMES_FOLDED ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getGameBanner(List<GameConfigBean> adverts) {
        mBannerAdapter.updateData(adverts);
        // The adapter is updated before the visibility check, and the strip is hidden when the
        // list is null or empty.
        mRvBanner.setVisibility(adverts == null || adverts.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void getGameRecommend(List<GameConfigBean> recommend) {
        mHotGameAdapter.updateData(recommend);
    }

    /**
     * Turns a config entry into a game card. A landing type of 0 or below falls back to
     * CLICK_TYPE_VLOIN_GAME, and a null icon falls back to the image. For example, landingType -1
     * gives the fallback click type, while landingType 3 keeps 3.
     */
    private void openGame(GameConfigBean config) {
        CardGameBean game = new CardGameBean();
        game.setClickType(config.getLandingType() > 0 ? config.getLandingType() : CardBaseBean.CLICK_TYPE_VLOIN_GAME);
        game.setClickUrl(config.getLandingUrl());
        game.setIcon(config.getIcon() != null ? config.getIcon() : config.getImage());
        game.setText1(config.getTitle());
        game.setText2(config.getSubtitle());
        openGame(game);
    }

    private void openGame(CardGameBean game) {
        // The game is saved only when the click returns true, so a game that fails to open is
        // never added to my games.
        if (CardClickUtils.click(this, game, false, false)) {
            GameUtils.saveGame(game);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the base class's own teardown.
        mPresenter.detachView();
        super.onDestroy();
    }
}
