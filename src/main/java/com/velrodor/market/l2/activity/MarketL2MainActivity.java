/*
 * Entry screen of the L2 section: an always-expanded list of feature rows whose behaviour depends
 * on whether the account has a valid login session. With a valid session, the subtitle shows the
 * session deadline and tapping a row opens the matching L2 screen. Without one, tapping a row
 * opens that feature's help page, and a footer with a buy button is added. onResume re-reads the
 * session and, only when the state has flipped, updates the subtitle, the footer and the adapter's
 * mode.
 */
package com.velrodor.market.l2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.ExpandableListView;

import com.velrodor.common.SchemeRouter;
import com.velrodor.common.scheme.SchemeNavigator;
import com.velrodor.market.l2.adapter.MarketL2MainAdapter;
import com.velrodor.sdk.user.UserManager2;
import com.velrodor.sdk.user.entity.LoginSession;
import com.velrodor.upstocksdk.R;

public class MarketL2MainActivity extends MarketL2BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    private ExpandableListView mListView;
    private View mFooterView;

    private MarketL2MainAdapter mAdapter;
    /**
     * Session state from the last check. initView sets it first, so the onResume that follows
     * creation sees no change and returns early.
     */
    private boolean mIsL2;
    @Override
    public int getLayoutId() {
        return R.layout.market_l2_main_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActionBarTitle(getString(R.string.market_l2_main_title));
        LoginSession session = UserManager2.getAccount(this);
        // L2 mode needs both a non-null session and isValid() being true.
        mIsL2 = (session != null && session.isValid());
        if (mIsL2) {
            setActionBarSubTitle(getString(R.string.market_l2_main_subtitle, session.getDeadline()));
        }
        mListView = (ExpandableListView) findViewById(R.id.market_l2_main_list_view);
        mListView.setOnGroupClickListener(this);
        mListView.setOnChildClickListener(this);
        mAdapter = new MarketL2MainAdapter(this, mIsL2);
        mListView.setAdapter(mAdapter);
        // Every group is expanded up front. onGroupClick consumes group taps, so the groups stay
        // expanded.
        for (int i = 0; i < mAdapter.getGroupCount(); ++i) {
            mListView.expandGroup(i);
        }
        if (!mIsL2) {
            initFooterView();
        }
    }

    private void initFooterView() {
        // The footer is inflated against the list with attachToRoot false so that it gets the
        // list's layout params. addFooterView then does the actual attaching.
        mFooterView = getLayoutInflater().inflate(R.layout.market_l2_main_footer_view, mListView, false);
        mFooterView.findViewById(R.id.market_l2_main_buy_btn).setOnClickListener(this);
        mListView.addFooterView(mFooterView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginSession session = UserManager2.getAccount(this);
        boolean isL2 = (session != null && session.isValid());
        if (mIsL2 == isL2) {
            return;
        }
        mIsL2 = isL2;
        if (isL2) {
            setActionBarSubTitle(getString(R.string.market_l2_main_subtitle, session.getDeadline()));
            // The footer exists only if the screen was ever in non-L2 mode. It is removed only
            // when the list still holds it.
            if (mFooterView != null) {
                ViewParent parent = mFooterView.getParent();
                if (parent == mListView) {
                    mListView.removeFooterView(mFooterView);
                }
            }
            
        } else {
            setActionBarSubTitle(null);
            if (mFooterView == null) {
                initFooterView();
            } else {
                // Removing the footer before adding it again keeps the list from holding the same
                // footer twice.
                ViewParent parent = mFooterView.getParent();
                if (parent == mListView) {
                    mListView.removeFooterView(mFooterView);
                }
                mListView.addFooterView(mFooterView);
            }
        }
        // This runs only after a flip, so the rows relabel their check text to match the new mode.
        mAdapter.setL2Mode(mIsL2);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Row ids come from getChildId, that is each L2Item's own id, not from list positions. The
        // same id selects a help page here or a screen below.
        if (!mIsL2) {
            gotoHelpActivity(id);
            return false;
        }
        String strategyType = null;
        // Ids 0 to 5 each open a dedicated screen. Ids 6 to 9 all open MarketL2StrategyActivity
        // and are told apart only by the strategy_type extra. Any other id does nothing.
        switch ((int) id) {
            case 0:
                startActivity(new Intent(this, MarketL2EyeActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, MarketL2FundActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, MarketL2LightActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, MarketL2TractorActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, MarketL2TopLevelActivity.class));
                break;
            case 5:
                startActivity(new Intent(this, MarketL2MainForceActivity.class));
                break;
            case 6:
                strategyType = "DYYH";
                break;
            case 7:
                strategyType = "DYEH";
                break;
            case 8:
                strategyType = "HJY";
                break;
            case 9:
                strategyType = "PKS";
                break;
            default:
                break;
        }
        if (strategyType != null) {
            Intent intent = new Intent(this, MarketL2StrategyActivity.class);
            intent.putExtra("strategy_type", strategyType);
            startActivity(intent);
        }
        // Returning false reports the click to the list view as not handled.
        return false;
    }

    /**
     * Maps a row id to its help page. Ids 0, 1, 2 and 5 give the same URLs that
     * MarketL2EyeActivity, MarketL2FundActivity, MarketL2LightActivity and
     * MarketL2MainForceActivity return from getHelpPageUrl. An id outside 0 to 9 leaves url null,
     * so nothing opens.
     */
    private void gotoHelpActivity(long id) {
        String url = null;
        switch((int)id) {
            case 0:
                url = "https://cdn.market.example/L2_server/v5/list_sz.html?nav=hysz";
                break;
            case 1:
                url = "https://cdn.market.example/L2_server/v5/list_sz.html?nav=zjxf";
                break;
            case 2:
                url = "https://cdn.market.example/L2_server/v5/list_sz.html?nav=sdtj";
                break;
            case 3:
                url = "https://cdn.market.example/L2_server/v5/list_sz.html?nav=tljd";
                break;
            case 4:
                url = "https://cdn.market.example/L2_server/v5/list_sz.html?nav=djgd";
                break;
            case 5:
                url = "https://cdn.market.example/L2_server/v5/list_sz.html?nav=zlcd";
                break;
            case 6:
                url = "https://cdn.market.example/L2_server/v5/list_cl.html?nav=dyyh";
                break;
            case 7:
                url = "https://cdn.market.example/L2_server/v5/list_cl.html?nav=dyeh";
                break;
            case 8:
                url = "https://cdn.market.example/L2_server/v5/list_cl.html?nav=hjy";
                break;
            case 9:
                url = "https://cdn.market.example/L2_server/v5/list_cl.html?nav=pks";
                break;
            default:break;
        }
        if (url != null) {
            SchemeRouter.openLink(this, url);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the footer's buy button is handled. With no account at all the login screen opens;
        // otherwise the payment link opens, even when the account's session is not valid.
        if (viewId == R.id.market_l2_main_buy_btn) {
            if (UserManager2.getAccount(this) == null) {
                SchemeNavigator.openLogin(this);
            } else {
                SchemeRouter.openLink(this, "https://pay.market.example/unifiedpay/fc495216e1563d1ce4b83b35896150a2?t=0");
            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes group taps, so the list never collapses the groups expanded in
        // initView.
        return true;
    }
}
