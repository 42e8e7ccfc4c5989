package com.meizu.flyme.wallet.pwd.soter.net.model;

/**
 * net result model
 */

public class PaymentModel {
    /**
     * Null when the response lacks it. There is no toString, so logs show only the object
     * identity.
     */
    public String validator_token;
}
