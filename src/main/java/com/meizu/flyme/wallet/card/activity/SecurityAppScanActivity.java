/*
 * Shows which installed apps match a blacklist of package names and lets the user leave the result
 * screen. onResume reuses the blacklist already held, or reads it from the antifraud config cached
 * as JSON in SPUtils, or asks the presenter to fetch it. The presenter answers through
 * onShowConfigData, which stores the list and rescans. refreshBlackData does the matching off the
 * main thread and then refills mCardList, the list the adapter was built with. It also updates the
 * count title and either clears the stored black-app flag or reports the matches.
 */
package com.meizu.flyme.wallet.card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.adapter.CardAdapter;
import com.meizu.flyme.wallet.card.bean.AntifraudConfigResp;
import com.meizu.flyme.wallet.card.bean.AppBlackBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardBlackAppBean;
import com.meizu.flyme.wallet.card.util.BarUtils;
import com.meizu.flyme.wallet.card.util.GsonUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.common.contract.AntifraudConfigContract;
import com.meizu.flyme.wallet.common.presenter.AntifraudConfigPresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.UserAppInfoBean;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.AppUtil;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.widget.CommonItemDecoration;
import com.mini.keeper.R;
import com.vallaria.ad.utils.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 安全应用扫描结果
 */
public class SecurityAppScanActivity extends BaseActivity implements View.OnClickListener, AntifraudConfigContract.View {
    public static final String TAG = SecurityAppScanActivity.class.getSimpleName();
    public static final String EXTRA_KEY_SCAN_TYPE = "type";

