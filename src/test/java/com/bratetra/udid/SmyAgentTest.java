package com.bratetra.udid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.bratetra.udid.device.DeviceKeyManager;
import com.bratetra.udid.model.DeviceInfo2;
import com.bratetra.udid.util.CipherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SmyAgentTest {
    /**
     * init with a partner code makes a session and the UDID (device key + session key); the device
     * key is an encrypted record of the device, kept in the app's preferences, and a later run that
     * starts without it takes the stored one back.
     */
    @Test
    public void udidFromDeviceKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SmyAgent.udid = null;
        SmyAgent.init(app, "P1");
        assertTrue(SmyAgent.sessionId.startsWith("P1"));
        for (int i = 0; i < 250 && SmyAgent.udid == null; i++) {
            Thread.sleep(20);
        }
        String udid = new String(Base64.decode(SmyAgent.udid, Base64.DEFAULT));
        String sid = SmyAgent.sessionId;
        String sessionKey = sid.substring(sid.length() - 32).toUpperCase();
        assertTrue(udid, udid.contains("\"sessonId\":\"" + sid) && udid.endsWith(sessionKey + "\"}"));
        String deviceKey = udid.substring(udid.indexOf(sid) + sid.length(), udid.length() - sessionKey.length() - 2);
        assertTrue(CipherUtils.decrypt("", deviceKey).contains("\"uuid\""));

        String stored = null;
        for (int i = 0; i < 250 && stored == null; i++) {
            Thread.sleep(20);
            stored = app.getSharedPreferences("smy_shared", 0).getString("smykey", null);
        }
        assertNotNull(stored);
        assertEquals(deviceKey, CipherUtils.decrypt(stored, "", "AES"));

        Field field = DeviceKeyManager.class.getDeclaredField("deviceKey");
        field.setAccessible(true);
        field.set(null, "");
        assertTrue(DeviceKeyManager.resolveDeviceKey(app, new DeviceInfo2()).startsWith(deviceKey));
    }

    /** Without the phone-state permission the subscriber id is left out and the UDID is still made. */
    @Test
    public void udidWithoutPhoneStatePermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        SmyAgent.udid = null;
        SmyAgent.init(app, "P2");
        for (int i = 0; i < 250 && SmyAgent.udid == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(SmyAgent.udid);
    }

    @Test
    public void noPartnerCodeNoSession() {
        SmyAgent.udid = null;
        SmyAgent.init(RuntimeEnvironment.getApplication());
        assertNull(SmyAgent.udid);
    }
}
