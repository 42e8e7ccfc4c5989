/*
 * Shows the user's loan repayment list and opens a repayment page for a chosen loan.
 * onActivityCreated asks AccountAssist for a token and schedules a delayed loading message; a
 * successful token is stored in mToken and triggers startLoadData, and startGetData triggers it as
 * well. Both request callbacks cancel the pending loading message and switch the screen to one of
 * three states: the list, the no-loan container, or the load view showing empty text. Tapping an
 * item records a usage event and shows a confirmation dialog, and only confirming opens a web,
 * hybrid or native page. onDestroy drops the tagged requests and cancels the account helper.
 */
package com.meizu.flyme.wallet.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.base.WeakHandler;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.loan.adapter.LoanRepayAdapter;
import com.meizu.flyme.wallet.loan.model.LoanRepayInfo;
import com.meizu.flyme.wallet.loan.model.LoanRepayModel;
import com.meizu.flyme.wallet.loan.request.LoanRequestManager;
import com.meizu.flyme.wallet.network.VolleyManager;
import com.meizu.flyme.wallet.network.auth.EncryptJsonAuthRequest;
import com.meizu.flyme.wallet.plugin.R;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.WalletFutureUtil;
import com.meizu.flyme.wallet.widget.LoadDataView;
import com.meizu.ptrpullrefreshlayout.Listener.OnPullRefreshListener;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.app.AlertDialog;
import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzItemDecoration;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.Toolbar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贷款列表页面
 */
