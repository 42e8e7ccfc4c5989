package com.bratetra.udid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bratetra.udid.device.DeviceUtils;
import com.bratetra.udid.util.AgentLog;

import java.math.BigInteger;
import java.security.SecureRandom;

public class SmyAgent {
    private static Context appContext;

    public static String udid;
    public static String sessionId;

    private static String readPartnerCode() {
        try {
            ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(
                    appContext.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("com.bratetra.udid.PARTNER_CODE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Initializes the agent with the partner code from the manifest meta-data.
     *
     * @param cx The context to use
     */
    public static void init(Context cx) {
        appContext = cx;
        String partner_code = readPartnerCode();

        init(cx, partner_code);
    }

    /**
     * Initializes the agent with the given partner code.
     *
     * @param cx           The context to use
     * @param partner_code the partner code
     */
    public static void init(Context cx, String partner_code) {
        AgentLog.error("SmyAgent", "");
        if (cx == null) {
            AgentLog.error("SmyAgent", "");
            return;
        } else if (DeviceUtils.isEmpty(partner_code)) {
            AgentLog.error("SmyAgent", "partner_code 为空，是否未在manifest中配置，或者未在init中传递该参数！");
            return;
        }
        SecureRandom random = new SecureRandom();
        sessionId = partner_code + new BigInteger(64, random).toString(16) + new BigInteger(64, random).toString(16);
        new Thread(new DeviceInfoTask(cx)).start();
        AgentLog.error("SmyAgent", "");
    }

    /**
     * @return the udid
     */
    public static String onEvent() {
        return udid;
    }
}
