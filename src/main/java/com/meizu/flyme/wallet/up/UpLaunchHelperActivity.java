/*
 * Trampoline activity that opens an UP stock page for another part of the app and can run
 * follow-up work when the user comes back. The static builders compose a wallet link URI whose
 * query carries the URL-encoded target page, a card-refresh flag and a usage event flag.
 * parseParams reads the same parameter names from the URI passed in EXTRA_URI. onCreate starts the
 * target and either finishes at once or stays underneath it. onPause marks that the target covered
 * this activity, and the next onResume treats that as the return: it refreshes the card, opens the
 * back URI and finishes.
 */
package com.meizu.flyme.wallet.up;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.cardsdk.CardSdkRefreshWorker;
import com.meizu.flyme.wallet.cardsdk.CardSdkUsageHelper;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.PermissionAuthorizeUtil;

import java.net.URLEncoder;

/**
 * 其他模块启动模块页面的中转辅助Activity，退出中转辅助页面时可重新打开返回页面
 */
public class UpLaunchHelperActivity extends Activity {

    private static final String EXTRA_URI = "extra_uri";

    public static final String WALLET_STOCK_OPTIONAL = "velrodor://market/stockMain?type=optional";

    public static final String WALLET_STOCK_URI_NOT_BACK_TO_HOME = "mzwallet://com.meizu.flyme.wallet/link/stock_main?backToHome=false";

    /**
     * Filled with the integer set code and the stock code, as in getStockDetailIntentForCardView.
     */
    public static final String WALLET_STOCK_DETAIL_FORMAT = "velrodor://market/stock?setcode=%d&code=%s";

    private static final String PARAM_TARGET_URI = "uri";
    private static final String PARAM_BACK_URI = "back_uri";
    private static final String PARAM_REFRESH_CARD_AFTER_BACK = "refresh_card_after_back";
    private static final String PARAM_USAGE_EVENT_FLAG = "usage_event_flag";

    private String mTargetUri;
    private String mBackToUri;
    private boolean mRefreshCardAfterBack;
    /**
     * Becomes true once another activity has covered this one; it tells the first onResume after
     * onCreate apart from the return.
     */
    private boolean mPauseState = false;

    /**
     * The given URI is only stored as an extra. Its query parameters uri, back_uri,
     * refresh_card_after_back and usage_event_flag are read in parseParams.
     */
    public static Intent getUpLaunchIntentInternal(Context context, String upIntentUri) {
        Intent intent = new Intent(context, UpLaunchHelperActivity.class);
        intent.putExtra(EXTRA_URI, upIntentUri);
        return intent;
    }

    public static Intent getStockMainIntentForCardView(boolean isMoreClick) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        StringBuilder builder = new StringBuilder(WALLET_STOCK_URI_NOT_BACK_TO_HOME);
        try {
            String encodeTargetUri = URLEncoder.encode(WALLET_STOCK_OPTIONAL, "utf-8");
            builder.append("&").append(PARAM_TARGET_URI).append("=").append(encodeTargetUri);
            builder.append("&").append(PARAM_REFRESH_CARD_AFTER_BACK).append("=").append("true");
            String eventFlag = isMoreClick ? "event_stock_card_more_click" : "event_stock_card_add_click";
            builder.append("&").append(PARAM_USAGE_EVENT_FLAG).append("=").append(eventFlag);
            // Without the permission authorization, the stock main page is asked to open without
            // its start animation.
            if (!PermissionAuthorizeUtil.isPermissionAuthorized(WalletApplication.getInstance().getApplicationContext())) {
                LogUtils.e("set start stock main activity no anim");
                builder.append("&").append("noStartAnim").append("=").append("true");
            }
        } catch (Exception e) {
        }
        // If encoding throws, the parameters appended so far are kept and the intent still carries
        // the base link.
        intent.setData(Uri.parse(builder.toString()));
        return intent;
    }

    public static Intent getStockDetailIntentForCardView(int setCode, String stockCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String tmp = String.format(WALLET_STOCK_DETAIL_FORMAT, setCode, stockCode);
        StringBuilder builder = new StringBuilder(WALLET_STOCK_URI_NOT_BACK_TO_HOME);
        try {
            String encodeTargetUri = URLEncoder.encode(tmp, "utf-8");
            builder.append("&").append(PARAM_TARGET_URI).append("=").append(encodeTargetUri);
            builder.append("&").append(PARAM_REFRESH_CARD_AFTER_BACK).append("=").append("true");
            builder.append("&").append(PARAM_USAGE_EVENT_FLAG).append("=").append("event_stock_card_item_click");
        } catch (Exception ignore) {
        }
        intent.setData(Uri.parse(builder.toString()));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted to a background thread, so the account-switch check may finish after the target
        // page has started.
        UpSdkManager.checkLogoutStatus();
        parseParams();
        startTargetActivity();
        // With no back URI and no refresh, there is nothing to do on return, so the activity
        // leaves at once; otherwise it stays in the back stack under the target page.
        if (TextUtils.isEmpty(mBackToUri) && !mRefreshCardAfterBack) {
            finish();
        } else {
            LogUtils.d("exist up back activity or refresh data, wait resume:" + mBackToUri);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume after onCreate; only a resume that follows onPause means the
        // user came back from the target page.
        if (mPauseState) {
            if (mRefreshCardAfterBack) {
                LogUtils.d("refresh card while up launcher activity back");
                CardSdkRefreshWorker.startOneShot();
            }
            backToTargetActivity();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPauseState = true;
    }

    private void parseParams() {
        Bundle bundle = getIntent() == null ? null : getIntent().getExtras();
        if (bundle != null) {
            String upIntentUri = bundle.getString(EXTRA_URI);
            try {
                Uri uri = Uri.parse(upIntentUri);
                String targetUri = uri.getQueryParameter(PARAM_TARGET_URI);
                String backUri = uri.getQueryParameter(PARAM_BACK_URI);
                // A missing parameter yields false here, and any present value other than "false"
                // or "0" yields true.
                mRefreshCardAfterBack = uri.getBooleanQueryParameter(PARAM_REFRESH_CARD_AFTER_BACK, false);
                // Empty values leave the fields null, which makes startTargetActivity open the SDK
                // main screen and backToTargetActivity do nothing.
                if (!TextUtils.isEmpty(targetUri)) {
                    mTargetUri = targetUri;
                }
                if (!TextUtils.isEmpty(backUri)) {
                    mBackToUri = backUri;
                }
                String eventFlag = uri.getQueryParameter(PARAM_USAGE_EVENT_FLAG);
                if (!TextUtils.isEmpty(eventFlag)) {
                    // The usage event is reported during parsing, once per onCreate and before the
                    // target page starts.
                    CardSdkUsageHelper.onCardUsageEvent(eventFlag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startTargetActivity() {
        LogUtils.d("start up activity:" + mTargetUri);
        if (!TextUtils.isEmpty(mTargetUri)) {
            UpSdkManager.startUpPage(this, mTargetUri);
        } else {
            UpSdkManager.startUpActivity(this);
        }
    }

    private void backToTargetActivity() {
        if (!TextUtils.isEmpty(mBackToUri)) {
            LogUtils.d("start up back activity:" + mBackToUri);
            UpSdkManager.startUpPage(this, mBackToUri);
        }
    }

}
