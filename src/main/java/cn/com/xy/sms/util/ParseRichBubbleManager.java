/*
 * Builds the card for one message's rich bubble on the caller's thread. The text is parsed and the
 * msgId is added to the map. DexUtil's bubble handler and then its box handler turn the map into
 * the card, and XyUtil passes the outcome to the callback.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.util.XyUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ParseRichBubbleManager {
    /**
     * Parses a message for its rich bubble and answers (0, JSONObject of the card) or (-3, "no data").
     */
    public static void queryDataByMsgItem(String msgId, String phone, String smsContent, long receiveTime,
            String centerNum, int type, SdkCallBack callBack, boolean isScrolling, HashMap<String, Object> extend) {
        Map<String, String> ext = new HashMap<>();
        if (extend != null) {
            for (Map.Entry<String, Object> e : extend.entrySet()) {
                // Values become text through String.valueOf, so a null value arrives as "null".
                ext.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        Map<String, Object> parsed = ParseManager.parseMsg(Constant.getContext(), phone, centerNum, smsContent,
                receiveTime, ext);
        if (parsed == null || ParseBubbleManager.getParseStatu(parsed) == -1) {
            XyUtil.doXycallBackResult(callBack, -3, "no data");
            return;
        }
        parsed.put("msgId", msgId);
        JSONObject card = DexUtil.handerBoxValueMap(DexUtil.handerBubbleValueMap(parsed));
        XyUtil.doXycallBackResult(callBack, 0, card);
    }
}
