package sdk.meizu.traffic.ui;

import com.meizu.account.pay.OutTradeOrderInfo;

import org.json.JSONObject;

/**
 * A recharge order as the page sends it (JSON with the pay SDK's field names), for the pay SDK.
 */
public class TrafficOrder extends OutTradeOrderInfo {

    public TrafficOrder(JSONObject order) {
        if (order == null) {
            return;
        }
        setPartner(order.optString("partner", null));
        setSubject(order.optString("subject", null));
        setTotalFee(order.optString("total_fee", null));
        setOutTrade(order.optString("out_trade_no", null));
        setNotifyUrl(order.optString("notify_url", null));
        setBody(order.optString("body", null));
        setExtContent(order.optString("ext_content", null));
        setSign(order.optString("sign", null));
        setSignType(order.optString("sign_type", null));
        setPayAccounts(order.optString("pay_accounts", null));
    }
}
