/*
 * Loads the finance tab list from the server once the activity exists and builds the pager from
 * it. A progress view shows while loading, and a tap-to-retry empty view shows when the request
 * fails or yields no usable tab. mDataLoaded becomes true only after a pager is built, so retries
 * and repeated onActivityCreated calls request again until one succeeds. Usage-stats page start
 * and stop events are sent on resume and pause for the current tab, and on tab selection changes
 * for the tab involved, keyed by each tab's page name.
 */
package com.meizu.flyme.wallet.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meizu.flyme.wallet.finance.model.FinanceTabModel;
import com.meizu.flyme.wallet.finance.request.FinanceRequestManager;
import com.meizu.flyme.wallet.network.VolleyManager;
import com.meizu.flyme.wallet.network.auth.BasicRequest;
import com.meizu.flyme.wallet.plugin.fragment.AbsPluginPagerFragment;
import com.meizu.flyme.wallet.plugin.fragment.PluginPagerInfo;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;

import flyme.support.v7.app.ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财分页页面，按服务端返回的tab列表显示
 */
public class WalletFinancePagerFragment extends AbsPluginPagerFragment {
    private static final String REQUEST_TAG = "FinanceTabRequest";

    private boolean mDataLoaded;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void loadData() {
        // Stops further requests once a pager has been built. A failed or empty result leaves the
        // flag false, so the retry button can load again.
        if (mDataLoaded) {
            return;
        }
        showLoadDataView();
        showProgress();
        BasicRequest request = FinanceRequestManager.getInstance(getContext())
                .getFinanceTabRequest(new Response.Listener<FinanceTabModel>() {
                    @Override
                    public void onResponse(FinanceTabModel response) {
                        showData(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showError();
                    }
                });
        VolleyManager.getInstance().addToRequestQueue(request, REQUEST_TAG);
    }

    private void showData(FinanceTabModel model) {
        List<PluginPagerInfo> pagerInfos = new ArrayList<>();
        // Each server tab becomes one pager entry. A valid extension replaces the whole tab, and
        // entries whose PluginPagerInfo is not valid are dropped, so three tabs with one invalid
        // give a two-page pager.
        if (model.tabs != null && model.tabs.size() > 0) {
            for (FinanceTabModel.TabInfoModel tab : model.tabs) {
                //扩展tab有效时使用扩展tab
                if (tab.extendValid()) {
                    tab = tab.tab_extend;
                }
                PluginPagerInfo info = new PluginPagerInfo(tab.name, tab.uri, tab.params,
                        tab.page_event_name);
                if (info.isValid()) {
                    pagerInfos.add(info);
                }
            }
        }
        // No usable tab, including a null tab list, is handled like a network error.
        if (!pagerInfos.isEmpty()) {
            setContentViewVisible(true);
            hideProgress();
            hideLoadDataView();
            initPager(pagerInfos, model.init_index);
            mDataLoaded = true;
        } else {
            showError();
        }
    }

    private void showError() {
        setContentViewVisible(false);
        hideProgress();
        // The retry click re-enters loadData, which shows the loading view and progress again
        // before requesting.
        showEmptyView(getEmptyTextString(), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any tab request still queued under this fragment's tag.
        VolleyManager.getInstance().removeRequestByTag(REQUEST_TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A blank page name is skipped, so no stat is recorded without a name.
        String pageName = getCurrentPageName();
        if (!TextUtils.isEmpty(pageName)) {
            WalletPluginWrapperFactory.getsUsageStatsWrapper().onPageStart(pageName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        String pageName = getCurrentPageName();
        if (!TextUtils.isEmpty(pageName)) {
            WalletPluginWrapperFactory.getsUsageStatsWrapper().onPageStop(pageName);
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab) {
        super.onTabSelected(tab);
        // Selection and unselection each report by tab position, so switching tabs stops one page
        // event and starts another.
        String pageName = getPageNameByIndex(tab.getPosition());
        if (!TextUtils.isEmpty(pageName)) {
            WalletPluginWrapperFactory.getsUsageStatsWrapper().onPageStart(pageName);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab) {
        super.onTabUnselected(tab);
        String pageName = getPageNameByIndex(tab.getPosition());
        if (!TextUtils.isEmpty(pageName)) {
            WalletPluginWrapperFactory.getsUsageStatsWrapper().onPageStop(pageName);
        }
    }
}
