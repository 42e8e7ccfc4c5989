// Stand-in for the vendor pay SDK (com.meizu.account.pay): the result of an external pay order.
package com.meizu.account.pay;

public interface ExtPayListener {
    void onPayResult(int optCode, String orderId, String msg);
}
