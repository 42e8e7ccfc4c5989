/*
 * Wraps a device-control system service reached through reflection, exposing its first-boot state
 * and activation stats as ints. The constructor reads the service name from the static
 * DEVICE_CONTROL_SERVICE field of android.content.ContextExt and keeps the service object. Each
 * method then calls the same-named method on that object through jOOR Reflect. If the class, field
 * or service is missing, or the first call throws, the methods return -1.
 */
package com.meizu.flyme.wallet.newphone;

import android.content.Context;

import com.meizu.flyme.wallet.utils.LogUtils;

import sdk.meizu.traffic.util.joor.Reflect;

public class DeviceControlManagerProxy {

    private static final String TAG = "DeviceControlManagerProxy";
    /**
     * Created lazily; the first caller's context is the one used to get the service.
     */
    private static DeviceControlManagerProxy sInstance;
    private Object mDeviceControlManager;

    public static DeviceControlManagerProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceControlManagerProxy(context);
        }
        return sInstance;
    }

    private DeviceControlManagerProxy(Context context) {
        try {
            Class classOfDeviceControlManager = Class.forName("android.content.ContextExt");
            // The field is static, hence get(null).
            String DEVICE_CONTROL_SERVICE = (String) classOfDeviceControlManager
                    .getDeclaredField("DEVICE_CONTROL_SERVICE").get(null);
            mDeviceControlManager = context.getSystemService(DEVICE_CONTROL_SERVICE);
        } catch (Exception e) {
            LogUtils.e("get system control service error !!!");
        }
    }

    public int getFirstBootState() {
        // -1 serves both as the value the service may report before initialization and as this
        // method's failure value.
        Integer firstBootState = -1;
        if (mDeviceControlManager != null) {
            try {
                Reflect r = Reflect.on(mDeviceControlManager);
                firstBootState = (Integer) r.call("getFirstBootState").get();
                if (firstBootState == -1) {
                    // 没有初始化的时候设置为0， 否则都是手动设置的。
                    if (setFirstBootState(0) == 1) {
                        firstBootState = (Integer) r.call("getFirstBootState").get();
                    }
                }

            } catch (Exception e) {
                LogUtils.e("invoke getFirstBootState exception!!!");
            }
        }
        return firstBootState;
    }

    public int setFirstBootState(int value) {
        // Negative values are refused with IllegalArgumentException before any service call; 0 is
        // allowed.
        if (value < 0) {
            throw new IllegalArgumentException("state must positive !!! state : " + value);
        }
        Integer result = -1;
        if (mDeviceControlManager != null) {
            try {
                Reflect r = Reflect.on(mDeviceControlManager);
                result = (Integer) r.call("setFirstBootState", value).get();
            } catch (Exception e) {
                LogUtils.e("invoke setFirstBootState exception!!!");
            }
        }
        return result;
    }

    /**
     * 这儿的返回值一般不会<0.如果有可能小于0暂将其值设为0.
     */
    public int getActivateStats() {
        Integer result = -1;
        if (mDeviceControlManager != null) {
            try {
                Reflect r = Reflect.on(mDeviceControlManager);
                result = (Integer) r.call("getActivateStats").get();
                if(result !=null && result<0){
                    //不能返回负值！
                    LogUtils.e("getActivateStats result:" + result+", convert to 0");
                    result = 0;
                }

            } catch (Exception e) {
                LogUtils.e("invoke getActivateStats exception!!!");
                e.printStackTrace();
            }
        }
        // A null from the service skips the clamp above and becomes -1 here.
        return result!=null?result:-1;
    }

}
