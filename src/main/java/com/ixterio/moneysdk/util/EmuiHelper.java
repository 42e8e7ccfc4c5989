/*
 * Reads the system property ro.build.version.emui through reflection on
 * android.os.SystemProperties. isEmui is true only when the value equals exactly "EmotionUI_3.1".
 */
package com.ixterio.moneysdk.util;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EmuiHelper {
    public static boolean isEmui() {
        final String emuiVersion = getEmuiVersion();
        return ("EmotionUI_3.1".equals(emuiVersion));
    }


    /**
     * 反射调方法，使用SystemProperties的get方法来获取值
     */
    private static String getEmuiVersion() {
        // Every failure below is logged and leaves emuiVer as "", so isEmui returns false wherever
        // the class or method cannot be reached.
        String DEBUG_TAG = "DeviceSystemHelper";
        String emuiVer = "";
        try {
            Class clz = Class.forName("android.os.SystemProperties");

            Method mtd = clz.getDeclaredMethod("get", String.class);

            // get is static, so invoke ignores the receiver argument clz.
            emuiVer = (String) mtd.invoke(clz, "ro.build.version.emui");
        } catch (ClassNotFoundException e) {
            String emsg = e.getMessage();
            Log.e(DEBUG_TAG, emsg);
        } catch (NoSuchMethodException e) {
            String emsg = e.getMessage();
            Log.e(DEBUG_TAG, emsg);
        } catch (IllegalAccessException e) {
            String emsg = e.getMessage();
            Log.e(DEBUG_TAG, emsg);
        } catch (InvocationTargetException e) {
            String emsg = e.getMessage();
            Log.e(DEBUG_TAG, emsg);
        } catch (Exception e) {
            String emsg = e.getMessage();
            Log.e(DEBUG_TAG, emsg);
        }
        return emuiVer;
    }
}
