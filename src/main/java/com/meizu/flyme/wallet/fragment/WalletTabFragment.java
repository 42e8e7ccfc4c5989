/*
 * Shows a bottom tab bar whose tabs come from a JSON page list (the cached copy, or the bundled
 * default_tabs.json asset) and swaps a child fragment into tab_fragment_container for the selected
 * tab. onCreate parses the list and picks the first tab whose tag matches the business argument,
 * initView builds the bar, and onActivityCreated shows that page and then starts either a token
 * request or a tokenless server load. Account callbacks drive loadServerInfo, whose response
 * rewrites the cache and rebuilds the tabs only when the value changed, then checkBusiness reports
 * a requested tag that has no tab. Child fragments are kept per tag in mFragments, which
 * updatePage and the history overrides share.
 */
package com.meizu.flyme.wallet.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.SharedPreferencesCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.assist.WalletCacheHelper;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.model.PageInfo;
import com.meizu.flyme.wallet.model.PageModel;
import com.meizu.flyme.wallet.model.ResultModel;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.network.RequestManager;
import com.meizu.flyme.wallet.network.VolleyManager;
import com.meizu.flyme.wallet.plugin.WalletPluginTaskExecutor;
import com.meizu.flyme.wallet.plugin.fragment.WalletPluginInitHelperFragment;
import com.meizu.flyme.wallet.utils.FastJsonUtils;
import com.meizu.flyme.wallet.utils.FileUtils;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.NetUtils;
import com.meizu.flyme.wallet.utils.SharedPrefer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页
 */

public class WalletTabFragment extends WalletPluginInitHelperFragment implements BottomNavigationBar.OnTabSelectedListener {

    public static final String TAG = "WalletTabFragment";

    /**
     * Argument key for the tag of the tab that should be opened first.
     */
    private static final String EXTRA_BUSINESS = "extra_business";

    /**
     * onActivityResult forwards only this request code to AccountAssist.
     */
    private static final int REQUEST_CODE_LOGIN = 123;

    /**
     * Index into mPageInfos selected when the bar is first built; onActivityCreated resets it to 0
     * when ListUtils.isSafety rejects it.
     */
    private int mInitPosition = 0;
    /**
     * Stays true until the first onResume, so onLoginRequst may start a login before the fragment
     * has ever resumed.
     */
    private boolean mFirstStart = true;

    private AccountAssist mAccountAssist;

    private BottomNavigationBar mNavigationBar;
    /**
     * Tabs in bar order; parsing drops null and unnamed entries, and initTabs adds one item per
     * remaining entry, so a bar position is also an index here.
     */
    private List<PageInfo> mPageInfos = new ArrayList<>();
    /**
     * Cache of child fragments by tag, so returning to a tab reuses its fragment instead of
     * creating a new one.
     */
    private Map<String, Fragment> mFragments = new HashMap<>();

    /**
     * Requested business tag; set from the arguments, replaced by selectPage, and checked by
     * checkBusiness after each server response.
     */
    private String mPageTag;
    private OnUnknownBusinessListener mUnknownBusinessListener;

