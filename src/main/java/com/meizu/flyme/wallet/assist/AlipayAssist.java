/*
 * Builds ACTION_VIEW Intents for fixed alipays: deep links. Every call returns a new Intent, and
 * the caller must start it and cope with no installed app handling that scheme.
 */
package com.meizu.flyme.wallet.assist;

import android.content.Intent;
import android.net.Uri;

public class AlipayAssist {

    /**
     * The open and recharge bus-card links differ only in their bizCode query value.
     */
    public static Intent getAlipayOpenBusCardIntent(){
        Uri uri = Uri.parse("alipays://platformapi/startapp?appId=20000088&sourceId=meizu&bizCode=issue");
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static Intent getAlipayBusCardRechargeIntent(){
        Uri uri = Uri.parse("alipays://platformapi/startapp?appId=20000088&sourceId=meizu&bizCode=load");
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static Intent getAlipayPhoneRechargeIntent(){
        Uri uri = Uri.parse("alipays://platformapi/startapp?sourceId=MEIZU&appId=10000003&actionType=recharge");
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static Intent getAlipayCreditCardIntent(){
        Uri uri = Uri.parse("alipays://platformapi/startapp?sourceId=MEIZU&appId=20000193");
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
