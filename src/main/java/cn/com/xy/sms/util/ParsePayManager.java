package cn.com.xy.sms.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a bank or payment SMS into a bill. The answer holds "Result" (Boolean) and, when true,
 * "theReturn": a JSON text {titleName, contentArr: [{itemKey, itemName, itemValue}]} with the keys
 * bankname, type, money, card and balance that the SMS gives.
 */
public class ParsePayManager {
    private static final String[][] ITEMS = {
            {"bankname", "银行"}, {"type", "交易类型"}, {"money", "金额"}, {"card", "卡号尾号"}, {"balance", "余额"}};

    public static Map<String, Object> parseMsgForPay(Context context, String phone, String centerNum,
            String smsContent, Map<String, String> extend) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("Result", Boolean.FALSE);
        Map<String, Object> parsed = ParseManager.parseMsg(context, phone, centerNum, smsContent, 0L, extend);
        if (parsed == null) {
            return answer;
        }
        try {
            JSONArray content = new JSONArray();
            for (String[] item : ITEMS) {
                Object value = parsed.get(item[0]);
                if (value != null) {
                    content.put(new JSONObject().put("itemKey", item[0]).put("itemName", item[1]).put("itemValue", value));
                }
            }
            Object bank = parsed.get("bankname");
            String title = (bank != null ? bank : "") + String.valueOf(parsed.get("type")) + "提醒";
            answer.put("theReturn", new JSONObject().put("titleName", title).put("contentArr", content).toString());
            answer.put("Result", Boolean.TRUE);
        } catch (Exception ignored) {
        }
        return answer;
    }
}
