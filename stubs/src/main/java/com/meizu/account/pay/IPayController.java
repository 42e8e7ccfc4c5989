// Stand-in for the vendor pay SDK (com.meizu.account.pay): a running payment.
package com.meizu.account.pay;

public interface IPayController {
    /** Drops the payment; its listener hears nothing more. */
    void releasePay();
}
