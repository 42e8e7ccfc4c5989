/*
 * Drives the e-cash entry on a host fragment. bind wires up the fragment, view, divider, toolbar
 * and page-start callback, startUpdate fetches server data, and clicks or the push-tip dialog open
 * H5 pages through the listener. When the cached availability flag holds for the current account,
 * it goes straight to the account and rate queries. Otherwise it first asks the server whether the
 * feature is available and, on yes, saves that answer and runs the same queries. Responses are
 * merged into one EcashInfoSummary, which feeds both the view and EcashPushTipHelper, and every
 * request shares one tag so destroy can cancel them together.
 */
package com.meizu.flyme.wallet.ecash;

import android.support.v4.app.Fragment;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meizu.flyme.wallet.ecash.model.EcashAccountInfo;
import com.meizu.flyme.wallet.ecash.model.EcashRateInfo;
import com.meizu.flyme.wallet.ecash.view.EcashInfoView;
import com.meizu.flyme.wallet.ecash.view.EcashPushTipDialog;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.network.VolleyManager;
import com.meizu.flyme.wallet.network.auth.BasicRequest;
import com.meizu.flyme.wallet.utils.LogUtils;

public class EcashInfoManager implements EcashPushTipHelper.IPushTipListener {
    /**
     * Every request queued by this class carries this tag, and destroy cancels by it.
     */
    private static final String REQUEST_TAG = "req_ecash_info_manager";

    /**
     * Tags handed to IPageStartListener.startPage to say which H5 page was opened.
     */
    private static final String PAGE_ECASH_MAIN = "page_ecash_main";

    private static final String PAGE_ECASH_UPGRADE = "page_ecash_upgrade";
    private static final String PAGE_ECASH_TRANS = "page_ecash_trans";

    private Fragment mFragment;
    private EcashInfoView mView;

    private View mDividerView;
    private View mToolBarContainer;
    private IPageStartListener mPageStartListener;

    /**
     * Collects the latest account and rate responses; the two requests can complete in either
     * order and each reads the other's last value from here.
     */
    private EcashInfoSummary mInfos = new EcashInfoSummary();
    /**
     * This manager is its listener, so onShow below decides whether the tip dialog actually
     * appears.
     */
    private EcashPushTipHelper mPushTipManager = new EcashPushTipHelper(this);

    /**
     * Call this before startUpdate or any click, since the callbacks and navigation methods read
     * the fields set here.
     */
    public void bind(Fragment fragment, EcashInfoView view, View dividerView,
                     View toolBarContainer, IPageStartListener startListener) {
        mFragment = fragment;
        mView = view;
        mDividerView = dividerView;
        mToolBarContainer = toolBarContainer;
        mPageStartListener = startListener;
        // The balance click and the open click both lead to the main page; each logs its own usage
        // event first.
        mView.setListener(new EcashInfoView.IEcashClickListener() {
            @Override
            public void clickMain() {
                EcashUsageHelper.onEvent("event_ecash_mine_click_balance");
                startEcashMainPage();
            }

            @Override
            public void clickOpen() {
                EcashUsageHelper.onEvent("event_ecash_mine_click_open_now");
                startEcashMainPage();
            }
            @Override
            public void clickUpgrade() {
                EcashUsageHelper.onEvent("event_ecash_mine_click_upgrade");
                startEcashUpgradePage();
            }

            @Override
            public void clickTrans() {
                EcashUsageHelper.onEvent("event_ecash_mine_click_trans");
                startEcashTransPage();
            }
        });
        // This checks only the cached flag, so a user without a matching cached answer sees hidden
        // views until loadEcashAvailableInfo succeeds and calls resumeInitViews.
        if (!EcashPrefHelper.isEcashFunctionAvailable()) {
            mView.hideAllViews();
        }
    }
    /**
     * Picks between the direct account load and the availability check, using the per-account rule
     * in EcashPrefHelper.isEcashFunctionAvailable.
     */
    public void startUpdate() {
        if (EcashPrefHelper.isEcashFunctionAvailable()) {
            loadEcashAccountInfo();
        } else {
            loadEcashAvailableInfo();
        }
    }