public class LoanListFragment extends PluginBaseFragment
        implements OnPullRefreshListener, Handler.Callback {
    private static final String TAG = "LoanListFragment";
    /**
     * Used both when queuing the list request and when removing it in onDestroy, so the two
     * strings must stay equal.
     */
    private static final String REQUEST_TAG = "req_from_wallet_loan_list";
    private static final int MSG_SHOW_LOADING = 1;
    /**
     * Carries only MSG_SHOW_LOADING, which handleMessage turns into a visible progress view.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    private PtrPullRefreshLayout mPullRefreshLayout;
    private MzRecyclerView mRecyclerView;
    private LoanRepayAdapter mRecyclerAdapter;
    private LoadDataView mLoadDataView;
    private View mNoLoanContainer;
    private Toolbar mToolBar;
    private AccountAssist mAccountAssist;
    /**
     * Set only by onGetTokenSuccess, and passed to one of the native repay pages; it stays null
     * until a token arrives.
     */
    private String mToken;

    @Override
    public boolean handleMessage(Message msg) {
        // Only MSG_SHOW_LOADING is acted on, but true is returned for every message.
        switch(msg.what) {
            case MSG_SHOW_LOADING:
                mLoadDataView.setVisibility(View.VISIBLE);
                mLoadDataView.showProgressNoDelay();
                break;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the helper exists it gets the result and super is skipped, so the login activity
        // started in onLoginRequst reports back to AccountAssist; after onDestroy nulls the
        // helper, results go to super.
        if (mAccountAssist != null) {
            mAccountAssist.handleActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loan_list, container, false);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mPullRefreshLayout = (PtrPullRefreshLayout) rootView.findViewById(R.id.ptrl);
        mPullRefreshLayout.setOnPullRefreshListener(this);
        mRecyclerView = (MzRecyclerView) rootView.findViewById(R.id.recycler_view);
        mLoadDataView = (LoadDataView) rootView.findViewById(R.id.load_data_view);
        mNoLoanContainer = rootView.findViewById(R.id.no_loan_container);
        Button btnLoan = (Button) rootView.findViewById(R.id.btn_loan);
        btnLoan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // An implicit intent built from a URI, so the target is whatever activity
                    // resolves that scheme.
                    intent.setData(Uri.parse("wallet://com.haosheng.wallet/tab?tabName=Loans"));
                    startActivity(intent);
                }
            });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        MzItemDecoration dividerItemDecoration = new MzItemDecoration(getContext());
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerAdapter = new LoanRepayAdapter(getContext());
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerAdapter.setOnItemClickListener(new LoanRepayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(LoanRepayInfo itemData) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("loan_product", itemData.product);
                    // The event is recorded before the dialog appears, so it counts taps, not
                    // confirmed openings.
                    WalletPluginWrapperFactory.getsUsageStatsWrapper().onEvent("click_loan_detail", params);
                    handleRepayClick(itemData);
                }
            });

        mToolBar = (Toolbar) rootView.findViewById(R.id.toolbar);
        mToolBar.setTitle(R.string.my_loan);
        mToolBar.setNavigationIcon(R.drawable.mz_titlebar_ic_back_dark);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigation closes the hosting activity, not just this fragment.
                    getActivity().finish();
                }
            });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAccountAssist = new AccountAssist(getContext(), mAccountListener);
        // Only the success callback starts the list request, so nothing loads until a token is
        // delivered.
        mAccountAssist.getTokenAsync(false);
        // The progress view is shown only if no response has removed this message by the time the
        // animation delay ends, so fast responses never flash the loader.
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_LOADING,
                getResources().getInteger(com.meizu.flyme.wallet.common.R.integer.default_animation_delay));

        // The loan SDK is initialised only when the host enables that feature.
        if (WalletFutureUtil.isHostFutureEnable("init_loan_sdk")) {
            WalletPluginWrapperFactory.getPageStartWrapper().intLoanSdk();
        }
    }

    @Override
    public void startGetData() {
        startLoadData();
    }

    private void handleRepayClick(LoanRepayInfo itemData) {
        // A null item shows no dialog.
        if (itemData == null) {
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getStringSafe(R.string.third_party_loan_tips))
                .setNegativeButton(getStringSafe(R.string.third_party_loan_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // User cancelled the dialog
                    }
                })
                .setPositiveButton(getStringSafe(R.string.third_party_loan_accept), new DialogInterface.OnClickListener() {
                    // Only the positive button leads to startRepayPage.
                    public void onClick(DialogInterface dialog, int which) {
                        // User confirmed
                        startRepayPage(itemData);
                    }
                });
        builder.show();
    }

    AccountAssist.IAccountListener mAccountListener = new AccountAssist.IAccountListener() {
        @Override
        public void onGetTokenSuccess(String token) {
            mToken = token;
            startLoadData();
        }

        @Override
        public void onGetTokenError(int code) {
            LogUtils.e("onGetTokenError：" + code);
            // Only error code 4 closes the activity, and only while it exists and is not already
            // finishing; every other code is just logged, leaving the screen on its loading state.
            if (code == 4 && getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }

        @Override
        public void onAccountLogin() {
            //Do nothing now
        }

        @Override
        public void onAccountUpdate(AccountEntry account) {
            //Do nothing now
        }

        @Override
        public void onAccountLogout() {
            //Do nothing now
        }

        @Override
        public boolean onLoginRequst(Intent intent) {
            // Returns true only after starting the login activity with request code 123; a null
            // intent or a detached fragment returns false and starts nothing.
            if (intent != null && isAttached()) {
                // login request code
                startActivityForResult(intent, 123);
                return true;
            }
            return false;
        }
    };

    /**
     * Chooses the page by type: "h5" opens a web page unless the product is the excluded one or
     * the host lacks "plugin_web", in which case a hybrid page opens; "native" supports two
     * products, each behind its own host feature flag, and opens nothing when that flag is off;
     * any other type, or an unknown native product, does nothing beyond a log line.
     */
    private void startRepayPage(LoanRepayInfo itemData) {
        switch (itemData.type) {
        case "h5":
            if (!"zhaolian".equals(itemData.product) && WalletFutureUtil.isHostFutureEnable("plugin_web")) {
                WalletPluginWrapperFactory.getPageStartWrapper().startWebPage(getActivity(), itemData.url, "", itemData.iconName, "");
            } else {
                WalletPluginWrapperFactory.getPageStartWrapper().startHybridPage(getActivity(), itemData.url, "", itemData.iconName, "");
            }
            break;

        case "native":
            if ("fenqile".equals(itemData.product)) {
                if (WalletFutureUtil.isHostFutureEnable("loan_fenqile")) {
                    // This product gets the account token from mToken, while the other native
                    // product gets the item's openId.
                    WalletPluginWrapperFactory.getPageStartWrapper().startFenqilePage(getActivity(), itemData.url, mToken);
                }
            } else if ("baidu".equals(itemData.product)) {
                if (WalletFutureUtil.isHostFutureEnable("loan_baidu")) {
                    WalletPluginWrapperFactory.getPageStartWrapper().startBdLoanPage(getActivity(), itemData.url, itemData.openId);
                }
            } else {
                Log.d(TAG, "Unknown product:" + itemData.product);
            }
            break;

        default:
            break;
        }
    }

    private void startLoadData() {
        // 请求贷款列表
        EncryptJsonAuthRequest request = LoanRequestManager.getInstance(getContext()).getLoanRepayList(new Response.Listener<LoanRepayModel>() {
                @Override
                public void onResponse(LoanRepayModel model) {
                    // Both callbacks remove the pending loading message first, so the progress
                    // view cannot appear after the result is shown.
                    mHandler.removeMessages(MSG_SHOW_LOADING);
                    mPullRefreshLayout.stopRefresh();
                    // A null model, a null list and an empty list all take the no-loan branch;
                    // only a non-empty list fills the adapter.
                    if (model != null && model.list != null && model.list.size() > 0) {
                        mRecyclerAdapter.setRepayList(model.list);
                        mNoLoanContainer.setVisibility(View.GONE);
                        mLoadDataView.hideProgress(false);
                        mLoadDataView.setVisibility(View.GONE);
                        mPullRefreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        showNoLoan();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(TAG, "Get repay list fail." + error);
                    mHandler.removeMessages(MSG_SHOW_LOADING);
                    mPullRefreshLayout.stopRefresh();
                    // A failure hides both the list and the no-loan container and shows the load
                    // view's empty text, so errors look different from having no loans.
                    mPullRefreshLayout.setVisibility(View.GONE);
                    mNoLoanContainer.setVisibility(View.GONE);
                    mLoadDataView.setVisibility(View.VISIBLE);
                    mLoadDataView.hideProgress(false);
                    mLoadDataView.showEmptyView(getEmptyTextString(), null, null);
                }
            });
        // The tag lets onDestroy remove this request along with any others queued from this
        // screen.
        VolleyManager.getInstance().addToRequestQueue(request, REQUEST_TAG);
    }

    private void showNoLoan() {
        // 没有贷款列表
        mNoLoanContainer.setVisibility(View.VISIBLE);
        // Hides the list and the load view so the no-loan container is the only state visible.
        mPullRefreshLayout.setVisibility(View.GONE);
        mLoadDataView.setVisibility(View.GONE);
        mLoadDataView.hideProgress(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the tagged requests here is meant to keep their callbacks from touching this
        // fragment's views after it is destroyed.
        VolleyManager.getInstance().removeRequestByTag(REQUEST_TAG);
        if (mAccountAssist != null) {
            mAccountAssist.cancel();
            // Nulling the helper makes any later onActivityResult fall back to super.
            mAccountAssist = null;
        }
    }
}
