/*
 * initView sets up the list and acts on the starting intent through openRequested straight away,
 * before any config has loaded. loadData then asks the presenter for the anti-fraud config, whose
 * outcome arrives in onShowConfigData, onShowConfigNoData or onShowConfigNetError.
 * onShowConfigData sorts the risks, gives each one an intent to its scan screen and refills the
 * list it shares with CardAdapter. onResume refreshes the status line from SecurityInfoManager.
 */
package com.meizu.flyme.wallet.card.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.adapter.CardAdapter;
import com.meizu.flyme.wallet.card.bean.AntifraudConfigResp;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardRiskBean;
import com.meizu.flyme.wallet.card.bean.SecurityInfoManager;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.common.contract.AntifraudConfigContract;
import com.meizu.flyme.wallet.common.presenter.AntifraudConfigPresenter;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.mini.keeper.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The security home: one risk card per check of the anti-fraud config, each opening its scan
 * (the app check opens the app scan). Started with a link (extra "url", "click_type") it opens
 * that link; started with a check type 1..4 it opens that check's scan.
 */
public class SecurityHomeActivity extends BaseActivity implements AntifraudConfigContract.View {
    public static final String EXTRA_SECURITY_TYPE = "security_type";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_CLICK_TYPE = "click_type";

    private final Vector<CardBaseBean> mCardList = new Vector<>();
    private CardAdapter mCardAdapter;
    private AntifraudConfigPresenter mPresenter;
    private TextView mTvStatus;

    public static Intent getIntent(Context context, int securityType) {
        // Passes no url and the H5 click type, so openRequested goes by the check type alone.
        return getIntent(context, securityType, null, CardBaseBean.CLICK_TYPE_H5);
    }

    public static Intent getIntent(Context context, int securityType, String url, int clickType) {
        Intent intent = new Intent(context, SecurityHomeActivity.class);
        // NEW_TASK lets callers that are not activities start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_SECURITY_TYPE, securityType);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_CLICK_TYPE, clickType);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_home;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AntifraudConfigPresenter(this, this);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.app_title)).setText(R.string.card_security_home);
        findViewById(R.id.app_back).setOnClickListener(v -> goFinish());
        mTvStatus = findViewById(R.id.tv_app_check_title);
        RecyclerView recyclerView = findViewById(R.id.recycler_risk);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCardAdapter = new CardAdapter(this, mCardList);
        recyclerView.setAdapter(mCardAdapter);
        // Handled before loadData fetches the config, so a requested scan or link opens at once.
        openRequested(getIntent());
    }

    @Override
    protected void loadData(boolean isRefreshed) {
        mPresenter.getAntifaudConfig();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        int status = SecurityInfoManager.getManager().getSecurityBannerStatus();
        // Status 1 shows the never-scanned text; every other value shows the protected text.
        mTvStatus.setText(status == 1 ? R.string.card_security_never_scanned : R.string.card_security_protected);
    }

    private void openRequested(Intent intent) {
        String url = intent.getStringExtra(EXTRA_URL);
        // Defaults to 0 when the extra is absent, and 0 falls outside 1..4, so nothing opens.
        int type = intent.getIntExtra(EXTRA_SECURITY_TYPE, 0);
        // A url takes priority over the check type. For example, a url with type 2 opens only the
        // url, while no url with type 5 opens nothing.
        if (!TextUtils.isEmpty(url)) {
            CardBaseBean bean = new CardBaseBean();
            bean.setClickUrl(url);
            // The click type defaults to H5 when the extra is missing.
            bean.setClickType(intent.getIntExtra(EXTRA_CLICK_TYPE, CardBaseBean.CLICK_TYPE_H5));
            CardClickUtils.click(this, bean, false, false);
        } else if (type >= 1 && type <= 4) {
            CardRiskBean bean = new CardRiskBean();
            bean.setCheckType(type);
            startActivity(SecurityScanActivity.getIntent(this, bean));
        }
    }

    @Override
    public void onShowLoading() {
    }

    @Override
    public void onShowConfigData(AntifraudConfigResp.DataBean data) {
        List<CardRiskBean> risks = data == null ? null : data.getFraudPreventionConfig();
        mCardList.clear();
        if (risks != null) {
            // Copied so that removing nulls and sorting leave the list held by the config data
            // unchanged.
            List<CardRiskBean> sorted = new ArrayList<>(risks);
            sorted.removeIf(r -> r == null);
            // Sorts in ascending order of the sort value; for example, sort values 3, 1, 2 become
            // 1, 2, 3. List.sort is stable, so equal values keep the config's order.
            sorted.sort((a, b) -> a.getSort() - b.getSort());
            for (CardRiskBean risk : sorted) {
                if (risk == null) {
                    continue;
                }
                // The app check opens the app-scan screen; every other check type gets an intent
                // built from the risk itself.
                if (risk.getCheckType() == SecurityInfoManager.SCAN_TYPE_APP) {
                    risk.setIntent(new Intent(this, SecurityAppScanActivity.class));
                } else {
                    risk.setIntent(SecurityScanActivity.getIntent(this, risk));
                }
                mCardList.add(risk);
            }
        }
        mCardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShowConfigNetError(String message) {
        // A server message is shown as given; a null or empty message falls back to the no-network
        // text.
        ToastUtils.showShort(TextUtils.isEmpty(message) ? getString(R.string.no_network_no_content_tips) : message);
    }

    @Override
    public void onShowConfigNoData() {
        // Clearing the list on no data removes cards left over from an earlier load.
        mCardList.clear();
        mCardAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }
}
