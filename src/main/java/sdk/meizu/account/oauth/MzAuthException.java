/*
 * Reports a failed auth token fetch, either with a message and cause or with an Intent that
 * AccountManager returned for the caller to launch before a token can be issued.
 */
package sdk.meizu.account.oauth;

import android.content.Intent;

/**
 * Receiving error after oauth2 authentication.
 */
public class MzAuthException extends Exception {

    private Intent mHandleIntent;

    public MzAuthException(Intent intent) {
        mHandleIntent = intent;
    }

    public MzAuthException(String detailMessage) {
        super(detailMessage);
    }

    public MzAuthException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    @Override
    public String getMessage() {
        // With an intent set the message is never empty, so AccountRequestManager.handleAuthError
        // calls both onHandleIntent and onError for it.
        if (mHandleIntent != null) {
            return "Intent need to be handled.";
        }

        return super.getMessage();
    }

    public Intent getHandleIntent() {
        return mHandleIntent;
    }
}
