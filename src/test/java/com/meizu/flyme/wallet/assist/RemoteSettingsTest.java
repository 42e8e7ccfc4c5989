/*
 * Checks that SmsKeywordManager and RemoteConfigManager take the SMS income and spend keywords and
 * the special tab from the settings served by LocalServer once init has been called.
 */
package com.meizu.flyme.wallet.assist;

import android.app.Application;

import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.card.ViewRecorder;
import com.mini.keeper.stubs.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Remote settings: the SMS bill keywords and the special tab come from the settings service. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {

    @Test
    public void keywordsAndSpecialTabComeFromTheSettingsService() throws Exception {
        LocalServer.start();
        Application app = FreshStart.start();
        SmsKeywordManager.init(app);
        RemoteConfigManager.init();
        // The test waits until both the income words and the special tab have changed, because the
        // loads finish asynchronously.
        assertTrue(ViewRecorder.waitUntil(() -> SmsKeywordManager.getIncomeWords(app).contains("红包")
                && "理财".equals(RemoteConfigManager.getSpecialTab())));
        // The spend words are compared exactly as one '|'-joined string, in this order.
        assertEquals("支出|消费|支付|转出|扣款|还款|付款", SmsKeywordManager.getSpendWords(app));
    }
}
