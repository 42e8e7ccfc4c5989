package sdk.meizu.account.oauth;

import android.content.Intent;

public interface MzAuthListener {
    /**
     * On authentication success.
     *
     * @param authToken new auth token to get.
     */
    void onSuccess(String authToken);

    /**
     * On authentication error.
     *
     * @param message error description
     */
    void onError(String message);

    /**
     * Receives an intent the caller must start before authentication can continue.
     */
    void onHandleIntent(Intent intent);
}
