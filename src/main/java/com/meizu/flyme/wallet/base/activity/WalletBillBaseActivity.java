/*
 * Connects bill screens to WalletSaveService. The activity stays registered as a listener from
 * onCreate to onDestroy, and each completed service Intent is routed into onNewIntent, so
 * subclasses handle results there.
 */
package com.meizu.flyme.wallet.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meizu.flyme.wallet.service.WalletSaveService;

public class WalletBillBaseActivity extends WalletBaseActivity implements WalletSaveService.Listener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WalletSaveService.registerListener(this);
    }

    @Override
    public void onServiceCompleted(Intent intent) {
        onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WalletSaveService.unregisterListener(this);
    }
}
