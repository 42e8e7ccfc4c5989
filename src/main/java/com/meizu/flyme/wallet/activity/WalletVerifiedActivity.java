/*
 * Shows the user's identity-verification details. Each onResume sends an encrypted identity-detail
 * request tagged with mSimpleName and shows a loading view. The response fills the name,
 * certificate-number and ID-card rows, and onDestroy cancels pending requests by the same tag. The
 * ID-card status code decides both the row's text and whether tapping it opens the hybrid upload
 * page.
 */
package com.meizu.flyme.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meizu.common.widget.LoadingView;
import com.meizu.flyme.wallet.base.activity.WalletBaseActivity;
import com.meizu.flyme.wallet.model.VerifiedInfo;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.network.RequestManager;
import com.meizu.flyme.wallet.network.VolleyManager;
import com.meizu.flyme.wallet.network.auth.EncryptJsonAuthRequest;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.widget.WalletPreferenceView;

public class WalletVerifiedActivity extends WalletBaseActivity {

    protected WalletPreferenceView mVerifiedNameView;
    protected WalletPreferenceView mVerifiedIdentityView;
    protected WalletPreferenceView mVerifiedIdentityCardView;
    protected LoadingView mLoadingView;
    /**
     * Relative path appended to the domain_jr string resource and followed by a cp_code query
     * parameter to form the upload page URL.
     */
    protected static final String UPLOAD_ID_CARD_URL = "html/mine/card_upload.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_verified);
        initViews();
    }

    protected void initViews() {
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mVerifiedNameView = (WalletPreferenceView) findViewById(R.id.verified_name_view);
        mVerifiedIdentityView = (WalletPreferenceView) findViewById(R.id.verified_id_view);
        mVerifiedIdentityCardView = (WalletPreferenceView) findViewById(R.id.verified_id_card_view);
    }

    /**
     * Volley delivers both callbacks on the main thread, so they update views directly. Either
     * outcome hides the loading view, but only a successful response refreshes the rows, so after
     * an error the previous values stay.
     */
    protected void initData() {
        EncryptJsonAuthRequest identityVerifiedDetailRequest = RequestManager.getInstance(this).getIdentityVerifiedDetailRequest(new Response.Listener<VerifiedInfo>() {
            @Override
            public void onResponse(VerifiedInfo verifiedInfo) {

                hideLoading();
                refreshViews(verifiedInfo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                hideLoading();
                LogUtils.e("error response: " + volleyError.getMessage());
            }
        });
        // Tagged with mSimpleName so that onDestroy can cancel it.
        VolleyManager.getInstance().addToRequestQueue(identityVerifiedDetailRequest, mSimpleName);
        showLoading();
    }

    protected void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * The ID-card row gets the same status text as both its description and its reminder.
     */
    protected void refreshViews(VerifiedInfo verifiedInfo) {
        mVerifiedNameView.setViewDescription(verifiedInfo.getHolder_name());
        mVerifiedIdentityView.setViewDescription(verifiedInfo.getCert_no());
        mVerifiedIdentityCardView.changeViewType(parseIdentityCardViewType(verifiedInfo.getStatus(), verifiedInfo.getCp_code()));
        mVerifiedIdentityCardView.setViewDescription(parseIdentityCardStatus(verifiedInfo.getStatus(), verifiedInfo.getMsg()));
        mVerifiedIdentityCardView.setViewReminder(parseIdentityCardStatus(verifiedInfo.getStatus(), verifiedInfo.getMsg()));
    }

    /**
     * Maps the status code to the row's view type and click behaviour. Codes 1, 10 and 40 return 2
     * and make the row open the upload page for cp_code. Codes 30 and 50 return 1 and make the row
     * unclickable. Any other code logs a warning, returns 1 and leaves the current click listener
     * unchanged.
     */
    private int parseIdentityCardViewType(int code, final String cp_code) {
        int type = 1;
        switch (code) {
            case 1:
            case 10:
                mVerifiedIdentityCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For example, cp_code "abc" gives domain_jr +
                        // "html/mine/card_upload.html?cp_code=abc"; the hybrid activity receives
                        // this URL along with a JSON display extra that holds the page title.
                        String url = getString(R.string.domain_jr) + UPLOAD_ID_CARD_URL + "?cp_code=" + cp_code;
                        Intent it = new Intent("com.meizu.flyme.wallet.hybrid");
                        it.putExtra("url", url);
                        JSONObject displayJson = new JSONObject();
                        displayJson.put("title", getString(R.string.verified_identity_h5_title));
                        it.putExtra("display", displayJson.toJSONString());
                        startActivity(it);
                    }
                });
                type = 2;
                break;
            case 30:
                mVerifiedIdentityCardView.setOnClickListener(null);
                mVerifiedIdentityCardView.setClickable(false);
                type = 1;
                break;
            case 40:
                mVerifiedIdentityCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = getString(R.string.domain_jr) + UPLOAD_ID_CARD_URL + "?cp_code=" + cp_code;
                        Intent it = new Intent("com.meizu.flyme.wallet.hybrid");
                        it.putExtra("url", url);
                        JSONObject displayJson = new JSONObject();
                        displayJson.put("title", getString(R.string.verified_identity_h5_title));
                        it.putExtra("display", displayJson.toJSONString());
                        startActivity(it);

                    }
                });
                type = 2;
                break;
            case 50:
                mVerifiedIdentityCardView.setOnClickListener(null);
                mVerifiedIdentityCardView.setClickable(false);
                type = 1;
                break;
            default:
                LogUtils.w("unknown verification status");
                break;
        }

        return type;
    }


    /**
     * Returns a fixed status string for codes 1, 10, 30, 40 and 50; any other code yields the
     * server's message as given, which may be null.
     */
    private String parseIdentityCardStatus(int code, String message) {
        String desc = message;
        switch (code) {
            case 1:
                desc = getString(R.string.verified_status_none);
                break;
            case 10:
                desc = getString(R.string.verified_status_none);
                break;
            case 30:
                desc = getString(R.string.verified_status_pending_review);
                break;
            case 40:
                desc = getString(R.string.verified_status_failed);
                break;
            case 50:
                desc = getString(R.string.verified_status_done);
                break;
            default:
                LogUtils.w("unknown verification status");
                break;
        }

        return desc;
    }

    @Override
    protected void onResume() {
        // The request is repeated on every resume, so coming back from the upload page shows the
        // updated status.
        super.onResume();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancels in-flight requests so their callbacks are not delivered to views of a destroyed
        // activity.
        super.onDestroy();
        VolleyManager.getInstance().removeRequestByTag(mSimpleName);
    }
}
