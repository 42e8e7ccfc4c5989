/*
 * Builds the wallet's "mine" page: a toolbar avatar, business cards for insurance, loan, bank
 * card, identity verification and settings, an e-cash panel and an optional notice banner. Account
 * callbacks feed refreshAccountCache, which calls refreshAccountInfo; that toggles the logged-in
 * layout and calls loadServerData. loadServerData cancels every request under REQUEST_TAG and
 * queues new ones, whose listeners write counts into the cards and end the pull-to-refresh.
 * mAccountInfoCache and mBusinessList decide whether anything loads and which requests go out.
 * onCreate must create mAccountAssist before onFragmentUserVisible asks it for a token.
 */
package com.meizu.flyme.wallet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meizu.flyme.wallet.activity.SettingMoreActivity;
import com.meizu.flyme.wallet.activity.WalletVerifiedActivity;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.assist.TokenCacheHelper;
import com.meizu.flyme.wallet.base.fragment.AbsBaseLoadingFragment;
import com.meizu.flyme.wallet.block.BlockCacheHelper;
import com.meizu.flyme.wallet.compat.CompatUtils;
import com.meizu.flyme.wallet.dialog.DialogUtils;
import com.meizu.flyme.wallet.ecash.EcashInfoManager;
import com.meizu.flyme.wallet.ecash.view.EcashInfoView;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.hybrid.WalletHybridHelper;
import com.meizu.flyme.wallet.model.block.NoticeInfo;
import com.meizu.flyme.wallet.model.mine.MineBusinessCountInfo;
import com.meizu.flyme.wallet.model.mine.MineLoanCountInfo;
import com.meizu.flyme.wallet.model.mine.MineVerifiedInfo;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.network.FastJsonRequest;
import com.meizu.flyme.wallet.network.RequestManager;
import com.meizu.flyme.wallet.network.VolleyManager;
import com.meizu.flyme.wallet.network.auth.EncryptJsonAuthRequest;
import com.meizu.flyme.wallet.network.auth.JsonAuthRequest;
import com.meizu.flyme.wallet.plugin.WalletPluginHelper;
import com.meizu.flyme.wallet.pwd.soter.MzSoterPrefData;
import com.meizu.flyme.wallet.up.UpSdkManager;
import com.meizu.flyme.wallet.utils.BackgroundHandler;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.NetUtils;
import com.meizu.flyme.wallet.widget.CircleImageViewMz;
import com.meizu.flyme.wallet.widget.MineBusinessCardView;
import com.meizu.ptrpullrefreshlayout.Listener.OnPullRefreshListener;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.widget.Toolbar;

import java.util.Arrays;
import java.util.List;

public class WalletMineFragment extends AbsBaseLoadingFragment implements OnPullRefreshListener, View.OnClickListener {

    /**
     * Argument key for the comma-separated business list that newInstance stores and onCreate
     * reads.
     */
    private static final String ARG_BUSINESS = "business";
    /**
     * Every request queued here uses this one tag, so cancelAllRequest can drop them all in a
     * single call.
     */
    private static final String REQUEST_TAG = "req_from_wallet_mine_fragment";
    private PtrPullRefreshLayout mPullLayout;
    /**
     * Last accepted account; null means no usable account, and loadServerData then stops before
     * sending any request.
     */
    private AccountEntry mAccountInfoCache;
    /**
     * Banner view inflated lazily from mNoticeViewStub on the first notice and reused after that.
     */
    private View mNoticeView;
    private ViewStub mNoticeViewStub;
    /**
     * Comes from the toolbar menu's action view and stays null if that item is missing, so every
     * use is null-checked.
     */
    private CircleImageViewMz mImgUserAvatar;

    private LinearLayout mToolBarContainer;
    private Toolbar mToolBar;

    private List<String> mBusinessList;

    private AccountAssist.IAccountListener mAccountListener;

    private AccountAssist mAccountAssist;

    /**
     * Created with the fragment; initView binds it to its views and onDestroy releases it.
     */
    private EcashInfoManager mEcashInfoManager = new EcashInfoManager();

