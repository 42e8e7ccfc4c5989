/*
 * Runs one web login for a Weex page inside a short-lived activity and reports the outcome over
 * the event bus. start launches it with the target URL. onCreate reads that URL and hands it to
 * CpAuthHelper, whose listener posts the result through notifyResult and then finishes the
 * activity. A loading dialog appears only if no result has arrived when its delayed task runs.
 * mCallback records that a result was posted, so onDestroy posts a fallback (cancel false, no
 * data) only when the helper never answered.
 */
package com.meizu.flyme.wallet.weex.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.cloud.thread.component.ExecBaseActivity;
import com.meizu.common.app.LoadingDialog;
import com.meizu.flyme.wallet.hybrid.cpauth.CpAuthHelper;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.LogUtils;

public class WeexWebLoginBridgeActivity extends ExecBaseActivity {
    private static final String EXTRA_URL = "url";

    private String mUrl;
    private CpAuthHelper mCpAuthHelper;
    private LoadingDialog mLoadingDialog;
    /**
     * Set by notifyResult. It stops the delayed loading dialog from appearing late and keeps
     * onDestroy from posting a second result.
     */
    private boolean mCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!parseParam()) {
            finish();
        }

        startLogin();
    }

    /**
     * Reads the url extra; a missing intent or an absent or empty extra returns false.
     */
    private boolean parseParam() {
        final Intent intent = getIntent();
        if (intent != null) {
            mUrl = intent.getStringExtra(EXTRA_URL);
        }
        return !TextUtils.isEmpty(mUrl);
    }

    private void startLogin() {
        showLoading();
        mCpAuthHelper = new CpAuthHelper(this);
        // Both listener paths switch to the UI thread, post the result and then finish, so any
        // answer from the helper ends the activity.
        mCpAuthHelper.handleTargetUrl(mUrl, new CpAuthHelper.HandleListener() {
            @Override
            public void onLoad(final String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyResult(false, url);
                        finish();
                    }
                });

            }

            @Override
            public void onError(final boolean cancel, String msg) {
                LogUtils.e("handleTargetUrl error:" + msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyResult(cancel, null);
                        finish();
                    }
                });

            }
        });
    }

    private void showLoading() {
        // Delayed by 500 so a quick answer never shows the dialog. The check inside skips the
        // dialog if a result was already posted or mRunning is false.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (!mCallback && mRunning) {
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog(WeexWebLoginBridgeActivity.this);
                        mLoadingDialog.setMessage(getString(R.string.loading));
                        mLoadingDialog.setCancelable(false);
                    }
                    mLoadingDialog.show();
                }
            }
        }, 500);

    }

    private void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Activity results are handed to the helper, which exists only after startLogin has run.
        if (mCpAuthHelper != null) {
            mCpAuthHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mCpAuthHelper != null) {
            mCpAuthHelper.release();
            mCpAuthHelper = null;
        }
        // The activity is closing without any answer from the helper, so this posts cancel false
        // with no data, which WalletAuthModule reports as an error.
        if (!mCallback) {
            notifyResult(false, null);
        }
    }

    private void notifyResult(boolean cancel, String data) {
        hideLoading();
        mCallback = true;
        WeexWebLoginEventTracker.notifyResult(cancel, data);
    }

    public static void start(final Context context, String url) {
        final Intent intent = new Intent(context, WeexWebLoginBridgeActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
