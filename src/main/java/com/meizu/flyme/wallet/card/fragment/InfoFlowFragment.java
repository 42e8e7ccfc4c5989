/*
 * Builds the news tab's pager from the column list the presenter returns for display place 5. The
 * request is sent once, on the first resume; onShowData then makes one page per column, in order,
 * and hands the same column list to both the pager adapter and the indicator adapter so tab index
 * and page index match. A column becomes a web page when its landing type is H5, otherwise a feed
 * page chosen by its source type. Errors show a toast and keep any pages already shown; an empty
 * answer shows the no-data view.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.meizu.flyme.wallet.card.adapter.FeedFragmentPagerAdapter;
import com.meizu.flyme.wallet.card.adapter.FeedTabNavigatorAdapter;
import com.meizu.flyme.wallet.card.bean.TabBean;
import com.meizu.flyme.wallet.card.bean.news.FeedTabBean;
import com.meizu.flyme.wallet.common.contract.FeedTabContract;
import com.meizu.flyme.wallet.common.presenter.FeedTabPresenter;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.mini.keeper.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The 资讯 tab: the server's news columns (display place 5) as tabs over a pager. An H5 column is a
 * web page, a feed column the Baidu feed or the wallet's own news list, by its source.
 */
public class InfoFlowFragment extends BaseFragment implements FeedTabContract.View {
    private static final int DISPLAY_PLACE_INFORMATION = 5;

    private FeedTabPresenter mPresenter;
    private FeedTabNavigatorAdapter mNavigatorAdapter;
    private FeedFragmentPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private View mNoDataView;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_info_flow;
    }

    @Override
    protected void initView(View view) {
        mViewPager = view.findViewById(R.id.feed_view_pager);
        mNoDataView = view.findViewById(R.id.tv_no_data);
        MagicIndicator indicator = view.findViewById(R.id.magic_indicator);
        // A tap on an indicator tab moves the pager to the same index, which holds only because
        // pages and tabs are built from one list in one order.
        mNavigatorAdapter = new FeedTabNavigatorAdapter(index -> mViewPager.setCurrentItem(index));
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(mNavigatorAdapter);
        indicator.setNavigator(navigator);
        // Binding makes page swipes move the indicator, the reverse of the click listener above.
        ViewPagerHelper.bind(indicator, mViewPager);
        mPagerAdapter = new FeedFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mPresenter = new FeedTabPresenter(getContext(), this);
    }

    @Override
    protected void onFragmentResume(boolean isFirst) {
        if (isFirst) {
            // Sent only on the first resume, so columns are not reloaded when the user returns to
            // the tab.
            mPresenter.getFeedTab(DISPLAY_PLACE_INFORMATION);
        }
    }

    @Override
    public void onShowLoading() {
        showOrHideLoading(true);
    }

    @Override
    public void onShowData(List<FeedTabBean> data) {
        showOrHideLoading(false);
        // Hides the no-data view a previous empty answer may have left visible.
        mNoDataView.setVisibility(View.GONE);
        List<Fragment> pages = new ArrayList<>();
        // An empty list yields no pages, and the no-data view stays hidden since this path does
        // not show it.
        for (FeedTabBean tab : data) {
            pages.add(createPage(tab));
        }
        // The pager and indicator are updated from the same list back to back so their counts
        // never disagree.
        mPagerAdapter.update(pages);
        mPagerAdapter.notifyDataSetChanged();
        mNavigatorAdapter.updateTabBeans(data);
        mNavigatorAdapter.notifyDataSetChanged();
    }

    private static Fragment createPage(FeedTabBean tab) {
        // The landing type is checked before the source type, so an H5 column always becomes a web
        // page whatever its source.
        if (tab.getLandingType() == FeedTabBean.TAB_TYPE_H5) {
            H5Fragment h5 = new H5Fragment();
            h5.setUrl(tab.getLandingUrl());
            return h5;
        }
        if (tab.getSourceType() == FeedTabBean.SOURCE_TYPE_BAIDU) {
            int channelId = 0;
            try {
                // The landing parameter is the channel id; an empty or non-numeric value falls
                // back to channel 0, as does a value too large for an int.
                channelId = TextUtils.isEmpty(tab.getLandingParam()) ? 0 : Integer.parseInt(tab.getLandingParam());
            } catch (NumberFormatException ignored) {
            }
            return BaiduInfoFragment.getInstants(channelId, TabBean.TAB_TYPE_INFORMATION);
        }
        // Any other source reads the wallet's news list, keyed by the column's tab id as a string.
        return NativeInfoFragment.newInstance(String.valueOf(tab.getTabId()));
    }

    @Override
    public void onShowNetError(String msg) {
        showOrHideLoading(false);
        // The pages already built stay on screen; only a toast reports the error.
        showToast(msg);
    }

    @Override
    public void onShowNoData() {
        showOrHideLoading(false);
        mNoDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Detached so an answer arriving after destroy does not reach this view.
            mPresenter.detachView();
        }
    }
}
