/*
 * Runs a timed scan display for one risk check type, then shows what it found. initView reads the
 * CardRiskBean extra, and loadData asks the presenter for the local scan items.
 * getLocalScanDataSuccess starts a chain in which showNextItem adds one item and reposts itself on
 * the progress TextView after that item's wait time. When the items run out, scanFinished stores
 * the scan time and asks the presenter for results from the saved anti-fraud config.
 * getScanResultSuccess then replaces the list with the findings, or opens the clear-finish page
 * when there are none.
 */
package com.meizu.flyme.wallet.card.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.adapter.CardAdapter;
import com.meizu.flyme.wallet.card.bean.AntifraudConfigResp;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardRiskBean;
import com.meizu.flyme.wallet.card.bean.CardSecurityScanBean;
import com.meizu.flyme.wallet.card.bean.SecurityInfoManager;
import com.meizu.flyme.wallet.card.util.GsonUtils;
import com.meizu.flyme.wallet.common.contract.SecurityScanContract;
import com.meizu.flyme.wallet.common.presenter.SecurityScanPresenter;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.util.SPUtils;
import com.mini.keeper.R;

import java.util.List;
import java.util.Vector;

/**
 * The risk scan of one check type (1..4): its scan items appear one after another, each after its
 * wait time; then the scan is recorded and the findings of the anti-fraud config are listed.
 */
public class SecurityScanActivity extends BaseActivity implements SecurityScanContract.View {
    public static final String EXTRA_RISK = "risk_bean";

    /**
     * The adapter reads this list by reference, so every change here must be followed by a notify
     * call on mCardAdapter to keep the RecyclerView consistent.
     */
    private final Vector<CardBaseBean> mCardList = new Vector<>();
    private CardAdapter mCardAdapter;
    private SecurityScanPresenter mPresenter;
    private TextView mTvProgress;
    private CardRiskBean mRisk;
    /**
     * Index of the next entry of mItems to show, and so also the number of items already on
     * screen; it is reset to 0 for each new data set.
     */
    private int mScanned;
    private List<CardSecurityScanBean> mItems;
    /**
     * Kept in one field so that onDestroy can remove the exact Runnable that showNextItem posts.
     */
    private final Runnable mNextItem = this::showNextItem;

    public static Intent getIntent(Context context, CardRiskBean cardRiskBean) {
        Intent intent = new Intent(context, SecurityScanActivity.class);
        // NEW_TASK lets this intent be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_RISK, cardRiskBean);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_home;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SecurityScanPresenter(this, this);
    }

    @Override
    protected void initView() {
        // Without the extra the scan still runs, as the system check type with no title.
        mRisk = (CardRiskBean) getIntent().getSerializableExtra(EXTRA_RISK);
        if (mRisk == null) {
            mRisk = new CardRiskBean();
            mRisk.setCheckType(SecurityInfoManager.SCAN_TYPE_SYSTEM);
        }
        ((TextView) findViewById(R.id.app_title)).setText(mRisk.getTitle() != null ? mRisk.getTitle() : getString(R.string.card_security_scan));
        findViewById(R.id.app_back).setOnClickListener(v -> goFinish());
        mTvProgress = findViewById(R.id.tv_app_check_title);
        RecyclerView recyclerView = findViewById(R.id.recycler_risk);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCardAdapter = new CardAdapter(this, mCardList);
        recyclerView.setAdapter(mCardAdapter);
    }

    @Override
    protected void loadData(boolean isRefreshed) {
        mPresenter.getLocalScanData(mRisk.getCheckType(), "");
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void getLocalScanDataSuccess(List<CardSecurityScanBean> data) {
        // A new data set restarts the sequence: the counter and the visible list are cleared, and
        // the first item is shown at once with no delay.
        mItems = data;
        mScanned = 0;
        mCardList.clear();
        mCardAdapter.notifyDataSetChanged();
        showNextItem();
    }

    private void showNextItem() {
        // Ends the chain when no data has arrived or the activity is closing, so a callback that
        // fires late does nothing.
        if (mItems == null || isFinishing()) {
            return;
        }
        if (mScanned >= mItems.size()) {
            scanFinished();
            return;
        }
        // Post-increment shows item 0 first; with 3 items, the fourth call sees mScanned == 3 and
        // goes to scanFinished instead.
        CardSecurityScanBean item = mItems.get(mScanned++);
        mCardList.add(item);
        mCardAdapter.notifyItemInserted(mCardList.size() - 1);
        // The progress text shows the item's own percentage, cut to an int; it is not worked out
        // from mScanned.
        mTvProgress.setText(getString(R.string.card_scanning_percent, (int) item.getPercentage()));
        // The next item appears after this item's wait time, in milliseconds as postDelayed takes
        // it.
        mTvProgress.postDelayed(mNextItem, item.getWaitTime());
    }

    private void scanFinished() {
        // The scan is recorded before any results are worked out, so the record is stored whatever
        // the result step returns.
        SecurityInfoManager.getManager().setScanRecord(mRisk.getCheckType(), System.currentTimeMillis());
        // The anti-fraud config is read as JSON from stored preferences; a missing config, or one
        // with no resp_data, takes the else branch.
        AntifraudConfigResp config = GsonUtils.fromJson(SPUtils.getAntifraudConfig(this), AntifraudConfigResp.class);
        if (config != null && config.getResp_data() != null) {
            mPresenter.getScanResult(config.getResp_data(), mRisk.getCheckType());
        } else {
            // With no config there is nothing to match against, so the scan counts as clean and
            // leads to the safe page.
            getScanResultSuccess(new Vector<>());
        }
    }

    @Override
    public void getScanResultSuccess(Vector<CardSecurityScanBean> securityScanBeans) {
        // With no findings, the safe page opens with the risk title and this page closes; the
        // return keeps the empty list off the screen.
        if (securityScanBeans.isEmpty()) {
            startActivity(SecurityClearFinishActivity.getIntent(this, getString(R.string.card_scan_safe), mRisk.getTitle()));
            finish();
            return;
        }
        mCardList.clear();
        mCardList.addAll(securityScanBeans);
        mCardAdapter.notifyDataSetChanged();
        // The progress line now shows the number of findings instead of a percentage.
        mTvProgress.setText(getString(R.string.card_scan_found, securityScanBeans.size()));
    }

    @Override
    public void onShowData(List<CardSecurityScanBean> data, boolean isAnimated) {
    }

    @Override
    public void onShowLoading() {
    }

    @Override
    public void onShowNetError(String msg) {
        // Errors appear in the progress line, and the list stays as it was.
        mTvProgress.setText(msg);
    }

    @Override
    public void onShowNoData() {
    }

    @Override
    protected void onDestroy() {
        // Removing the pending callback keeps the item chain from running after destroy; the
        // presenter is detached before the base class tears down.
        mTvProgress.removeCallbacks(mNextItem);
        mPresenter.detachView();
        super.onDestroy();
    }
}