    /**
     * Request codes that tell which hybrid page returned in onActivityResult; they differ from
     * 123, which the login flow uses.
     */
    private static final int REQUEST_CODE_FOR_INSURANCE = 512;
    private static final int REQUEST_CODE_FOR_LOAN = 768;
    private static final int REQUEST_CODE_FOR_BANKCARD = 1024;
    private static final int REQUEST_CODE_FOR_ECASH = 1280;

    /**
     * Relative paths that are appended to the domain_jr string resource to form the full page URL.
     */
    private static final String URL_BANK_CARD = "html/mine/card_list.html";
    private static final String URL_MINE_LOAN = "html/mine/#/";
    private static final String URL_MINE_INSURANCE = "html/mine/policy.html";

    /**
     * Page names passed with hybrid pages and to StatsAssist for page tracking.
     */
    private static final String PAGE_NAME_BANK_CARD = "page_my_bankcard";
    private static final String PAGE_NAME_LOAN = "page_my_loan";
    private static final String PAGE_NAME_MINE = "page_mine";
    private static final String PAGE_NAME_MINE_INSURANCE = "page_my_policy";

    {
        mAccountListener = new AccountAssist.IAccountListener() {
            @Override
            public void onAccountLogin() {
                LogUtils.e("OnAccountLogin");
                // On login, reads the account again and pushes it through refreshAccountCache,
                // which redraws the page and reloads the data.
                AccountEntry accountEntry = AccountAssist.getFlymeAccountInfo();
                refreshAccountCache(accountEntry);
                TokenCacheHelper.resetTokenCacheState();
            }

            @Override
            public void onAccountLogout() {
                LogUtils.e("onAccountLogout");
                // Logout switches off the fingerprint-pay preference and checks the UP SDK logout
                // status before the cache is cleared.
                MzSoterPrefData.setFpPayOpen(false);
                UpSdkManager.checkLogoutStatus();
                refreshAccountCache(null);
                TokenCacheHelper.resetTokenCacheState();
            }

            @Override
            public void onGetTokenSuccess(String token) {
                // The progress shown in onViewCreated is hidden on token success and on token
                // error alike.
                hideProgress(true);
                LogUtils.e("onGetTokenSuccess");
                Log.e("mz-wallet", "token received");
                // Account info is read on the background handler. The fragment is checked again
                // before posting back to the UI thread, because it may have detached in the
                // meantime.
                BackgroundHandler.getInstance().post(new Runnable() {
                    public void run() {
                        final AccountEntry entry = AccountAssist.getFlymeAccountInfo();
                        if (!isAttached() || getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                refreshAccountCache(entry);
                            }
                        });
                    }
                });
            }

            @Override
            public void onGetTokenError(int code) {
                hideProgress(true);
                LogUtils.e("onGetTokenError");
                // A token error counts as logged out, so the cache is cleared and the page shows
                // its logout state.
                refreshAccountCache(null);
            }

            @Override
            public void onAccountUpdate(AccountEntry account) {

            }

