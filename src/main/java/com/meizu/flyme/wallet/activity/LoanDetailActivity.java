package com.meizu.flyme.wallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.flyme.wallet.hybrid.WalletHybridHelper;

/**
 * A loan product's detail (the wallet scheme's loan-detail path): its page is a hybrid page, opened
 * with the product's url, parameters and title; this screen hands on to it and closes.
 */
public class LoanDetailActivity extends Activity {
    public static final String EXTRA_PRODUCT = "product";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            String product = intent.getStringExtra(EXTRA_PRODUCT);
            WalletHybridHelper.startHybridPage(this, url, intent.getStringExtra(EXTRA_PARAMS),
                    intent.getStringExtra(EXTRA_TITLE), "page_loan_detail" + (TextUtils.isEmpty(product) ? "" : "_" + product));
        }
        finish();
    }
}
