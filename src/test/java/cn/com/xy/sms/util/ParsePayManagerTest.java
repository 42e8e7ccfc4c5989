/*
 * Robolectric tests of the SDK's bill parsing of bank SMS. The pay parser's answer map carries a
 * Result flag and, on success, a JSON string whose contentArr lists key and value items. The box
 * parser must give one card for a bank SMS and null for other text.
 */
package cn.com.xy.sms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ParsePayManagerTest {
    private Context context;

    @Before
    public void init() {
        context = RuntimeEnvironment.getApplication();
        // Runs before each test with an empty config map.
        ParseManager.initSdk(context, "channel", "", true, false, new HashMap<String, String>());
    }

    private static Map<String, String> items(Map<String, Object> answer) throws Exception {
        // theReturn is a JSON string, not an object, so it is parsed here before the items are
        // read.
        JSONArray content = new JSONObject((String) answer.get("theReturn")).getJSONArray("contentArr");
        Map<String, String> items = new HashMap<>();
        for (int i = 0; i < content.length(); i++) {
            JSONObject item = content.getJSONObject(i);
            // The value is not used; getString throws if an item has no itemName, which fails the
            // test.
            item.getString("itemName");
            items.put(item.getString("itemKey"), item.getString("itemValue"));
        }
        return items;
    }

    /** The wallet's bill import: a bank SMS (text as 4th argument) gives its bill fields. */
    @Test
    public void bankSmsBecomesBill() throws Exception {
        Map<String, Object> answer = ParsePayManager.parseMsgForPay(context, "95555", null,
                "【招商银行】您账户尾号1234于03月05日消费人民币1,280.50元，余额3,000.00元。", null);
        assertEquals(Boolean.TRUE, answer.get("Result"));
        assertEquals("招商银行消费提醒", new JSONObject((String) answer.get("theReturn")).getString("titleName"));
        Map<String, String> items = items(answer);
        assertEquals("招商银行", items.get("bankname"));
        assertEquals("消费", items.get("type"));
        // The amount keeps its currency character, while the balance below is only the number.
        assertEquals("1,280.50元", items.get("money"));
        assertEquals("1234", items.get("card"));
        assertEquals("3,000.00", items.get("balance"));
    }

    /** The earliest trade word decides; a sign at the end names the bank; no card or balance is left out. */
    @Test
    public void incomeWithTrailingSign() throws Exception {
        Map<String, Object> answer = ParsePayManager.parseMsgForPay(context, "95588", null,
                "您的账户收入工资500元，转入方张三。[工商银行]", null);
        Map<String, String> items = items(answer);
        assertEquals("收入", items.get("type"));
        assertEquals("500元", items.get("money"));
        assertEquals("工商银行", items.get("bankname"));
        assertFalse(items.containsKey("card"));
        assertFalse(items.containsKey("balance"));
    }

    @Test
    public void otherSmsIsNoBill() {
        // A verification code has no trade word, so no bill is made.
        assertEquals(Boolean.FALSE, ParsePayManager.parseMsgForPay(context, "10086", null, "您的验证码是123456", null).get("Result"));
        // This text has a trade word but no amount, which is still not enough for a bill.
        assertEquals(Boolean.FALSE, ParsePayManager.parseMsgForPay(context, "10086", null, "本月消费提醒，请及时查看", null).get("Result"));
        // With null text the answer holds no theReturn entry at all.
        assertFalse(ParsePayManager.parseMsgForPay(context, "10086", null, null, null).containsKey("theReturn"));
    }

    /** The box parser runs through the same core and gives a card. */
    @Test
    public void boxParseGivesCard() throws Exception {
        Map<String, String> extend = new HashMap<>();
        // Asks the box parser not to attach resources to the card.
        extend.put("isNeedRes", "false");
        JSONArray cards = ParseBoxMsgManager.parseMsgForCardArray(context, "95555", null,
                "【招商银行】您账户尾号1234支出100.00元", extend);
        assertEquals(1, cards.length());
        assertEquals("01001", cards.getJSONObject(0).getString("title_num"));
        // Text with no bill content gives null rather than an empty array.
        assertTrue(ParseBoxMsgManager.parseMsgForBox(context, "1", null, "你好", null) == null);
    }
}
