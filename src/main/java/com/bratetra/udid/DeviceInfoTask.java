package com.bratetra.udid;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.bratetra.udid.device.DeviceKeyManager;
import com.bratetra.udid.device.DeviceUtils;
import com.bratetra.udid.model.DeviceInfo2;
import com.bratetra.udid.util.AgentLog;
import com.bratetra.udid.util.UniqueIdGenerator;

public final class DeviceInfoTask implements Runnable {
    Context context;

    public DeviceInfoTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        AgentLog.info("SmyAgent", "");
        Context context = this.context;
        DeviceInfo2 deviceInfo2 = new DeviceInfo2();
        deviceInfo2.deviceId = DeviceUtils.getDeviceId(context);
        deviceInfo2.uuid = UniqueIdGenerator.generate();
        deviceInfo2.serial = Build.SERIAL;
        try {
            deviceInfo2.subscriberId =
                    ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            deviceInfo2.subscriberId = "";
        }
        deviceInfo2.androidId = DeviceUtils.getAndroidId(context);
        deviceInfo2.macAddress = DeviceUtils.getMacAddress(context);

        String key = DeviceKeyManager.resolveDeviceKey(this.context, deviceInfo2);
        StringBuffer buffer = new StringBuffer();
        buffer.append("")
                .append(DeviceInfo2.appId)
                .append("\",\"version\":\"")
                .append(DeviceInfo2.appVersion)
                .append("\",\"sessonId\":\"")
                .append(SmyAgent.sessionId)
                .append("").append(key)
                .append("\"}");

        SmyAgent.udid = Base64.encodeToString(buffer.toString().getBytes(), Base64.DEFAULT).replaceAll("\n", "").replaceAll("\r", "");

        new Thread(new PersistTask(this)).start();
        AgentLog.verbose("SmyAgent", "");
    }
}
