/*
 * Callback contract both payment validators use to report a token, a switch to password payment,
 * errors, cancellation and title or about taps.
 */
package com.meizu.flyme.wallet.pwd.validate;

public interface PaymentValidateCallback {

    int CODE_SUCCESS = 0;
    int CODE_CANCELED = -1;
    int CODE_MAX_TRY_COUNT = -2;
    int CODE_PWD_REFUSED = -3;
    int CODE_FAILED = -4;

    void onSuccess(String token);

    void onUsePwdToPay(boolean reGenAuthKey);

    void onError(int code, String msg);

    void onCanceled();

    void onTitleClick();

    void onAboutClick();
}
