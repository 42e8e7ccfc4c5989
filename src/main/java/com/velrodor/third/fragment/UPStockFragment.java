/*
 * Builds the stock main screen: a title bar, an edit button, a tab strip and a view pager. The
 * view is inflated once, and the pager is first filled with blank placeholder pages, one per
 * title. autoLogin() then either starts a login, whose LoginCallback posts initRunnable, or posts
 * initRunnable directly; initTabAndViewPager() then swaps in the real pages. A local broadcast
 * receiver registered in onCreate() keeps mOptionalStatus current, and that value controls the
 * edit button's text, its visibility and what a click on it does. onDestroy() cancels any pending
 * initRunnable and unregisters the receiver.
 */
package com.velrodor.third.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.investmentadviser.UPInvestmentAdviserManager;
import com.velrodor.investmentadviser.UpWebViewFragment;
import com.velrodor.market.activity.MarketOptionalEditActivity;
import com.velrodor.market.util.MarketNavigator;
import com.velrodor.market.fragment.MarketHSFragment;
import com.velrodor.market.fragment.MarketOptionalFragment;
import com.velrodor.news.fragment.NewsCommonListFragment;
import com.velrodor.news.fragment.NewsWebFragment;
import com.velrodor.third.activity.UPStockMainActivity;
import com.velrodor.third.adapter.UPStockFragmentPagerAdapter;
import com.velrodor.third.log.UPStockSecretActivity;
import com.velrodor.third.manager.StockManager;
import com.velrodor.third.manager.a.AccountInfo2;
import com.velrodor.third.manager.export.UPStockManager;
import com.velrodor.third.manager.export.UPStockUserCallback;
import com.velrodor.third.view.ThirdStateViewPager;
import com.velrodor.third.view.ThirdTabLayout;
import com.velrodor.upstocksdk.R;

/**
 * 股市主界面fragment
 */