            @Override
            public boolean onLoginRequst(Intent intent) {
                if (intent != null) {
                    // Starts the login activity with request code 123; onActivityResult passes
                    // that code straight back to mAccountAssist.
                    startActivityForResult(intent, 123);
                    return true;
                }
                return false;
            }
        };
    }

    public static WalletMineFragment newInstance(String business) {
        WalletMineFragment fragment = new WalletMineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BUSINESS, business);
        fragment.setArguments(args);
        return fragment;
    }

    public WalletMineFragment() {
        // Required empty public constructor
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mz_fragment_mine, container, false);
    }

    @Override
    public void onFragmentUserVisible() {
        super.onFragmentUserVisible();
        // With an account, a token is fetched and the listener hides progress when the token
        // arrives. Without one, no callback will come, so progress is hidden here.
        if (mAccountAssist != null && AccountAssist.getMzAccount(getContext()) != null) {
            mAccountAssist.getTokenAsync(false);
        } else {
            hideProgress(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            final String business = getArguments().getString(ARG_BUSINESS);
            if (!TextUtils.isEmpty(business)) {
                // Any non-empty value fills this list, e.g. "insurance,loan" gives
                // ["insurance", "loan"] and "loan" gives ["loan"]. An empty value leaves
                // the list null, and loadServerData then stops before sending any business
                // request.
                mBusinessList = Arrays.asList(business.split(","));
            }
        }
        // Shares mAccountListener, so results from this AccountAssist come back through the
        // callbacks above.
        mAccountAssist = new AccountAssist(getActivity(), mAccountListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showProgress();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mPullLayout = (PtrPullRefreshLayout) view.findViewById(R.id.ptrl);
        mPullLayout.setOnPullRefreshListener(this);
        mNoticeViewStub = (ViewStub) view.findViewById(R.id.mine_notice_viewstub);

        view.findViewById(R.id.mine_card_insurance).setOnClickListener(this);
        view.findViewById(R.id.mine_card_loan).setOnClickListener(this);
        view.findViewById(R.id.mine_card_bank_card).setOnClickListener(this);
        view.findViewById(R.id.mine_card_verification).setOnClickListener(this);
        view.findViewById(R.id.mine_card_more).setOnClickListener(this);

        view.findViewById(R.id.mine_login_entrance_1).setOnClickListener(this);
        view.findViewById(R.id.mine_login_entrance_2).setOnClickListener(this);
        view.findViewById(R.id.mine_login_entrance_3).setOnClickListener(this);

        mToolBarContainer = (LinearLayout) view.findViewById(R.id.toolbar_container);
        mToolBar = (Toolbar) view.findViewById(R.id.toolbar);
        initToolBar();

        // Pages opened from the e-cash panel go through startPageForResult with
        // REQUEST_CODE_FOR_ECASH, so returning from them refreshes the e-cash data.
        mEcashInfoManager.bind(this, (EcashInfoView) view.findViewById(R.id.mine_info_login),
                view.findViewById(R.id.view_middle_divider), mToolBarContainer,
                new EcashInfoManager.IPageStartListener() {
                    @Override
                    public void startPage(String url, String mask, String pageName) {
                        startPageForResult(url, "", mask, pageName, REQUEST_CODE_FOR_ECASH);
                    }
                });


        // The first layout only checks whether an account exists: it neither requests a token nor
        // opens user info.
        switchLoginStatus(view, hasFlymeAccount(false, false));
    }

    /**
     * Shows either the logged-in or the logged-out layout. When logged out, it hides the
     * verification card and clears the three count descriptions so no stale numbers remain. The
     * verification card is shown again only by executeVerificationReq's response. A null view
     * still updates the avatar.
     */
    private void switchLoginStatus(View view, boolean isLogin) {
        if (view != null) {
            if (mEcashInfoManager != null) {
                mEcashInfoManager.setEcashViewVisible(isLogin);
            }

            view.findViewById(R.id.mine_info_logout).setVisibility(isLogin ? View.GONE : View.VISIBLE);

            if (!isLogin) {
                view.findViewById(R.id.mine_card_verification).setVisibility(View.GONE);
                ((MineBusinessCardView) view.findViewById(R.id.mine_card_insurance)).setDescription("");
                ((MineBusinessCardView) view.findViewById(R.id.mine_card_loan)).setDescription("");
                ((MineBusinessCardView) view.findViewById(R.id.mine_card_bank_card)).setDescription("");
            }
        }

        if (mImgUserAvatar != null) {
            mImgUserAvatar.setVisibility(isLogin ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Always applies the white title-bar colour; it runs from initToolBar and again on every
     * account refresh.
     */
    private void changeToolBarBg() {
        {
            mToolBarContainer.setBackgroundResource(R.color.mz_titlebar_background_white);
            mToolBarContainer.postInvalidate();
        }

    }

    /**
     * The menu is inflated before the avatar lookup, since the avatar lives in the action view of
     * action_user_avatar. If the menu or item is absent, mImgUserAvatar stays null.
     */
    private void initToolBar() {
        changeToolBarBg();
        mToolBar.setTitle(R.string.home_title_my);
        mToolBar.inflateMenu(R.menu.menu_mine);

        Menu menu = mToolBar.getMenu();
        if (menu == null) return;

        MenuItem item = menu.findItem(R.id.action_user_avatar);
        View view = item == null ? null : item.getActionView();
        if (view != null) {
            mImgUserAvatar = (CircleImageViewMz) view.findViewById(R.id.img_user_avatar);
            if (mImgUserAvatar != null) {
                mImgUserAvatar.setOnClickListener(this);
            }
        }
    }

    @Override
    public void startGetData() {
        loadServerData();
    }

    /**
     * Returns whether a Flyme account exists and can do one side task. With an account and
     * needShowUserInfo set, it opens the user-info screen. Without an account and with
     * needRequestToken set, it asks for a token, which can lead to onLoginRequst starting login.
     * For example, an avatar click passes (true, true), and startPageForResult passes (true,
     * false).
     */
    private boolean hasFlymeAccount(boolean needRequestToken, boolean needShowUserInfo) {
        boolean hasAccount;
        if ((hasAccount = AccountAssist.hasFlymeAccount(getContext()))) {
            if (needShowUserInfo) {
                CompatUtils.startUserInfoActivity(getContext(), "WalletMineFragment");
            }
        } else if (needRequestToken) {
            // Guards the case where this runs before onCreate has built the assist.
            if (mAccountAssist == null) {
                mAccountAssist = new AccountAssist(getActivity(), mAccountListener);
            }
            mAccountAssist.getTokenAsync(false);
        }

        return hasAccount;
    }

    @Override
    public void onClick(View v) {
        // The three login entrances and the avatar take one path: open user info if logged in,
        // otherwise start token or login.
        switch (v.getId()) {
            case R.id.mine_login_entrance_1:
            case R.id.mine_login_entrance_2:
            case R.id.mine_login_entrance_3:
            case R.id.img_user_avatar:
                hasFlymeAccount(true, true);
                break;

            case R.id.mine_card_more:
                startActivity(new Intent(getContext(), SettingMoreActivity.class));
                break;

            case R.id.mine_card_insurance:
                startPageForResult(getString(R.string.domain_jr) + URL_MINE_INSURANCE, "", getString(R.string.mine_page_title_insurance),
                        PAGE_NAME_MINE_INSURANCE, REQUEST_CODE_FOR_INSURANCE);
                break;

            case R.id.mine_card_loan:
                WalletPluginHelper.startLoanListActivity(getActivity());
                break;

            case R.id.mine_card_bank_card:
                startPageForResult(getString(R.string.domain_jr) + URL_BANK_CARD, "", getString(R.string.mine_page_title_bank_card)
                        , PAGE_NAME_BANK_CARD, REQUEST_CODE_FOR_BANKCARD);
                break;

            case R.id.mine_card_verification:
                startActivity(new Intent(getContext(), WalletVerifiedActivity.class));
                break;

        }
    }

    /**
     * After a page opened for a result closes, only the card that page affects is reloaded, and
     * only while the fragment is attached and visible.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 123:
                mAccountAssist.handleActivityResult(requestCode, resultCode, data);
                break;
            case REQUEST_CODE_FOR_INSURANCE:
                if (isAttached() && isVisible()) {
                    executeInsuranceReq();
                }
                break;
            case REQUEST_CODE_FOR_LOAN:
                if (isAttached() && isVisible()) {
                    executeLoanReq();
                }
                break;
            case REQUEST_CODE_FOR_BANKCARD:
                if (isAttached() && isVisible()) {
                    executeBankcardReq();
                }
                break;
            case REQUEST_CODE_FOR_ECASH:
                if (isAttached() && isVisible()) {
                    mEcashInfoManager.startUpdate();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Ends the pull-to-refresh after a delay on the base class's mHandler. The state check makes
     * extra calls harmless when no refresh is running. The early exits in loadServerData use 500
     * ms; the bank-card listeners use 0.
     */
    private void stopRefresh(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPullLayout.getRefreshState()) {
                    mPullLayout.stopRefresh();
                }
            }
        }, delay);
    }

    /**
     * Opens a hybrid page only when an account exists. Otherwise it returns after hasFlymeAccount
     * has started the token or login flow.
     */
    private void startPage(String url, String params, String mask, String pageName) {
        if (!hasFlymeAccount(true, false)) {
            return;
        }
        WalletHybridHelper.startHybridPage(getActivity(), url, params, mask, pageName);
    }

    /**
     * Same as startPage, but starts the page for a result so onActivityResult can refresh the
     * matching card.
     */
    private void startPageForResult(String url, String params, String mask, String pageName, int requestCode) {
        if (!hasFlymeAccount(true, false)) {
            return;
        }
        Intent intent = WalletHybridHelper.generateHybridIntent(url, params, mask, pageName);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Decides which account to keep. Null clears the cache. If the cache is empty, or the incoming
     * userId differs, the new entry replaces it. For the same non-empty userId, the new entry
     * replaces it only when isAccountInfoAvailable is true. For example, cached "a" and incoming
     * "a" with incomplete info keeps the old entry, while cached "a" and incoming "b" replaces it.
     */
    private void refreshAccountCache(AccountEntry accountEntry) {
        if (accountEntry != null) {
            Log.e("mz-wallet", "refreshAccountCache = " + accountEntry.toString());
        }
        if (accountEntry == null) {
            mAccountInfoCache = null;
        } else {
            if (mAccountInfoCache == null) {
                mAccountInfoCache = accountEntry;
            } else if (!TextUtils.isEmpty(mAccountInfoCache.userId) && mAccountInfoCache.userId.equals(accountEntry.userId)) {
                LogUtils.i("coming user is the same to cache user");
                if (accountEntry.isAccountInfoAvailable()) {
                    mAccountInfoCache = accountEntry;
                } else {
                    LogUtils.e("coming user_info is illegal, do not refresh cache.");
                }
            } else {
                mAccountInfoCache = accountEntry;
            }
        }

        changeToolBarBg();
        refreshAccountInfo();
    }

    /**
     * Stops early when the fragment is not attached or its activity is finishing, so Glide is not
     * started for a dead host. It then loads the avatar, using ic_avatar as the error fallback,
     * switches the layout by whether the cache is set, and reloads the server data.
     */
    private void refreshAccountInfo() {
        if (!isAttached() || getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
            return;
        }
        if (mAccountInfoCache != null) {
            if (mImgUserAvatar != null) {
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.ic_avatar)
                        .dontAnimate();
                Glide.with(this).load(mAccountInfoCache.icon).apply(options).into(mImgUserAvatar);
            }
        } else {
            if (mImgUserAvatar != null) {
                Glide.with(this).load(R.drawable.ic_avatar).into(mImgUserAvatar);
            }
        }

        switchLoginStatus(getView(), mAccountInfoCache != null);
        loadServerData();
    }

    /**
     * Removes every queued request carrying REQUEST_TAG, including ones from an earlier
     * loadServerData call.
     */
    private void cancelAllRequest() {
        VolleyManager.getInstance().removeRequestByTag(REQUEST_TAG);
    }

    /**
     * The checks run in a set order: attached with a view, network available, account cached,
     * business list non-empty. Each early exit ends the refresh after 500 ms. Earlier requests are
     * cancelled before new ones are queued, so repeated refreshes do not stack up.
     */
    public void loadServerData() {
        if (!isAttached() || getView() == null) {
            //fragment不在前台，不请求数据
            return;
        }
        if (!NetUtils.checkNetConnected(getContext())) {
            LogUtils.e("No network, show net error dialog");
            DialogUtils.showNetErrorDialog(getActivity());
            stopRefresh(500);
            return;
        }

        if (mAccountInfoCache == null) {
            stopRefresh(500);
            return;
        }
        cancelAllRequest();
        if (ListUtils.isEmpty(mBusinessList)) {
            LogUtils.e("start load server data but there is no related business");
            stopRefresh(500);
            return;
        }
        // Insurance and loan counts are requested only when named in the business list. Bank card,
        // e-cash, verification and notice are requested whenever the list is non-empty.
        if (mBusinessList.contains("insurance")) {
            executeInsuranceReq();
        }
        if (mBusinessList.contains("loan")) {
            executeLoanReq();
        }
        // The pull-to-refresh ends when this request completes, because both bank-card listeners
        // call stopRefresh(0).
        executeBankcardReq();

        mEcashInfoManager.startUpdate();
        executeVerificationReq();
        executeNoticeReq();
    }

    /**
     * Builds the key under which ignored notices are stored for each user, for example
     * "wallet_mine_42" for userId "42". If the cache is null, reading userId throws and "temp" is
     * used instead.
     */
    public final String getNoticeCacheSpfKey() {
        String userId = "";
        try {
            userId = mAccountInfoCache.userId;
        } catch (Exception e) {
            LogUtils.e("exception occur while getting userId in LoanTabPresenter.");
            userId = "temp";
        }

        return "wallet_mine_" + userId;
    }

    private void initNoticeView(final NoticeInfo noticeInfo) {
        // A notice the user closed before, stored under this user's key and the notice id, is not
        // shown again.
        if (BlockCacheHelper.noticeHasBeenIgnored(getContext(), getNoticeCacheSpfKey(), noticeInfo.getId())) {
            LogUtils.w("notice has been ignored, skip");
            return;
        }
        if (mNoticeView == null) {
            if (mNoticeViewStub == null) {
                return;
            }
            // ViewStub.inflate can only be called once, so the inflated view is kept in
            // mNoticeView and reused.
            mNoticeView = mNoticeViewStub.inflate();
        }
        mNoticeView.setVisibility(View.VISIBLE);

        TextView tv = (TextView) mNoticeView.findViewById(R.id.notice_title);
        tv.setText(noticeInfo.getTitle());
        mNoticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = noticeInfo.getIntent();
                // startActivity is wrapped because it throws when no activity can handle the
                // notice's intent.
                if (isAdded() && intent != null) {
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        View ignoreView = mNoticeView.findViewById(R.id.notice_close);
        ignoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is worked out when the close button is clicked, so the ignore is stored
                // for whichever account is cached at that moment.
                BlockCacheHelper.ignoreNotice(getContext(), getNoticeCacheSpfKey(), noticeInfo.getId());
                mNoticeView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the verification card unless the returned status is 1, in which case it hides the
     * card. Errors clear the card's description through the shared error listener.
     */
    private void executeVerificationReq() {
        EncryptJsonAuthRequest request = RequestManager.getInstance(getContext()).getIdentityVerifiedRequest(new Response.Listener<MineVerifiedInfo>() {
            @Override
            public void onResponse(MineVerifiedInfo response) {
                if (isDetached()) {
                    LogUtils.w("WalletMineFragment is detached");
                    return;
                }
                MineBusinessCardView cardView = getView() != null ? (MineBusinessCardView) getView().findViewById(R.id.mine_card_verification) : null;
                if (cardView != null) {
                    cardView.setVisibility(response.getStatus() == 1 ? View.GONE : View.VISIBLE);
                }
            }
        }, generateErrorListener(R.id.mine_card_verification));
        VolleyManager.getInstance().addToRequestQueue(request, REQUEST_TAG);
    }

    /**
     * Uses the shared count listener, which also ends the pull-to-refresh for this card id.
     */
    private void executeBankcardReq() {
        EncryptJsonAuthRequest request = RequestManager.getInstance(getContext()).getBankCardCountRequest(generateListener(R.id.mine_card_bank_card), generateErrorListener(R.id.mine_card_bank_card));
        VolleyManager.getInstance().addToRequestQueue(request, REQUEST_TAG);
    }

    private void executeLoanReq() {
        EncryptJsonAuthRequest request = RequestManager.getInstance(getContext()).getLoanCountRequest(
                new Response.Listener<MineLoanCountInfo>() {
                    @Override
                    public void onResponse(MineLoanCountInfo response) {
                        if (isDetached()) {
                            LogUtils.w("WalletMineFragment is detached");
                            return;
                        }
                        MineBusinessCardView cardView = null;
                        if (getView() != null) {
                            cardView = (MineBusinessCardView) getView().findViewById(R.id.mine_card_loan);
                        }
                        if (cardView != null) {
                            // Overdue loans take priority: a due count of 2 shows the due-count
                            // text. With a due count of 0 and a count of 3 it shows "3"; when both
                            // are 0 it passes null.
                            if (response.getDue_count() > 0) {
                                cardView.setDescriptionDetail(getString(R.string.mine_loan_due_count, response.getDue_count()));
                            } else {
                                cardView.setDescription(response.getCount() > 0 ? String.valueOf(response.getCount()) : null);
                            }
                        }
                    }
                }, generateErrorListener(R.id.mine_card_loan));
        VolleyManager.getInstance().addToRequestQueue(request, REQUEST_TAG);
    }

    /**
     * Unlike the other business requests, this one uses JsonAuthRequest.
     */
    private void executeInsuranceReq() {
        JsonAuthRequest request = RequestManager.getInstance(getContext()).getInsuranceCountRequest(generateListener(R.id.mine_card_insurance), generateErrorListener(R.id.mine_card_insurance));
        VolleyManager.getInstance().addToRequestQueue(request, REQUEST_TAG);
    }

    /**
     * Shows the banner when a notice comes back; a null response or an error is only logged and
     * leaves the banner as it was.
     */
    private void executeNoticeReq() {
        FastJsonRequest request = RequestManager.getInstance(getContext()).getMineNoticeReq(new Response.Listener<NoticeInfo>() {
            @Override
            public void onResponse(NoticeInfo response) {
                if (response != null) {
                    initNoticeView(response);
                } else {
                    LogUtils.e("get mine notice return null");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("get mine notice failed: " + error.getMessage());
            }
        });

        VolleyManager.getInstance().addToRequestQueue(request, REQUEST_TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts in onResume and stops in onPause, so each start is paired with a
        // stop.
        StatsAssist.onPageStart(PAGE_NAME_MINE);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatsAssist.onPageStop(PAGE_NAME_MINE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling here keeps queued callbacks from running after detach; the listeners also
        // check isDetached as a second guard.
        cancelAllRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the account helper and the e-cash manager created for this fragment.
        if (mAccountAssist != null) {
            mAccountAssist.cancel();
        }

        if (mEcashInfoManager != null) {
            mEcashInfoManager.destroy();
        }
    }

    /**
     * Builds a listener that writes a count into the card with the given id: a positive count
     * shows its number, and zero or below clears the text with null. A non-positive id returns a
     * null listener.
     */
    private Response.Listener<MineBusinessCountInfo> generateListener(final int viewId) {
        if (viewId <= 0) {
            return null;
        }

        return new Response.Listener<MineBusinessCountInfo>() {
            @Override
            public void onResponse(MineBusinessCountInfo response) {
                if (isDetached()) {
                    LogUtils.w("WalletMineFragment is detached");
                    return;
                }
                MineBusinessCardView cardView = null;
                if (getView() != null) {
                    cardView = (MineBusinessCardView) getView().findViewById(viewId);
                }
                if (cardView != null) {
                    cardView.setDescription(response.getCount() > 0 ? String.valueOf(response.getCount()) : null);
                }
                // Only the bank-card response ends the pull-to-refresh, because loadServerData
                // always requests that card.
                if (viewId == R.id.mine_card_bank_card) {
                    stopRefresh(0);
                }
            }
        };
    }

    /**
     * Prints the error, then clears the card's description so it shows no count. For the bank-card
     * id it also ends the refresh, so a failed request does not leave the spinner running. A
     * non-positive id returns null.
     */
    private Response.ErrorListener generateErrorListener(final int viewId) {
        if (viewId <= 0) {
            return null;
        }
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    error.printStackTrace();
                }
                if (isDetached()) {
                    LogUtils.w("WalletMineFragment is detached");
                    return;
                }
                MineBusinessCardView cardView = null;
                if (getView() != null) {
                    cardView = (MineBusinessCardView) getView().findViewById(viewId);
                }
                if (cardView != null) {
                    cardView.setDescription(null);
                }
                if (viewId == R.id.mine_card_bank_card) {
                    stopRefresh(0);
                }
            }
        };
    }

}
