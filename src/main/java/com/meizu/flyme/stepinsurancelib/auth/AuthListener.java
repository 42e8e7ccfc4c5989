/*
 * Callbacks for a login attempt: login intent, token or error.
 */
package com.meizu.flyme.stepinsurancelib.auth;

import android.content.Intent;

public interface AuthListener {
    void onLoginRequest(Intent loginIntent);

    void onSuccess(String token);

    void onError(int errCode);
}
