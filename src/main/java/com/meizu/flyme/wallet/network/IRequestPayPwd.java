/*
 * Declares the three pay-password operations: trying to set a password, reading its status and
 * trying to change it. Each takes a listener typed to its result model and returns the encrypted,
 * authenticated request so the caller can queue or cancel it.
 */
package com.meizu.flyme.wallet.network;

import com.android.volley.Response;
import com.meizu.flyme.wallet.model.paypwd.PayPwdModification;
import com.meizu.flyme.wallet.model.paypwd.PayPwdStatus;
import com.meizu.flyme.wallet.model.paypwd.PayPwdTry;
import com.meizu.flyme.wallet.network.auth.EncryptJsonAuthRequest;

interface IRequestPayPwd {
    EncryptJsonAuthRequest<?> try2SetPayPwd(Response.Listener<PayPwdTry> listener, Response.ErrorListener errorListener);

    EncryptJsonAuthRequest<?> getPayPwdStatus(Response.Listener<PayPwdStatus> listener, Response.ErrorListener errorListener);

    EncryptJsonAuthRequest<?> try2ModifyPayPwd(Response.Listener<PayPwdModification> listener, Response.ErrorListener errorListener);
}
