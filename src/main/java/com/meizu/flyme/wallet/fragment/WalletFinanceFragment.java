/*
 * Decides whether the finance area shows the agreement screen or the tabbed finance pager, then
 * swaps the chosen child fragment into finance_container. onCreate reads the stored acceptance and
 * need-show values from "wallet_preference". It asks the server only when the user has not
 * accepted, is signed in and online, and no answer is stored yet. The request and view creation
 * can finish in either order, so show() runs from whichever of onViewCreated or the request
 * callback comes second, gated by mAgreementShowReady and mViewCreated. Declines are counted in
 * preferences, and from the third one on a new agreement fragment is created with false instead of
 * true.
 */
package com.meizu.flyme.wallet.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.loan.model.ShowFinanceAgreementResult;
import com.meizu.flyme.wallet.loan.request.LoanRequestManager;
import com.meizu.flyme.wallet.network.VolleyManager;
import com.meizu.flyme.wallet.network.auth.JsonAuthRequest;
import com.meizu.flyme.wallet.plugin.R;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.NetUtils;
import com.meizu.flyme.wallet.utils.SharedPrefer;

/**
 * 理财入口页面，显示协议或者其他理财基金等页面
 */

public class WalletFinanceFragment extends PluginBaseFragment {
    private static final String TAG = "WalletFinanceFragment";

    private static final String FRAGMENT_FINANCE_PAGER_TAG = "fragment_finance_pager";
    private static final String FRAGMENT_AGREEMENT_TAG = "fragment_agreement";
    private static final String REQUEST_TAG = "req_finance_show_agreement";

    private static final String KEY_AGREEMENT_ACCEPTED ="finance_agreement_accepted";
    private static final String KEY_AGREEMENT_NEED_SHOW ="finance_agreement_need_show";
    private static final String KEY_AGREEMENT_UNACCEPTED_COUNT ="finance_agreement_unaccepted_count";
    /**
     * Three states stored under KEY_AGREEMENT_NEED_SHOW: -1 means no server answer is stored, 0
     * means skip the agreement, 1 means show it.
     */
    private static final int AGREEMENT_SHOW_NOT_INIT = -1;
    private static final int AGREEMENT_NOT_NEED_SHOW = 0;
    private static final int AGREEMENT_NEED_SHOW = 1;
    /**
     * Once the stored decline count reaches this value, a new agreement fragment is built with
     * false.
     */
    private static final int AGREEMENT_MAX_COUNT = 3;

    /**
     * Set once the page can decide what to show. Together with mViewCreated it decides whether
     * show() may run.
     */
    private boolean mAgreementShowReady = false;
    private int mNeedShowAgreement = AGREEMENT_SHOW_NOT_INIT;
    private boolean mAgreementAccepted = false;
    private boolean mViewCreated = false;

    FinanceAgreementFragment.IFinanceAgreementListener mAgreementListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNeedShowAgreement = SharedPrefer.from(getContext()).open("wallet_preference").read()
                .getInt(KEY_AGREEMENT_NEED_SHOW, AGREEMENT_SHOW_NOT_INIT);

        mAgreementAccepted = SharedPrefer.from(getContext()).open("wallet_preference").read()
                .getBoolean(KEY_AGREEMENT_ACCEPTED, false);

        // Ready at once unless a server check is needed. A signed-in, online user who never
        // accepted and has -1 stored triggers the request and stays not ready. Without an account
        // or network the page becomes ready with -1, which show() treats as showing the agreement.
        if (mAgreementAccepted) {
            mAgreementShowReady = true;
        } else {
            boolean accountEnable = AccountAssist.getMzAccount(getContext()) != null;
            if (!accountEnable || !NetUtils.checkNetConnected(getContext())) {
                mAgreementShowReady = true;
            } else {
                if (mNeedShowAgreement == AGREEMENT_SHOW_NOT_INIT) {
                    loadFinanceAgreementStatus();
                } else {
                    mAgreementShowReady = true;
                }
            }
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_finace, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
        // While the server answer is pending, the response or error callback calls show() instead.
        if (!mAgreementShowReady) {
            return;
        }
        show();
    }