public class UPStockFragment extends UPStockBaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Stays null until initTabAndViewPager() runs. Entry i is paired with mTitleArray[i], so the
     * title array must have at least as many entries as this array. onPageSelected() casts entry 0
     * to MarketOptionalFragment.
     */
    private Fragment[] mFragments = null;
    private MarketOptionalFragment marketOptionalFragment; // 自选
    private MarketHSFragment marketHSFragment; // 沪深
    private NewsWebFragment liveFragment; // 直播
    private Fragment headLineFragment; // 头条
    private UpWebViewFragment myFragment; // 赢家

    private ThirdTabLayout mTabLayout;
    private ThirdStateViewPager mViewPager;
    private TextView mTitleTV;
    private Context mCxt;

    private long mLastClickTime;
    private int mClickCount;
    /**
     * 0 hides the edit button. 1 shows the edit text, and a click opens
     * MarketOptionalEditActivity. 2 shows the cancel-order text, and a click broadcasts
     * ACTION_OPTION_CANCEL_SORTED.
     */
    private int mOptionalStatus;
    private TextView mEditView;

    /**
     * mLoadingView, mHandler and initRunnable have package access so that LoginCallback can reach
     * them.
     */
    View mLoadingView;
    private UPStockUserCallback callback;
    Handler mHandler;
    /**
     * There is one shared instance, so removeCallbacks() in onDestroy() cancels whichever post is
     * pending, whether it came from autoLogin() or from LoginCallback.
     */
    Runnable initRunnable = new InitTabRunnable(UPStockFragment.this);

    private String[] mTitleArray;
    private View rootView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCxt = getActivity();
        initFragment();

        mOptionalStatus = 0;
        // The receiver lives from onCreate() to onDestroy(), so it outlasts the view. This is why
        // onLocalReceive() checks mEditView for null.
        registerLocalReceiver(getContext(), "ACTION_OPTION_IS_SORTED");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept when the view is recreated. A reused view is first detached from its
        // old parent, because a view can have only one parent. initView() is not run again, so
        // login and tab setup happen once per fragment instance.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.third_main_fragment, container, false);
            initView();
        }else{
            ViewGroup group = (ViewGroup)rootView.getParent();
            if(group != null){
                group.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initFragment() {
        marketOptionalFragment = new MarketOptionalFragment();
        marketHSFragment = new MarketHSFragment();
        //头条,有定制时使用定制的头条Fragment
        Fragment customNewsFragment = getMeiZuNewsFragment();
        if (customNewsFragment != null) {
            headLineFragment = customNewsFragment;
        } else {
            headLineFragment = new NewsCommonListFragment();
        }
        // The same news_type argument is set on both the custom and the default headline fragment.
        Bundle args = new Bundle();
        args.putInt("news_type", 1);
        headLineFragment.setArguments(args);

        liveFragment = new NewsWebFragment();
        Bundle args2 = new Bundle();
        args2.putInt("news_type", 15);
        liveFragment.setArguments(args2);

    }

    private Fragment getMeiZuNewsFragment() {
        String className = UPStockManager.getNewsFragment(getContext());
        Fragment fragment = null;
        try {
            if (!TextUtils.isEmpty(className)) {
                // newInstance() needs an accessible no-arg constructor. A class that is not a
                // Fragment throws ClassCastException here, which the final catch handles, leaving
                // the result null.
                fragment = (Fragment) Class.forName(className).newInstance();
            }
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }


    //构建fragment
    private void buildFragment() {
        myFragment = buildMyFragment();
        // The order must match the title array, and index 0 must stay a MarketOptionalFragment
        // because onPageSelected() casts it.
        mFragments = new Fragment[]{
                new MarketOptionalFragment(),
                new MarketHSFragment(),
                headLineFragment,
                liveFragment,
                myFragment,
        };
    }


    private UpWebViewFragment buildMyFragment() {
        UpWebViewFragment webViewFragment = new UpWebViewFragment();
        UPInvestmentAdviserManager.buildPersonalArgs(webViewFragment);
        return webViewFragment;
    }

    private void initView() {
        String title = mCxt.getResources().getString(R.string.third_title);
        mHandler = new Handler();
        mTitleTV = (TextView) rootView.findViewById(R.id.tv_title);
        mTitleTV.setText(title);
        mTitleTV.setOnClickListener(this);

        mEditView = (TextView)rootView.findViewById(R.id.tv_edit);
        mEditView.setOnClickListener(this);

        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.iv_search).setOnClickListener(this);

        // The length of this array sets how many placeholder pages addDefault() creates.
        mTitleArray = mCxt.getResources().getStringArray(R.array.third_tab_titles);
        mViewPager = (ThirdStateViewPager) rootView.findViewById(R.id.vp);
        mTabLayout = (ThirdTabLayout) rootView.findViewById(R.id.tl_tab);

        mLoadingView = rootView.findViewById(R.id.loading_view);
        // The placeholders go in before autoLogin() so that the tab titles show while login is in
        // progress.
        addDefault();
        autoLogin();
    }

    private void addDefault() {
        // getChildFragmentManager() requires the fragment to be attached, so an unattached
        // fragment skips setup and only logs.
        if (!isAdded()) {
            Log.e(UPStockFragment.class.getSimpleName(), "UPStockFragment is not added.");
            return;
        }
        UPStockFragmentPagerAdapter adapter = new UPStockFragmentPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < mTitleArray.length; i++) {
            // Blank fragments let the tab strip show every title before the real pages exist.
            Fragment f = new Fragment();
            adapter.addFragment(mTitleArray[i], f);
        }

        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager);
    }

    final void initTabAndViewPager() {
        if (!isAdded()) {
            Log.e(UPStockFragment.class.getSimpleName(), "UPStockFragment is not added.");
            return;
        }
        buildFragment();
        // A new adapter replaces the placeholder adapter from addDefault().
        UPStockFragmentPagerAdapter adapter = new UPStockFragmentPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < mFragments.length; i++) {
            Fragment fr = mFragments[i];
            adapter.addFragment(mTitleArray[i], fr);
        }

        mViewPager.setAdapter(adapter);
        // With five pages, a limit of 4 keeps every page loaded. For example, from page 0, pages 1
        // to 4 are all within four positions of it.
        mViewPager.setOffscreenPageLimit(4); // 设置缓存的页面数量
        mViewPager.addOnPageChangeListener(this);
        if (getActivity() != null) {
            UPStockMainActivity activity = (UPStockMainActivity) getActivity();
            // The cast assumes the host is UPStockMainActivity. Only a positive default index is
            // applied, because page 0 is already selected.
            if (activity.getDefaultItem() > 0) {
                mViewPager.setCurrentItem(activity.getDefaultItem());
            }
        }
        mTabLayout.setViewPager(mViewPager);
    }

    private void autoLogin() {
        /**已登录股市账号但当前不是第三方账号登录时，本地清除股市账号；未登录时，用第三方账号自动登录**/
        if (getActivity() != null) {
            StockManager stockManager = StockManager.getInstance(getActivity());
            AccountInfo2 info = stockManager.getUserInfo();
            // Counts as logged in only when there is an account whose userId is non-empty.
            boolean isLogin = !(info == null || TextUtils.isEmpty(info.userId));
            if (isLogin) { // 判断是否登录账号了
                if (!stockManager.isThirdAccountLogin()) { //如果当前不是第三方账号登录
                    stockManager.logout();  // 退出之前登录的账号
                }
            } else {
                boolean mAccountLogin = stockManager.isThirdAccountLogin();
                if (mAccountLogin) {
                    callback = new LoginCallback(this);
                    mLoadingView.setVisibility(View.VISIBLE);
                    // The early return leaves initRunnable to LoginCallback, and the loading view
                    // stays visible until the response arrives. Every other path falls through to
                    // the post below.
                    stockManager.login(getActivity(), 9000, "", false, callback);
                    return;
                }
            }
        }
        mHandler.postDelayed(initRunnable, 100);
    }

    public void setCurrentTab(int i) {
        // Before the view exists, the request is ignored.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(i);
        }
    }

    public void toPersonalLogin() {
        // myFragment is null until initTabAndViewPager() has run, so earlier calls do nothing. The
        // same applies to startWebFunc().
        if (myFragment != null) {
            myFragment.toLogin();
        }
    }

    public void startWebFunc(Context context, String action, boolean isStartLogin, Object... params) {
        if (myFragment != null) {
            myFragment.startWebFunc(context, action, isStartLogin, params);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }else if(v.getId() == R.id.iv_search){
            MarketNavigator.openSearch(getContext());
        }else if (v.getId() == R.id.tv_title) {
            showSecretDialog();
        } else if (v.getId() == R.id.tv_edit) {
            // In state 2, a click resets the label and broadcasts the cancel action, but
            // mOptionalStatus stays 2 until a new status broadcast arrives. In state 0 a click
            // does nothing.
            if (mOptionalStatus == 2) { //排序
                mOptionalStatus = 2;
                mEditView.setText(R.string.market_optional_edit); // 完成     改成编辑
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("ACTION_OPTION_CANCEL_SORTED"));
            } else if(mOptionalStatus == 1){
                startActivity(new Intent(getContext(), MarketOptionalEditActivity.class));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mTabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // The edit button shows only on page 0 with a nonzero status, which is the same rule
        // onLocalReceive() applies.
        if (position == 0 && mOptionalStatus!=0) {
            mEditView.setVisibility(View.VISIBLE);
            ((MarketOptionalFragment)mFragments[0]).checkOptionalMarge();
        }else{
            mEditView.setVisibility(View.GONE);
        }
        mTabLayout.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mTabLayout.onPageScrollStateChanged(state);
    }

    // 500ms内连续点击标题8次打开隐藏页面
    private void showSecretDialog() {
        // A gap of 500 ms or more resets the count before this click is counted. For example,
        // clicks at 0, 300, 600 … 2100 ms reach 8 and open the activity. A pause from 900 to 1400
        // ms drops the count back to 1.
        long now = System.currentTimeMillis();
        if ((now - mLastClickTime) >= 500) {
            mClickCount = 0;
        }
        mLastClickTime = now;
        mClickCount++;
        if (mClickCount >= 8) {
            mClickCount = 0;
            startActivity(new Intent(mCxt, UPStockSecretActivity.class));
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the login callback together with the view, since LoginCallback touches
        // mLoadingView.
        UPStockManager.clearCallback(getContext());
        callback = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Any exception from this cleanup is swallowed, so super.onDestroy() is still reached.
        try {
            if (mHandler != null) {
                mHandler.removeCallbacks(initRunnable);
            }
            unregisterLocalReceiver(getContext());
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    public void registerLocalReceiver(Context context, String... actions) {
        // Only the first call registers a receiver. Later calls while one exists, and calls with
        // no actions, do nothing.
        if (actions != null && actions.length != 0 && mReceiver == null) {
            mReceiver = new LocalReceiver(UPStockFragment.this);
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, filter);
        }
    }

    public void unregisterLocalReceiver(Context context) {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
            // Resetting to null lets a later registerLocalReceiver() call register again.
            mReceiver = null;
        }
    }

    private BroadcastReceiver mReceiver;

    public void onLocalReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_OPTION_IS_SORTED".equals(action)) {
            // A broadcast without the extra gives 0, which hides the edit button.
            mOptionalStatus = intent.getIntExtra("status_key",0);
            if (mEditView != null) {
                mEditView.setVisibility(mViewPager.getCurrentItem() == 0 && mOptionalStatus!=0?View.VISIBLE:View.GONE);// 显示完成
                if(mOptionalStatus == 2){
                    mEditView.setText(R.string.market_optional_cancel_order);
                }else if(mOptionalStatus == 1){
                    mEditView.setText(R.string.market_optional_edit);
                }
            }
        }
    }
}
