/*
 * Recognises payment messages with fixed keywords and regular expressions; the only state is the
 * compiled patterns, so parseMsg can run on several threads at once. A message counts only when an
 * amount closely follows a trade word. The sign, card tail and balance are then searched for
 * anywhere in the text. initSdk hands only the context, channel and config to Constant.
 */
package cn.com.xy.sms.util;

import android.content.Context;

import cn.com.xy.sms.sdk.constant.Constant;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SMS parser's entry: initSdk takes the app's context and settings; parseMsg() reads a bank or payment
 * SMS into its fields (bankname, type, money, card, balance) under title_num "01001", or returns null
 * when the text is no such message.
 */
public class ParseManager {
    static final String TITLE_PAY = "01001";
    /** Trade words; the earliest one in the text is the trade. */
    private static final String[] TRADE_WORDS = {"支出", "消费", "支付", "扣款", "转出", "取款", "取现", "还款",
            "收入", "存入", "转入", "入账", "汇入", "退款"};
    /**
     * A bracketed sign of 2 to 20 characters, in 【】 or [], at the very start (group 1) or the very
     * end (group 2) of the text.
     */
    private static final Pattern SIGN = Pattern.compile("^\\s*[【\\[]([^】\\]]{2,20})[】\\]]|[【\\[]([^】\\]]{2,20})[】\\]]\\s*$");
    /**
     * Applied from the end of the trade word: up to 12 non-digits, an optional currency mark, a
     * number with optional commas and up to two decimals, and an optional 元. After "消费" in
     * "消费人民币1,200.50元", group 1 is "1,200.50" and group 2 is "元".
     */
    private static final Pattern AMOUNT = Pattern.compile(
            "^[^0-9]{0,12}?(?:人民币|RMB|CNY|￥|¥)?\\s*([0-9][0-9,]*(?:\\.[0-9]{1,2})?)\\s*(元)?");
    /**
     * When the digit run is longer, such as a full card number, \d{3,4} takes its first four
     * digits.
     */
    private static final Pattern CARD = Pattern.compile("(?:尾号|末四位|卡号)(?:为|是)?[:：]?\\s*\\*{0,4}(\\d{3,4})");
    private static final Pattern BALANCE = Pattern.compile(
            "余额(?:为|是)?[:：]?\\s*(?:人民币|RMB|CNY|￥|¥)?\\s*([0-9][0-9,]*(?:\\.[0-9]{1,2})?)");

    public static void initSdk(Context context, String channel, String unused, boolean onlineUpdate,
            boolean initDb, HashMap<String, String> config) {
        Constant.init(context, channel, config);
    }

    public static Map<String, Object> parseMsg(Context context, String phone, String centerNum, String smsContent,
            long smsTime, Map<String, String> extend) {
        if (smsContent == null) {
            return null;
        }
        int tradeAt = -1;
        String trade = null;
        // The earliest position wins, not the list order: in "退款50元后支出30元" the trade is 退款, at
        // index 0.
        for (String word : TRADE_WORDS) {
            int at = smsContent.indexOf(word);
            if (at >= 0 && (tradeAt < 0 || at < tradeAt)) {
                tradeAt = at;
                trade = word;
            }
        }
        if (trade == null) {
            return null;
        }
        // AMOUNT is anchored with ^, so a number more than 12 non-digits past the trade word, not
        // counting a currency mark and spaces, rejects the message.
        Matcher amount = AMOUNT.matcher(smsContent.substring(tradeAt + trade.length()));
        if (!amount.find()) {
            return null;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("title_num", TITLE_PAY);
        result.put("type", trade);
        result.put("money", amount.group(1) + (amount.group(2) != null ? amount.group(2) : ""));
        Matcher sign = SIGN.matcher(smsContent);
        if (sign.find()) {
            result.put("bankname", sign.group(1) != null ? sign.group(1) : sign.group(2));
        }
        Matcher card = CARD.matcher(smsContent);
        if (card.find()) {
            result.put("card", card.group(1));
        }
        Matcher balance = BALANCE.matcher(smsContent);
        if (balance.find()) {
            result.put("balance", balance.group(1));
        }
        result.put("phone_num", phone);
        result.put("msg_time", smsTime);
        result.put("view_content", smsContent);
        return result;
    }
}