    private void loadFinanceAgreementStatus() {
        JsonAuthRequest<?> request =
                LoanRequestManager.getInstance(getContext())
                        .getNeedShowAgreement(new Response.Listener<ShowFinanceAgreementResult>() {
                            @Override
                            public void onResponse(ShowFinanceAgreementResult response) {
                                // A non-null response is stored, so later launches skip the
                                // request. A null response keeps the current value, and show()
                                // then falls into the agreement branch unless the value is 0.
                                if (response != null) {
                                    mNeedShowAgreement = response.isResult() ? AGREEMENT_NEED_SHOW :
                                            AGREEMENT_NOT_NEED_SHOW;
                                    SharedPrefer.from(getContext()).open("wallet_preference").edit().putInt(KEY_AGREEMENT_NEED_SHOW, mNeedShowAgreement).apply();
                                }
                                mAgreementShowReady = true;
                                if (mViewCreated) {
                                    show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Errors also mark the page ready so something is shown. With -1
                                // still stored, that is the agreement.
                                mAgreementShowReady = true;
                                if (mViewCreated) {
                                    show();
                                }
                            }
                        });
        VolleyManager.getInstance().addToRequestQueue(request, REQUEST_TAG);
    }

    private void show() {
        // The pager appears only after acceptance or a stored 0. Both -1 and 1 lead to the
        // agreement.
        if (mAgreementAccepted || mNeedShowAgreement == AGREEMENT_NOT_NEED_SHOW) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(FRAGMENT_FINANCE_PAGER_TAG);
            // Reuses a pager already registered under the tag in the child manager instead of
            // building a second one.
            if (!(fragment instanceof WalletFinancePagerFragment)) {
                fragment = new WalletFinancePagerFragment();
            }
            getChildFragmentManager().beginTransaction().replace(R.id.finance_container, fragment,
                    FRAGMENT_FINANCE_PAGER_TAG).commitAllowingStateLoss();
        } else {
            mAgreementListener = new FinanceAgreementFragment.IFinanceAgreementListener() {
                @Override
                public void onAgreementAccept(boolean accept) {
                    // Accepting swaps in a new pager and stores the acceptance, so onCreate takes
                    // the ready path next time. Declining only raises the stored count and leaves
                    // the agreement on screen.
                    if (accept) {
                        Fragment fragment = new WalletFinancePagerFragment();
                        getChildFragmentManager().beginTransaction().replace(R.id.finance_container, fragment,
                                FRAGMENT_FINANCE_PAGER_TAG).commitAllowingStateLoss();
                        SharedPrefer.from(getContext()).open("wallet_preference").edit()
                                .putBoolean(KEY_AGREEMENT_ACCEPTED, true)
                                .apply();
                    } else {
                        int count = SharedPrefer.from(getContext()).open("wallet_preference").read()
                                .getInt(KEY_AGREEMENT_UNACCEPTED_COUNT, 0);
                        count++;
                        SharedPrefer.from(getContext()).open("wallet_preference").edit()
                                .putInt(KEY_AGREEMENT_UNACCEPTED_COUNT, count)
                                .apply();
                    }
                }
            };
            Fragment fragment = getChildFragmentManager().findFragmentByTag(FRAGMENT_AGREEMENT_TAG);
            FinanceAgreementFragment financeAgreementFragment;
            // An agreement fragment already under the tag is reused as it is. Only a newly built
            // one reads the decline count, and the listener is set in both cases.
            if (fragment instanceof FinanceAgreementFragment) {
                financeAgreementFragment = (FinanceAgreementFragment) fragment;
            } else {
                int count = SharedPrefer.from(getContext()).open("wallet_preference").read().getInt(KEY_AGREEMENT_UNACCEPTED_COUNT, 0);
                if (count >= AGREEMENT_MAX_COUNT) {
                    LogUtils.w("User has been disagreed more than the limit count. current:" + count);
                }
                // For example a count of 2 passes true and a count of 3 passes false.
                financeAgreementFragment = FinanceAgreementFragment.newInstance(count < AGREEMENT_MAX_COUNT);
            }
            financeAgreementFragment.setAgreementListener(mAgreementListener);
            getChildFragmentManager().beginTransaction().replace(R.id.finance_container, financeAgreementFragment,
                    FRAGMENT_AGREEMENT_TAG).commitAllowingStateLoss();
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the agreement-status request queued under REQUEST_TAG when the fragment
        // detaches.
        VolleyManager.getInstance().removeRequestByTag(REQUEST_TAG);
    }
}
