// Stand-in for the vendor pay SDK (com.meizu.account.pay), which no registry serves: the result
// of a Flyme pay order.
package com.meizu.account.pay;

public interface FlymePayListener {
    void onPayResult(int resultCode, String signType, String resultInfo);
}
