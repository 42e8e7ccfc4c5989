/*
 * Drives RemoteSaveService through its AIDL interface as another app would. The test binds,
 * registers a callback that collects each answer intent in order, and sends three addBill intents,
 * checking the result code, error text or bill id in each answer.
 */
package com.meizu.flyme.wallet.service;

import android.content.Context;
import android.content.Intent;

import com.meizu.flyme.wallet.IAddBillCallback;
import com.meizu.flyme.wallet.IAddBillService;
import com.meizu.flyme.wallet.assist.VoiceHelper;
import com.meizu.flyme.wallet.database.WalletContract;
import com.meizu.flyme.wallet.database.WalletProvider;

import com.meizu.flyme.wallet.FreshStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Add-bill for other apps through the bound IAddBillService. */
@RunWith(RobolectricTestRunner.class)
public class RemoteAddBillTest {

    @Test
    public void anotherAppAddsABillAndHearsTheResult() throws Exception {
        Context context = FreshStart.start();
        // Unlike BillStoreTest, no WalletSyncManager.init runs before binding, which is the
        // fresh-install case the comment below describes.
        Robolectric.setupContentProvider(WalletProvider.class, WalletContract.AUTHORITY);
        // Stub.asInterface on the binder from onBind gives the in-process object, so each answer
        // is read by index right after its addBill call.
        IAddBillService service = IAddBillService.Stub.asInterface(
                Robolectric.buildService(RemoteSaveService.class).create().get().onBind(new Intent()));
        final List<Intent> results = new ArrayList<>();
        service.registerCallback(new IAddBillCallback.Stub() {
            @Override
            public void onResult(Intent intent) {
                results.add(intent);
            }
        });

        // a fresh install (no sync model stored yet): a refused call, then the first bill is stored
        service.addBill(new Intent().putExtra(VoiceHelper.CATEGORY, "餐饮"));
        assertEquals(1, results.get(0).getIntExtra("result_code", -1));
        assertEquals("没有听到金额", results.get(0).getStringExtra("result_error_text"));

        service.addBill(new Intent().putExtra(VoiceHelper.AMOUNT, "12.5").putExtra(VoiceHelper.CATEGORY, "餐饮")
                .putExtra(VoiceHelper.TYPE, "支出"));
        // Success answers with result_code 0 and the new bill's id as a string, which is parsed
        // here and must be positive.
        assertEquals(0, results.get(1).getIntExtra("result_code", -1));
        assertTrue(Long.parseLong(results.get(1).getStringExtra("result_bill_id")) > 0);

        // an amount in spoken numerals has no digits: refused as too small, not a crash
        service.addBill(new Intent().putExtra(VoiceHelper.AMOUNT, "十二元").putExtra(VoiceHelper.CATEGORY, "餐饮"));
        assertEquals("金额太小了", results.get(2).getStringExtra("result_error_text"));
    }
}
