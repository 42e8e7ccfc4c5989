/*
 * Puts a login step before the hybrid page: after subclass setup, it asks AuthManager to log in
 * with this activity as listener, and it launches any login screen AuthManager requests for a
 * result. Success, whether by callback or by an OK result, sets mAuthFinished and calls
 * onAuthFinished; a login screen that returns anything else closes the activity.
 */
package com.meizu.flyme.stepinsurancelib.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meizu.flyme.stepinsurancelib.auth.AuthListener;
import com.meizu.flyme.stepinsurancelib.auth.AuthManager;

public abstract class AuthHybridActivity extends BaseHybridActivity implements AuthListener {
    private static final int REQUEST_CODE_AUTH = 1234;
    protected AuthManager mAuthManager;
    private boolean mAuthFinished = false;

    protected abstract void initOnActivityCreate();

    protected abstract void onAuthFinished(boolean needLogo);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mAuthManager = AuthManager.getInstance(this);
        // Runs after super.onCreate, so the hybrid view already exists for subclass setup.
        initOnActivityCreate();
        if (checkNetworkAndShow()) {
            requestLogin();
        }
    }

    private void requestLogin() {
        this.mHybridView.startLoading();
        this.mAuthManager.login(this);
    }

    @Override
    protected void onNetworkResume() {
        // Once authenticated, a retry reloads through onAuthFinished(true) instead of logging in
        // again.
        if (this.mAuthFinished) {
            onAuthFinished(true);
        } else {
            requestLogin();
        }
    }

    @Override
    public void onLoginRequest(Intent intent) {
        startActivityForResult(intent, REQUEST_CODE_AUTH);
    }

    @Override
    public void onSuccess(String uid) {
        this.mAuthFinished = true;
        onAuthFinished(false);
    }

    @Override
    public void onError(int errorCode) {
        // When offline, checkNetworkAndShow has already shown the no-network view; only a failure
        // while online shows the network error.
        if (checkNetworkAndShow()) {
            this.mHybridView.showNetworkError();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_AUTH) {
            // -1 is RESULT_OK
            if (resultCode == -1) {
                this.mAuthFinished = true;
                onAuthFinished(false);
                return;
            }
            finish();
        }
    }
}