    /**
     * Sends the rate and account queries in parallel. Each success handler passes its fresh result
     * and the other's last stored value to the push-tip check, which ignores null, so the tip is
     * really judged once the second of the two has arrived. Errors are only logged and leave
     * earlier state in place.
     */
    private void loadEcashAccountInfo() {
        BasicRequest rateRequest = EcashServerManager.getEcashPushTip
                (new Response.Listener<EcashRateInfo>() {
            @Override
            public void onResponse(EcashRateInfo rateInfo) {
                if (rateInfo != null) {
                    // Stored before the check so that an account response arriving later can pair
                    // with this rate.
                    mInfos.updateRateInfo(rateInfo);
                    mPushTipManager.check(mInfos.getEcashAccountInfo(), rateInfo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e("get ecash rate info error:" + volleyError);
                if (volleyError != null) {
                    volleyError.printStackTrace();
                }
            }
        });
        VolleyManager.getInstance().addToRequestQueue(rateRequest,REQUEST_TAG);

        BasicRequest infoRequest = EcashServerManager.getEcashAccountInfo
                (new Response.Listener<EcashAccountInfo>() {
                    @Override
                    public void onResponse(EcashAccountInfo accountInfo) {
                        if (accountInfo != null) {
                            mInfos.updateAccountInfo(accountInfo);
                            mPushTipManager.check(accountInfo, mInfos.getEcashRateInfo());
                            // The summary and the push-tip check are updated even when the UI is
                            // gone; only the view access is guarded.
                            if (isAlive()) {
                                mView.update(mInfos);

                                //余利宝已开通不是plus不是成年人，不显示升级入口
                                if (mInfos.isAccountOpened() && !mInfos.isPlusOpened()) {
                                    // The upgrade entrance is hidden first and only
                                    // loadUserIdDetail can show it again, so it stays hidden if
                                    // that request fails.
                                    mView.hideBalPlusUpgradeEntrance();
                                    loadUserIdDetail();
                                }
                            }

                            // The status event is logged whether or not the UI is alive, and plus
                            // takes priority over a plain opened account.
                            if (mInfos.isPlusOpened()) {
                                EcashUsageHelper.onEvent("event_ecash_mine_status_open_plus");
                            } else if (mInfos.isAccountOpened()) {
                                EcashUsageHelper.onEvent("event_ecash_mine_status_open_balance");
                            } else {
                                EcashUsageHelper.onEvent("event_ecash_mine_status_open_none");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.e("get ecash account info error:" + volleyError);
                        if (volleyError != null) {
                            volleyError.printStackTrace();
                        }
                    }
                });
        VolleyManager.getInstance().addToRequestQueue(infoRequest, REQUEST_TAG);
    }

    /**
     * Used when the cached flag is false or was recorded for another account. The answer is saved
     * either way. True then starts the account load and restores the hidden views and divider;
     * false means the next startUpdate asks the server again.
     */
    private void loadEcashAvailableInfo() {
        LogUtils.d("start load ecash available");
        BasicRequest request = EcashServerManager.getEcashAvailableRequest
                (new Response.Listener<Boolean>() {
                    @Override
                    public void onResponse(Boolean isEcashAvailable) {
                        LogUtils.d("load ecash available:" + isEcashAvailable);
                        EcashPrefHelper.setEcashFunctionAvailable(isEcashAvailable);
                        if (isEcashAvailable) {
                            loadEcashAccountInfo();
                            mView.resumeInitViews();
                            setDividerVisible(true);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.e("load ecash function available failed");
                    }
                });
        VolleyManager.getInstance().addToRequestQueue(request, REQUEST_TAG);
    }

    /**
     * Asks the server whether the user may upgrade: true shows the upgrade entrance, false keeps
     * it hidden, and an error leaves it as the caller set it (hidden).
     */
    private void loadUserIdDetail() {
        BasicRequest request = EcashServerManager.getEcashBalPlusAllowRequest
                (new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean isBalPlusAllow) {
                if (!isBalPlusAllow) {
                    LogUtils.w("Balance-Plus is for adults only");
                    mView.hideBalPlusUpgradeEntrance();
                } else {
                    mView.showBalPlusUpgradeEntrance();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e("load ecash bal_plus allow failed: "+volleyError.getMessage());
            }
        });

        VolleyManager.getInstance().addToRequestQueue(request, REQUEST_TAG);
    }

    /**
     * True only after bind received all non-null arguments and while the fragment is not detached;
     * the UI-touching paths check this first.
     */
    private boolean isAlive() {
        return mFragment != null && !mFragment.isDetached() && mView != null &&
                mPageStartListener != null && mDividerView != null && mToolBarContainer != null;
    }

    /**
     * Volley does not deliver responses for cancelled requests, so requests still queued under the
     * tag produce no callbacks after this.
     */
    public void destroy() {
        VolleyManager.getInstance().removeRequestByTag(REQUEST_TAG);
    }

    /**
     * Returning false when the UI is gone stops EcashPushTipHelper from recording the account, so
     * the tip can still show on a later check.
     */
    @Override
    public boolean onShow(EcashRateInfo rateInfo) {
        if (isAlive()) {
            EcashPushTipDialog tip = new EcashPushTipDialog(mFragment.getActivity(),
                    rateInfo, new EcashPushTipDialog.IStartClickListener() {

                @Override
                public void onClick() {
                    // The dialog's start button leads to the same main page as the balance click.
                    startEcashMainPage();
                }
            });
            tip.show();
            return true;
        }
        return false;
    }

    private void startEcashMainPage() {
        // The title uses the plus label when the account status is 2 (isPlusOpened) and the
        // balance label otherwise.
        String title = mFragment.getString(mInfos.isPlusOpened() ? R.string.ecash_plus
                        : R.string.ecash_balance);
        startPage(EcashRequestParam.URL_ECASH_MAIN_PAGE, title, PAGE_ECASH_MAIN);
    }

    private void startEcashUpgradePage() {
        // The upgrade page gets a single-space title rather than a string resource.
        startPage(EcashRequestParam.URL_ECASH_UPGRADE_PAGE, " ", PAGE_ECASH_UPGRADE);
    }

    private void startEcashTransPage() {
        String title = mFragment.getString(R.string.ecash_trans_into);
        startPage(EcashRequestParam.URL_ECASH_TRANS_PAGE, title, PAGE_ECASH_TRANS);
    }

    /**
     * Navigation does nothing when the manager is not alive.
     */
    private void startPage(String url, String title, String tag) {
        if (isAlive()) {
            mPageStartListener.startPage(url, title, tag);
        }
    }

    /**
     * hideAll is true only when the view is being shown while the feature is unavailable, and the
     * divider is shown in every other case. For example, visible=false gives hideAll=false, so
     * setDividerVisible(true) runs.
     */
    public void setEcashViewVisible(boolean visible) {
        if (mView != null) {
            mView.setVisibility(visible ? View.VISIBLE : View.GONE);
            boolean hideAll = visible && !EcashPrefHelper.isEcashFunctionAvailable();
            if (hideAll) {
                mView.hideAllViews();
            }
            setDividerVisible(!hideAll);
        }
    }

    /**
     * The divider and the toolbar background change together: visible uses the white colour
     * resource, hidden switches to the drawable background. postInvalidate asks for a redraw and
     * may be called off the UI thread.
     */
    private void setDividerVisible(boolean visible) {
        if (visible) {
            mDividerView.setVisibility(View.VISIBLE);
            mToolBarContainer.setBackgroundResource(R.color.mz_titlebar_background_white);
        } else {
            mDividerView.setVisibility(View.GONE);
            mToolBarContainer.setBackgroundResource(R.drawable
                    .mz_titlebar_background_bottom_divide_white);
        }
        mToolBarContainer.postInvalidate();
    }

    /**
     * The host implements this to open an H5 page with a url, a title and one of the PAGE_ tags.
     */
    public interface IPageStartListener {
        void startPage(String url, String title, String tag);
    }
}