    private AntifraudConfigPresenter mConfigPresenter;
    private boolean mFinishWhenBack = false;
    private TextView mTvTitle;
    private View mBackBtn;
    private RecyclerView mRecyclerView;
    /**
     * Kept as one instance for the whole activity: bindCardView hands it to the adapter, and the
     * scan result only clears and refills it, never replacing it.
     */
    private Vector<CardBaseBean> mCardList = new Vector<>();
    private CardAdapter mCardAdapter;
    private TextView mTvAppCheckTitle;
    private int mType;
    /**
     * Starts empty; while it stays empty, each onResume goes back to the cached config or to the
     * presenter.
     */
    private List<AppBlackBean> mAppBlackList = new ArrayList<>();
    private int curScanPos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_scan_app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReportCardUtils.report("mz_report_security_black_list_app_show");
    }

    @Override
    protected void initView() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_426DFC));

        mTvTitle = findViewById(R.id.app_title);
        mBackBtn = findViewById(R.id.app_back);
        mTvAppCheckTitle = findViewById(R.id.tv_app_check_title);
        // With mFinishWhenBack false, the button first tries up navigation and finishes only if
        // onSupportNavigateUp returns false; the click is reported either way.
        mBackBtn.setOnClickListener(v -> {
            if (mFinishWhenBack) {
                finish();
            } else {
                if (!onSupportNavigateUp()) {
                    finish();
                }
            }
            ReportCardUtils.report("mz_report_security_app_scan_result_back_click");
        });

        mRecyclerView = findViewById(R.id.recycler_risk);
        CommonItemDecoration divider = new CommonItemDecoration(mContext, 1, 1, getResources().getColor(R.color.color_eeeeee));
        // Dividers are inset 15dp on both sides, and one is also drawn after the last row.
        divider.setHorizontaloffset(DensityUtil.dp2px(mContext, 15), DensityUtil.dp2px(mContext, 15));
        divider.setShowLastDivider(true);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        bindCardView();
        findViewById(R.id.tv_ignore).setOnClickListener(this);
    }

    private void bindCardView() {
        mCardAdapter = new CardAdapter(mContext, mCardList);
        mRecyclerView.setAdapter(mCardAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initPresenter() {
        mConfigPresenter = new AntifraudConfigPresenter(mContext, this);
    }

    @Override
    protected void loadData(boolean isPullDown) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAppBlackList != null && mAppBlackList.size() > 0) {
            refreshBlackData();
        } else {
            AntifraudConfigResp configBean = GsonUtils.fromJson(SPUtils.getAntifraudConfig(mContext), AntifraudConfigResp.class);

            if (configBean == null || configBean.getResp_data() == null) {
                if (mConfigPresenter != null) {
                    mConfigPresenter.getAntifaudConfig();
                }
            } else {
                List<AppBlackBean> appBlackList = configBean.getResp_data().getAppBlackList();
                // A cached config whose blacklist is null or empty leaves the screen unchanged: no
                // scan runs and no request is made.
                if (appBlackList != null && appBlackList.size() > 0) {
                    mAppBlackList = appBlackList;
                    refreshBlackData();
                }
            }
        }
    }

    private void refreshBlackData() {
        // Reading installed packages runs on the io scheduler, and the result is delivered on the
        // main thread, where the views and mCardList are touched.
        Observable.create((ObservableEmitter<List<UserAppInfoBean>> e) -> e.onNext(AppUtil.getInstallAppPackages(InitApp.getAppContext())))
                .map(applicationInfos -> {
                    List<CardBlackAppBean> appBeans = new ArrayList<>();
                    // Each installed app is compared with the blacklist by package name, and the
                    // inner loop breaks on the first hit, so an app appears at most once even if
                    // it is listed twice; e.g. 40 installed apps and 10 entries take at most 400
                    // comparisons.
                    for (UserAppInfoBean appInfo : applicationInfos) {
                        for (AppBlackBean blackBean : mAppBlackList) {
                            if (appInfo.getPackageName() != null && appInfo.getPackageName().equals(blackBean.getPackageName())) {
                                Log.d(TAG, "blackBean = " + blackBean.getPackageName() + " : " + blackBean.getAppName());
                                //有匹配项
                                CardBlackAppBean blackAppBean = new CardBlackAppBean();
                                blackAppBean.setAppName(appInfo.getAppName());
                                blackAppBean.setPackageName(appInfo.getPackageName());
                                blackAppBean.setIcon(appInfo.getIcon());
                                appBeans.add(blackAppBean);
                                break;
                            }
                        }
                    }
                    return appBeans;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(list -> {
                    // The list is cleared before refilling, so a rescan on resume replaces the old
                    // result instead of appending to it; an app removed since then drops out.
                    mCardList.clear();
                    mCardList.addAll(list);
                    if (mTvAppCheckTitle != null) {
                        // The title shows the match count; three matches, for example, show as
                        // (3).
                        mTvAppCheckTitle.setText(String.format("可能存在风险应用（%1$d）", mCardList.size()));
                    }
                    mCardAdapter.notifyDataSetChanged();
                    // An empty result resets the stored black-app flag to false, while a non-empty
                    // one is reported as JSON instead.
                    if (mCardList.size() == 0) {
                        //没有匹配到风险应用时清除标记
                        SPUtils.setTargetBlackApp(mContext, false);
                    } else {
                        ReportCardUtils.report("mz_report_security_app_scan_result", GsonUtils.toJson(mCardList));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into this destroyed view.
        if (mConfigPresenter != null) {
            mConfigPresenter.detachView();
            mConfigPresenter = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (mFinishWhenBack) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SecurityAppScanActivity.class);
        context.startActivity(intent);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so the intent can be started from a non-activity context, unlike
     * start, which uses the caller's context as is.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, SecurityAppScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Ignoring the result is reported and simply closes the screen; nothing is stored.
            case R.id.tv_ignore:
                ReportCardUtils.report("mz_report_security_app_scan_result_ignore_click");
                finish();
                break;
        }
    }

    @Override
    public void onShowConfigNoData() {

    }

    @Override
    public void onShowConfigNetError(String msg) {
        ToastUtils.showShort(msg);
        showOrHideLoading(false, "");
    }

    @Override
    public void onShowLoading() {
        showOrHideLoading(false, "");
    }

    @Override
    public void onShowConfigData(AntifraudConfigResp.DataBean data) {
        // A null blacklist leaves the screen untouched, while an empty one still rescans, finds no
        // matches and resets the black-app flag.
        mAppBlackList = data.getAppBlackList();
        if (mAppBlackList != null) {
            refreshBlackData();
        }
    }
}
