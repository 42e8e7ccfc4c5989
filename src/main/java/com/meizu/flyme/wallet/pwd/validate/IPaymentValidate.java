/*
 * Contract for a payment validator: start with a description and price, refresh the shown info,
 * then end.
 */
package com.meizu.flyme.wallet.pwd.validate;

interface IPaymentValidate {
    void startValidate(String desc, String price);

    void refreshPaymentDesc(PaymentCustomPresentInfo info);

    void endValidate();
}
