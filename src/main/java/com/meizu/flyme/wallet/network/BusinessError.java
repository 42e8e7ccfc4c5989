/*
 * Carries a server business code and an extra value alongside the message, as a VolleyError so
 * Volley error listeners receive it.
 */
package com.meizu.flyme.wallet.network;

import com.android.volley.VolleyError;

public class BusinessError extends VolleyError {
    private int mBusinessCode;
    private String mValue;

    public BusinessError(String message, int businessCode, String value) {
        super(message);
        mBusinessCode = businessCode;
        mValue = value;
    }

    public int getBusinessCode() {
        return mBusinessCode;
    }

    public String getValue() {
        return mValue;
    }
}
