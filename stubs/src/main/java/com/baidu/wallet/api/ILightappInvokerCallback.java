// Stand-in for the Baidu wallet SDK's light-app call result.
package com.baidu.wallet.api;

public interface ILightappInvokerCallback {
    void onResult(int resultCode, String result);
}
