/*
 * Builds SMS_RECEIVED broadcasts carrying hand-made GSM PDUs and sends them to a VCodeInputHelper
 * set up with a code pattern and a list of sender numbers. Codes reach the listener once the main
 * looper is idled. The test checks that only a matching message from a listed number yields a
 * code, and that nothing is picked up after endObserverSms.
 */
package com.meizu.hybrid.vcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VCodeInputHelperTest {

    /** A GSM SMS-DELIVER PDU from an all-digit sender, in the default 7-bit alphabet. */
    private static byte[] pdu(String sender, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);                      // no SMSC
        out.write(0x04);                      // SMS-DELIVER
        // The address length counts digits, not bytes.
        out.write(sender.length());
        out.write(0x81);
        // An odd-length number is padded with F so the digits pair up, and each pair is written
        // with its two digits swapped; 12345 becomes 12345F and then the bytes 0x21, 0x43, 0xF5.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);                      // PID
        out.write(0x00);                      // DCS: 7-bit
        byte[] scts = {0x52, 0x21, 0x61, 0x21, 0x43, 0x65, 0x00};
        out.write(scts, 0, scts.length);
        // The user-data length counts characters (septets), not the packed bytes that follow.
        out.write(text.length());
        int acc = 0, bits = 0;
        for (char c : text.toCharArray()) {
            // Each character's 7 bits go above the bits still pending, and whole bytes leave from
            // the low end. For Yo, 0x59 and then 0x6F give acc 0x37D9, so 0xD9 is written and 0x37
            // stays with 6 bits pending.
            acc |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(acc & 0xFF);
                acc >>= 8;
                bits -= 8;
            }
        }
        // The last partial byte is written with its unused high bits as zero; for Yo that byte is
        // 0x37.
        if (bits > 0) {
            out.write(acc & 0xFF);
        }
        return out.toByteArray();
    }

    private static Intent sms(String sender, String text) {
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu(sender, text)});
    }

    @Test
    public void codeFromTheServiceNumberIsPickedOutOthersAreIgnored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VCodeInputHelper helper = new VCodeInputHelper(app);
        final List<String> codes = new ArrayList<>();
        helper.setVCodeListener(codes::add);
        helper.startObserverSms(new VCodeConfig(new JSONObject()
                .put("vCodeRex", "code is (\\d{6})").put("downServiceNumber", "10690,95588")));

        // The first sender is not in the list and the second message has no match, so only the
        // third yields 654321.
        app.sendBroadcast(sms("12345", "Your code is 111111"));
        app.sendBroadcast(sms("95588", "Hello there"));
        app.sendBroadcast(sms("95588", "Your code is 654321 for the payment"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[654321]", codes.toString());

        helper.endObserverSms();
        app.sendBroadcast(sms("95588", "Your code is 222222"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, codes.size());
    }
}
