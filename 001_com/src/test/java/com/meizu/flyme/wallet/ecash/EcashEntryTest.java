package com.meizu.flyme.wallet.ecash;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.wallet.ecash.model.EcashAccountInfo;
import com.meizu.flyme.wallet.ecash.model.EcashRateInfo;
import com.meizu.flyme.wallet.ecash.view.EcashInfoView;
import com.meizu.flyme.wallet.mz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The ecash entry of the Mine tab (E1): the account and rate answers give the balance, the kept
 * rate and the line under the balance, and a tap on that line opens the page it names.
 */
@RunWith(RobolectricTestRunner.class)
public class EcashEntryTest {

    @Test
    public void accountAndRateDriveTheEntry() {
        EcashInfoSummary summary = new EcashInfoSummary();
        EcashRateInfo rate = new EcashRateInfo();
        rate.fund_product_tips = "4.1230";
        rate.exp_per_profit = "1.5";
        summary.updateRateInfo(rate);

        EcashInfoView view = new EcashInfoView(RuntimeEnvironment.getApplication());
        summary.updateAccountInfo(JSON.parseObject("{\"acct_status\":0}", EcashAccountInfo.class));
        view.update(summary);
        assertEquals("4.1230", ((TextView) view.findViewById(R.id.tv_rate)).getText().toString());
        assertEquals(45.0, summary.getRateForEarning(), 1e-9);
        assertFalse(summary.isAccountOpened());

        // A later answer without a rate keeps the last one.
        summary.updateRateInfo(new EcashRateInfo());
        assertEquals("4.1230", summary.getRate());

        summary.updateAccountInfo(JSON.parseObject(EcashAccountInfo.getTestValue(), EcashAccountInfo.class));
        assertTrue(summary.isPlusOpened());
        assertEquals(220.0, summary.getBalance(), 1e-9);

        EcashAccountInfo empty = JSON.parseObject("{\"acct_status\":2,\"acctplus_account_info\":{\"total_asset\":0}}",
                EcashAccountInfo.class);
        summary.updateAccountInfo(empty);
        final String[] clicked = {null};
        view.setListener(new EcashInfoView.IEcashClickListener() {
            public void clickMain() { clicked[0] = "main"; }
            public void clickOpen() { clicked[0] = "open"; }
            public void clickTrans() { clicked[0] = "trans"; }
            public void clickUpgrade() { clicked[0] = "upgrade"; }
        });
        view.update(summary);
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_opened).getVisibility());
        view.findViewById(R.id.tv_ecash_desc).performClick();
        assertEquals("trans", clicked[0]);
    }
}
