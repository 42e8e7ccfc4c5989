/*
 * Shows a recycler list of loan products; when the user taps one and accepts a notice, it gets an
 * account token and opens the product as a hybrid, web or native page. Cached data is read from a
 * bundled JSON asset only when no account is present. Server data comes from a queued request
 * whose tag lets it be cancelled on detach. The account listener and the dialog share mToken,
 * mHasLogin and mPeddingIntent: without a token the tapped intent is parked and a token is
 * requested, and the success callback replays it. Resources and inflaters resolve through the
 * plugin context, falling back to the fragment's own context.
 */
package com.meizu.flyme.wallet.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.base.fragment.AbsBaseRecycleListFragment;
import com.meizu.flyme.wallet.block.blockitem.AbsBlockItem;
import com.meizu.flyme.wallet.block.holderbinder.TitleBarHolderBinder;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.loan.holderbinder.LoanHolderBinder;
import com.meizu.flyme.wallet.loan.holderbinder.LoanRecommendHolderBinder;
import com.meizu.flyme.wallet.loan.model.LoanModel;
import com.meizu.flyme.wallet.loan.request.LoanRequestManager;
import com.meizu.flyme.wallet.loan.utils.LoanItemUtils;
import com.meizu.flyme.wallet.network.VolleyManager;
import com.meizu.flyme.wallet.network.auth.EncryptJsonAuthRequest;
import com.meizu.flyme.wallet.plugin.PluginCoreHelper;
import com.meizu.flyme.wallet.plugin.R;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;
import com.meizu.flyme.wallet.utils.FastJsonUtils;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.WalletFutureUtil;
import com.meizu.flyme.wallet.widget.ViewLifecycleMgr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletLoanFragment extends AbsBaseRecycleListFragment {
    private final static String TAG = "WalletLoanFragment";

    private static final String REQUEST_TAG = "req_wallet_loan_fragment";

    private AccountAssist mAccountAssist;
    /**
     * Copy of the tapped intent, parked while a token is fetched and replayed then cleared in
     * onGetTokenSuccess; a newer tap overwrites it, so only the latest one is kept.
     */
    private Intent mPeddingIntent;
    private String mToken = null;
    /**
     * Login state sampled when the user accepts the dialog; while it is false, each successful
     * token also calls startGetData to reload the list.
     */
    private boolean mHasLogin = false;

    AccountAssist.IAccountListener mAccountListener = new AccountAssist.IAccountListener() {
        @Override
        public void onAccountLogin() {

        }

        @Override
        public void onAccountLogout() {
            // Clearing the token sends the next accepted tap through getTokenAsync instead of
            // reusing the old token.
            mToken = null;
        }

        @Override
        public void onGetTokenSuccess(String token) {
            mToken = token;
            // The parked intent is opened with the new token and then nulled, so a later token
            // refresh does not reopen the same page.
            if(mPeddingIntent != null) {
                startLoanPage(mPeddingIntent, mToken);
                mPeddingIntent = null;
            }
            if(!mHasLogin) {
                startGetData();
            }
        }

        @Override
        public void onGetTokenError(int errorCode) {
            // Errors are only logged, so a parked intent stays set until a later token success.
            LogUtils.e("onGetTokenError：" + errorCode);
        }

        @Override
        public void onAccountUpdate(AccountEntry entry) {

        }

        @Override
        public boolean onLoginRequst(Intent intent) {
            // Returns true only when the login screen was launched here; its result comes back
            // through onActivityResult, which hands it to mAccountAssist.
            if (intent != null && isAttached()) {
                startActivityForResult(intent, 123);
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccountAssist = new AccountAssist(getContext(), mAccountListener);
        // Loan SDK setup runs only when the host enables the "init_loan_sdk" feature.
        if (WalletFutureUtil.isHostFutureEnable("init_loan_sdk")) {
            WalletPluginWrapperFactory.getPageStartWrapper().intLoanSdk();
        }
    }

    @Override
    protected MultiHolderAdapter<AbsBlockItem> createAdapter(Context context, ViewLifecycleMgr viewLifecycleMgr) {
        // The integer keys are view types that select which binder renders each item.
        return new MultiHolderAdapter<AbsBlockItem>(getContextSafe())
                .addMultiHolderBinder(2, new TitleBarHolderBinder())
                .addMultiHolderBinder(100, new LoanHolderBinder())
                .addMultiHolderBinder(101, new LoanRecommendHolderBinder());
    }

    @Override
    protected void startLoadServerData(IDataLoadCallback callback) {
        EncryptJsonAuthRequest request = LoanRequestManager.getInstance(getContext()).getLoanProductList(
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // A null parse result, or a null list from parseLoanItems, is reported as
                        // failure with null items; an empty list still counts as success.
                        LoanModel model = FastJsonUtils.parseJsonObject(result, new TypeReference<LoanModel>() {});
                        List<AbsBlockItem> items = null;
                        if(model != null) {
                            items = LoanItemUtils.parseLoanItems(model.list);
                        }
                        callback.onResult(items != null, items);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.w(TAG, "Get product list fail." + error);
                        callback.onResult(false, null);
                    }
                }
        );
        // The tag lets cancelAllRequest drop this request when the fragment detaches.
        VolleyManager.getInstance().addToRequestQueue(request, REQUEST_TAG);
    }

    @Override
    protected void startLoadCacheData(final IDataLoadCallback callback) {
        // The asset read, the parse and the callback call all happen inside the runnable handed to
        // asyncExec.
        asyncExec(new Runnable() {
            @Override
            public void run() {
                List<AbsBlockItem> items = null;
                // With an account present no cache is built, so the callback reports failure with
                // null items.
                if(!AccountAssist.hasFlymeAccount(getContext())) {       // not logged in: load from local assets
                    // If the asset cannot be read, getAssetsString returns an empty or partial
                    // string and the parse result decides success.
                    LoanModel model = FastJsonUtils.parseJsonObject(WalletLoanFragment.
                            getAssetsString(getContextSafe(), "loan.json"), new TypeReference<LoanModel>() {});
                    if(model != null) {
                        items = LoanItemUtils.parseLoanItems(model.list);
                    }
                }
                callback.onResult(items != null, items);
            }
        });
    }

    protected void cancelAllRequest() {
        if (!TextUtils.isEmpty(REQUEST_TAG)) {
            VolleyManager.getInstance().removeRequestByTag(REQUEST_TAG);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        cancelAllRequest();
    }

    @Override
    protected boolean onHandleNavigateToPage(final Intent intent) {
        if (intent == null) {
            return false;
        }
        // Only the loan-list action is handled here; any other action, like a null intent, returns
        // false.
        if ("com.meizu.wallet.loan.list".equals(intent.getAction())) {
            // The click is counted before the dialog opens, so it is recorded even when the user
            // cancels.
            onLoanClickEvent(intent);
            final android.app.AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getStringSafe(R.string.third_party_loan_tips))
                    .setNegativeButton(getStringSafe(R.string.third_party_loan_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton(getStringSafe(R.string.third_party_loan_accept), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Login is checked when the user accepts, not when the item was tapped, and
                    // that value drives whether the token callback reloads the list.
                    mHasLogin = AccountAssist.hasFlymeAccount(getContext());
                    if(mHasLogin && !TextUtils.isEmpty(mToken)) {
                        startLoanPage(intent, mToken);
                    } else {
                        // A copy is parked so the token callback works on its own instance rather
                        // than the caller's.
                        mPeddingIntent = new Intent(intent);
                        mAccountAssist.getTokenAsync(false);
                    }
                }
            });
            builder.show();
            return true;
        }
        return false;
    }

    private void onLoanClickEvent(Intent loanIntent) {
        Bundle bundle = loanIntent.getExtras();
        // getExtras returns null when the intent carries no extras, so the intent must carry
        // extras; a missing status becomes "0" in the event.
        String product = bundle.getString("product",  "");
        int status = bundle.getInt("status", 0);
        Map<String, String> params = new HashMap<>();
        params.put("loan_product", product);
        params.put("status", String.valueOf(status));
        WalletPluginWrapperFactory.getsUsageStatsWrapper().onEvent("click_loan_list", params);
    }

    /**
     * Reads product, type, url and openId from the extras; the token is used only by the native
     * path.
     */
    private void startLoanPage(Intent loanIntent, String token) {
        Bundle bundle = loanIntent.getExtras();
        String product = bundle.getString("product", "");
        String type = bundle.getString("type", "");
        String url = bundle.getString("url", "");
        String openId = bundle.getString("openId", "");
        // Bundle.getString with a default never yields null, so the switch is safe for a missing
        // type; values other than "h5" and "native" open nothing.
        switch (type) {
            case "h5":
                String title =  bundle.getString("iconName", "");
                // The hybrid page is used for the one product string named here, or whenever the
                // "plugin_web" feature is off; otherwise the plugin web page opens.
                if("zhaolian".equals(product) || !WalletFutureUtil.isHostFutureEnable("plugin_web")) {
                    WalletPluginWrapperFactory.getPageStartWrapper().startHybridPage(getActivity(), url, "", title, "");
                } else {
                    WalletPluginWrapperFactory.getPageStartWrapper().startWebPage(getActivity(), url, "", title, "");
                }
                break;
            case "native":
                handleNativeLoan(product, url, token, openId);
                break;
        }
    }

    /**
     * Returns false on every path; the first case returns before the warning, the second breaks
     * and reaches the warning even after starting its page, and any other product only logs.
     */
    private boolean handleNativeLoan(String product, String url, String token, String openId) {
        switch (product) {
            case "fenqile":
                if (WalletFutureUtil.isHostFutureEnable("loan_fenqile")) {
                    WalletPluginWrapperFactory.getPageStartWrapper().startFenqilePage(getActivity(), url, token);
                }
                return false;
            case "baidu":
                if (WalletFutureUtil.isHostFutureEnable("loan_baidu")) {
                    WalletPluginWrapperFactory.getPageStartWrapper().startBdLoanPage(getActivity(), url, openId);
                }
                break;
        }
        Log.w(TAG, "can not handle native loan, product:" + product);
        return false;
    }

    /**
     * Lines are joined without their line breaks; on IOException the text read so far, possibly
     * empty, is returned.
     */
    public static String getAssetsString(Context context, String name)
    {
        StringBuffer sb = new StringBuffer();
        // try-with-resources closes the reader and the stream on both success and failure, and the
        // asset is decoded explicitly as UTF-8.
        try (InputStream in = context.getAssets().open(name); BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line = null;
            while ((line = br.readLine()) != null)
            {
                sb.append(line);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // While mAccountAssist exists every result goes to it, including request codes other than
        // 123; super sees results only after onDestroy has nulled it.
        if (mAccountAssist != null) {
            mAccountAssist.handleActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAccountAssist != null) {
            // Cancelled and then dropped, so later activity results fall back to super.
            mAccountAssist.cancel();
            mAccountAssist = null;
        }
    }

    @Override
    public Context getContextSafe() {
        // The plugin context comes first so that ids from the imported plugin R resolve against
        // plugin resources; the fragment's context is the fallback when none is set.
        Context context = PluginCoreHelper.getPluginContext();
        return context != null ? context : super.getContext();
    }

    @Override
    public LayoutInflater getLayoutInflaterSafe(LayoutInflater inflater) {
        return PluginCoreHelper.getPluginInflater(inflater);
    }

    @Override
    public Resources getResourceSafe() {
        return getContextSafe().getResources();
    }

    @Override
    public String getStringSafe(int resId) {
        return getResourceSafe().getString(resId);
    }

    @Override
    public String getStringSafe(int resId, Object... formatArgs) {
        return getResourceSafe().getString(resId, formatArgs);
    }

    @Override
    public int getColorSafe(int id){
        return getResourceSafe().getColor(id);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected String getTitle() {
        return "贷款";
    }
}
