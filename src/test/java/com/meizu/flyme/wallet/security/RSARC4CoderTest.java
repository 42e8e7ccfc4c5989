package com.meizu.flyme.wallet.security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

/** Payload protection of the encrypted calls, both directions, and a tampered answer. */
@RunWith(RobolectricTestRunner.class)
public class RSARC4CoderTest {

    @Test
    public void requestOpensOnTheServerAndAnswerOpensOnTheClient() throws Exception {
        String plain = "user_id=u1&imei=123";
        String sealed = RSARC4Coder.requestEncryptAndSign(plain, false);
        assertNotEquals(plain, sealed);
        assertEquals(plain, RSARC4Coder.serverSide(false).open(sealed));

        String answer = RSARC4Coder.serverSide(false).seal("{\"count\":3}");
        assertEquals("{\"count\":3}", RSARC4Coder.responseDecryptAndVerifySign(answer, false));
    }

    @Test
    public void tamperedOrOtherKeyAnswersAreRefused() throws Exception {
        String answer = RSARC4Coder.serverSide(false).seal("{\"count\":3}");
        String[] parts = answer.split("\\.");
        String tampered = parts[0] + "." + Base64Coder.encode2String("xxxxxxxxxxx".getBytes()) + "." + parts[2];
        for (String bad : new String[]{tampered, RSARC4Coder.serverSide(true).seal("{}"), "not-sealed"}) {
            try {
                RSARC4Coder.responseDecryptAndVerifySign(bad, false);
                fail("accepted " + bad);
            } catch (Exception expected) {
                // refused
            }
        }
    }
}