    public static WalletTabFragment newInstance(String business){
        WalletTabFragment tabFragment = new WalletTabFragment();
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_BUSINESS, business);
        tabFragment.setArguments(arguments);
        return tabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null){
            // A missing key gives "", which skips the initial-tab search below.
            mPageTag = arguments.getString(EXTRA_BUSINESS, "");
        }

        //获取本地缓存的或default的主页信息
        String cachedInfo = WalletCacheHelper.getMainTabInfo();
        if (TextUtils.isEmpty(cachedInfo)) {
            cachedInfo = FileUtils.getAssetsString(getContext(), "default_tabs.json");
            Log.d(TAG, "Can not get cache tab info, get default :" + cachedInfo);
        }
        // Example: with tabs home, finance, mine and business "finance", the loop sets
        // mInitPosition to 1; a tag with no match leaves it at 0.
        mPageInfos = parsePageInfoResponse(cachedInfo);
        if (mPageInfos != null && !TextUtils.isEmpty(mPageTag)) {
            int pos = 0;
            for (PageInfo info : mPageInfos) {
                if (info != null && mPageTag.equals(info.getTag())) {
                    mInitPosition = pos;
                    break;
                }
                pos ++;
            }
        }
        mAccountAssist = new AccountAssist(getActivity(), mAccountListener);

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tab, container, false);
    }

    @Override
    protected void initView(View contentView) {
        mNavigationBar = (BottomNavigationBar) contentView.findViewById(R.id.navigation_bar);
        mNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
                .setMode(BottomNavigationBar.MODE_FIXED);
        mNavigationBar.setTabSelectedListener(this);
        // Builds the bar from the list and the start index that onCreate prepared.
        initTabs(mPageInfos, mInitPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mPageInfos != null && mPageInfos.size() > 0){
            if (!ListUtils.isSafety(mPageInfos, mInitPosition)){
                mInitPosition = 0;
            }
            updatePage(mPageInfos.get(mInitPosition));
        }

        // With a logged-in account the tab list is loaded from onGetTokenSuccess or
        // onGetTokenError; without one it is requested at once with no token.
        if (AccountAssist.getMzAccount(getContext()) != null) {
            mAccountAssist.getTokenAsync(false);
        }else {
            loadServerInfo(null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity may implement the listener; when it does not, unsupported tags are
        // simply not reported.
        if (context instanceof OnUnknownBusinessListener){
            mUnknownBusinessListener= (OnUnknownBusinessListener) context;
        }
    }

    /**
     * Rebuilds the bar from scratch: clears its items, adds one per named entry with an icon
     * chosen by tag, hides the bar for a single page, and selects init, where a negative init
     * falls back to the first tab.
     */
    private void initTabs(List<PageInfo> pageInfos, int init){
        if (pageInfos == null || mNavigationBar == null)
            return;
        if (init < 0 || init > pageInfos.size()) init = 0;
        mNavigationBar.clearAll();
        for (PageInfo pageInfo : pageInfos){
            if(pageInfo != null && !TextUtils.isEmpty(pageInfo.getName())){
                mNavigationBar.addItem(generateNavigationItem(getTabIcon(pageInfo.getTag()), pageInfo.getName()));
            }
        }

        // With only one page there is nothing to switch between, so the bar is hidden.
        if (pageInfos != null && pageInfos.size() == 1) {
            mNavigationBar.setVisibility(View.GONE);
        } else {
            mNavigationBar.setVisibility(View.VISIBLE);
        }

        mNavigationBar.setFirstSelectedPosition(init)
                .initialise();
    }

    /**
     * Empty or unrecognised tags get the home icon, which res already holds before the switch.
     */
    private int getTabIcon(String tag) {
        int res = R.drawable.ic_tab_home;
        if (TextUtils.isEmpty(tag)) {
            return res;
        }

        switch (tag) {
            case "home":
                res = R.drawable.ic_tab_home;
                break;
            case "finance":
                res = R.drawable.ic_tab_finance;
                break;
            case "insurance":
                res = R.drawable.ic_tab_insurance;
                break;
            case "loan":
                res = R.drawable.ic_tab_loan;
                break;
            case "mine":
                res = R.drawable.ic_tab_mine;
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Shows the page for a tag, reusing the cached fragment when there is one. Tags finance,
     * insurance and loan go to replacePluginFragment and return early; home and mine are created
     * and cached here; any other tag is logged and leaves the container as it was.
     */
    private void updatePage(PageInfo pageInfo){
        String tag = pageInfo == null ? "" : pageInfo.getTag();
        if (TextUtils.isEmpty(tag))
            return;
        // 加载缓存中的Fragment
        Fragment fragment = mFragments.get(tag);
        if (fragment == null) {
            switch (tag) {
                case "home":
                    WalletHomeFragment homeFragment = WalletHomeFragment.newInstance();
                    fragment = homeFragment;
                    // The hosting activity must implement HomeDataLoadedObserver, or this cast
                    // throws ClassCastException.
                    homeFragment.registerHomeDataLoadedObserver((WalletHomeFragment.HomeDataLoadedObserver) getActivity());
                    break;
                case "finance":
                case "insurance":
                case "loan":
                    replacePluginFragment(tag);
                    return;
                case "mine":
                    String extra = "";
                    if (!ListUtils.isEmpty(mPageInfos)) {
                        List<String> list = new ArrayList<>(mPageInfos.size());
                        // Collects the tags of every tab except the first and last. Example: home,
                        // finance, loan, mine gives "finance,loan"; with two tabs the loop never
                        // runs and extra is "".
                        for (int i = 1; i < mPageInfos.size() - 1; i++) {
                            list.add(mPageInfos.get(i).getTag());
                        }
                        extra = TextUtils.join(",", list);
                    }
                    fragment = WalletMineFragment.newInstance(extra);
                    break;
                default:
                    break;
            }

            if (fragment != null) {
                // 缓存Fragment
                mFragments.put(tag, fragment);
            }
        }
        if (fragment != null) {
            // commitAllowingStateLoss lets the swap run after the host has saved its state, where
            // commit would throw IllegalStateException, for example when a network response
            // arrives late.
            getChildFragmentManager().beginTransaction().replace(R.id.tab_fragment_container, fragment).commitAllowingStateLoss();
        } else {
            Log.w(TAG, "Con not handle with tag:" + tag);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mFirstStart = false;
        // Set by onAccountLogin; on returning to the foreground the token is requested again,
        // unless onGetTokenSuccess has already cleared the flag.
        if (mNeedReloadToken){
            mAccountAssist.getTokenAsync(true);
            mNeedReloadToken = false;
        }
    }

    @Override
    public void onTabSelected(int position) {
        Log.d(TAG, "on tab selected:" + position);
        // The position comes from the bar and maps straight onto mPageInfos, because both are
        // built from the same filtered list.
        if (mPageInfos != null && mPageInfos.size() > 0 && ListUtils.isSafety(mPageInfos, position)){
            updatePage(mPageInfos.get(position));
        }
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
    }

    /**
     * 解析获取的tab信息
     * @param response response string
     * @return results
     */
    private List<PageInfo> parsePageInfoResponse(String response) {
        PageModel model = FastJsonUtils.parseJsonObject(response,
                new TypeReference<PageModel>() {
                });
        List<PageInfo> infoList = new ArrayList<>();
        if (model != null) {
            List<PageInfo> pageInfoList = model.getItemVoList();
            if (!ListUtils.isEmpty(pageInfoList)) {
                for (PageInfo pageInfo : pageInfoList) {
                    if (pageInfo != null && !TextUtils.isEmpty(pageInfo.getName())) {
                        infoList.add(pageInfo);
                    }
                }
            }
        }
        return infoList;
    }

    /**
     * Remembers the tag and selects the first tab carrying it, letting the bar notify its listener
     * so onTabSelected loads the page. An unknown tag changes no tab, but it stays in mPageTag for
     * checkBusiness to report.
     */
    public void selectPage(String tag){
        if (TextUtils.isEmpty(tag))
            return;
        mPageTag = tag;
        if(mPageInfos != null && mPageInfos.size() > 0){
            int index = -1, id = 0;
            for(PageInfo info : mPageInfos){
                if (info != null && mPageTag.equals(info.getTag())) {
                    index = id;
                    break;
                }
                id++;
            }
            if (index >= 0){
                mNavigationBar.selectTab(index, true);
            }
        }
    }

    /**
     * Tells the host listener when a requested tag matches no tab; with no requested tag or no
     * listener nothing happens.
     */
    private void checkBusiness() {
        if (TextUtils.isEmpty(mPageTag)){
            return;
        }

        if (mPageInfos == null){
            return;
        }

        boolean support= false;
        for (PageInfo info : mPageInfos) {
            if (info != null && mPageTag.equals(info.getTag())) {
                support = true;
                break;
            }
        }
        if (!support && mUnknownBusinessListener != null){
            mUnknownBusinessListener.onBusinessNotSupported(mPageTag);
        }
    }

    /**
     * Implemented by the host activity to learn of a requested business tag that the current tab
     * list cannot show.
     */
    public interface OnUnknownBusinessListener {
        void onBusinessNotSupported(String tag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN){
            mAccountAssist.handleActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Set on login, cleared when a token arrives or when onResume requests the token again.
     */
    private boolean mNeedReloadToken = false;
    private AccountAssist.IAccountListener mAccountListener = new AccountAssist.IAccountListener() {
        @Override
        public void onAccountLogin() {
            mNeedReloadToken = true;
            mAccountAssist.getTokenAsync(true);
        }

        @Override
        public void onAccountLogout() {
            // Logout sets allowed_show_welcome back to true in system_preference, then reloads the
            // tabs without a token.
            SharedPreferencesCompat.EditorCompat.getInstance().apply(
                    SharedPrefer.from(getActivity())
                            .open("system_preference")
                            .edit().putBoolean("allowed_show_welcome", true));
            loadServerInfo(null);
        }

        @Override
        public void onAccountUpdate(AccountEntry accountEntry) {

        }

        @Override
        public void onGetTokenSuccess(String token) {
            mNeedReloadToken = false;
            loadServerInfo(token);
        }

        @Override
        public void onGetTokenError(int errcode) {
            Log.e(TAG, "onGetTokenError, error code is: " + errcode);
            loadServerInfo(null);
        }

        @Override
        public boolean onLoginRequst(Intent intent) {
            // After the first start, a login screen is opened only while the fragment is resumed;
            // returning false tells AccountAssist that no login was started.
            if (!mFirstStart && !isResumed()){
                return false;
            }

            if (intent != null) {
                startActivityForResult(intent, REQUEST_CODE_LOGIN);
                return true;
            }
            return false;
        }
    };

    /**
     * Does nothing while offline. Otherwise it requests the tab configuration, with a token or
     * null for an anonymous request, tagged "request_tab" so onDestroy can cancel it.
     */
    private void loadServerInfo(String token){
        if (!NetUtils.checkNetConnected(getActivity()))
            return;
        StringRequest stringRequest = RequestManager.getInstance(getActivity())
                .getMainTabRequest(token, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ResultModel<String> resultModel = FastJsonUtils.parseJsonObject(response,
                                new TypeReference<ResultModel<String>>() {
                                });
                        String newInfo = null;
                        if (resultModel != null && resultModel.isStatusOK()){
                            newInfo = resultModel.getValue();
                        }
                        // Tabs are rebuilt only when an OK server value differs from the cached one;
                        // a failed or identical response leaves the bar and the shown page untouched.
                        boolean valueChanged = newInfo != null
                                && !TextUtils.equals(WalletCacheHelper.getMainTabInfo(), newInfo);
                        if (valueChanged) {
                            WalletCacheHelper.saveMainTabInfo(newInfo);
                            // The tag at the current selection is saved so the user stays on the
                            // same tab after the rebuild.
                            int selectedPos = mNavigationBar.getCurrentSelectedPosition();
                            String oldTag = "";
                            if (ListUtils.isSafety(mPageInfos, selectedPos)){
                                oldTag = mPageInfos.get(selectedPos).getTag();
                            }
                            mPageInfos = parsePageInfoResponse(newInfo);
                            // Example: old tabs home, finance, mine with finance at 1; new tabs
                            // home, loan, finance, mine give newPos 2, and since the index moved,
                            // updatePage loads finance. If the old tag is gone, newPos stays 0.
                            int pos = 0, newPos = 0;
                            if (!TextUtils.isEmpty(oldTag)){
                                for (PageInfo info : mPageInfos) {
                                    if (info != null && oldTag.equals(info.getTag())) {
                                        newPos = pos;
                                        break;
                                    }
                                    pos ++;
                                }
                            }
                            initTabs(mPageInfos, newPos);
                            // When the same tag stays at the same index, the page already in the
                            // container is kept; otherwise the page for the new position is loaded explicitly.
                            if (ListUtils.isSafety(mPageInfos, newPos) && (newPos != selectedPos
                                    || !TextUtils.equals(oldTag, mPageInfos.get(newPos).getTag()))){
                                updatePage(mPageInfos.get(newPos));
                            }
                        }
                        // Runs for every successful response, changed or not, so a requested
                        // business tag is checked against the latest list.
                        checkBusiness();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only printed; the cached tabs stay on screen.
                        if (error != null)
                            error.printStackTrace();
                    }
                });
        VolleyManager.getInstance().addToRequestQueue(stringRequest, "request_tab");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so a detached fragment no longer calls into the activity.
        if (mUnknownBusinessListener != null){
            mUnknownBusinessListener = null;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending account work and any queued tab request before the fragment is
        // destroyed, then releases the shared plugin task executor.
        if (mAccountAssist != null)
            mAccountAssist.cancel();
        VolleyManager.getInstance().removeRequestByTag("request_tab");
        super.onDestroy();
        WalletPluginTaskExecutor.releaseInstance();
    }

    /**
     * The same icon serves both states; only the active and inactive colours differ.
     */
    private BottomNavigationItem generateNavigationItem(int resId, String title){
        return new BottomNavigationItem(resId, title)
                .setInactiveIconResource(resId)
                .setInActiveColorResource(R.color.bottom_bar_inactive_color)
                .setActiveColorResource(R.color.bottom_bar_active_color);
    }

    /**
     * These hooks store into and read from mFragments, so fragments kept through them share the
     * tag cache that updatePage uses.
     */
    @Override
    protected void setFragmentHistory(String tag, Fragment inuseFragment) {
        mFragments.put(tag, inuseFragment);
    }

    @Override
    protected Fragment getFragmentHistory(String tag) {
        return mFragments.get(tag);
    }

    /**
     * Uses the same container and commit mode as updatePage, so fragments swapped through this
     * hook and by updatePage replace each other in place.
     */
    @Override
    protected void replaceFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.tab_fragment_container, fragment).commitAllowingStateLoss();
    }
}
