package com.bratetra.udid.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.bratetra.udid.SmyAgent;
import com.bratetra.udid.model.DeviceInfo2;
import com.bratetra.udid.util.AgentLog;
import com.bratetra.udid.util.CipherUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DeviceKeyManager {
    private static String deviceKey = "";
    private static String sessionKey = "";

    /**
     * 解析key
     */
    public static String resolveDeviceKey(Context context, DeviceInfo2 deviceInfo2) {
        StringBuffer buffer = new StringBuffer();
        try {
            String s = readSettingsKey(context);
            String s1 = decryptForSlot(s, 0);

            String s2 = readPrefsKey(context);
            String s3 = decryptForSlot(s2, 1);

            String s4 = searchKeyFile(".smykey");
            String s5 = decryptForSlot(s4, 2);

            String s6 = readExternalKeyFile(".smykey");
            String s7 = decryptForSlot(s6, 3);


            String s8 = readExternalKeyFile("");
            String s9 = decryptForSlot(s8, 4);

            AgentLog.debug("DeviceKeyGatherer", "setting: " + s1 + "\n" + s);
            AgentLog.debug("DeviceKeyGatherer", "share: " + s3 + "\n" + s2);
            AgentLog.debug("DeviceKeyGatherer", "instorage: " + s5 + "\n" + s4);
            AgentLog.debug("DeviceKeyGatherer", "exstorage: " + s7 + "\n" + s6);
            AgentLog.debug("DeviceKeyGatherer", "" + s9 + "\n" + s8);

            sessionKey = s9;

            String[] candidates = new String[]{s1, s3, s5, s7};
            for (int i = 0; i < candidates.length; i++) {
                if (!DeviceUtils.isEmpty(candidates[i]) && decryptKey(candidates[i]) != null) {
                    deviceKey = candidates[i];
                    break;
                }
            }

            if (DeviceUtils.isEmpty(deviceKey)) {
                deviceKey = encodeDeviceInfo(deviceInfo2);
            }

            if (DeviceUtils.isEmpty(sessionKey)) {
                sessionKey = SmyAgent.sessionId.substring(SmyAgent.sessionId.length() - 32).toUpperCase();
            }

            buffer.append(deviceKey);
            buffer.append("");
            buffer.append(sessionKey);
        } catch (Exception e) {
            AgentLog.debug("SmyAgent", "" + e.getMessage());
        }
        return buffer.toString();
    }

    private static String encodeDeviceInfo(DeviceInfo2 deviceInfo2) {
        StringBuffer buffer = new StringBuffer();
        try {
            buffer.append(CipherUtils.encrypt("", deviceInfo2.toString()));
            deviceKey = buffer.toString();
        } catch (Exception e) {
            AgentLog.error("SmyAgent", "", e);
        }
        return buffer.toString();
    }

    private static String decryptKey(String src) {
        try {
            return CipherUtils.decrypt("", src);
        } catch (Exception e) {
            return null;
        }
    }

    private static String decryptForSlot(String src, int slot) {
        if (DeviceUtils.isEmpty(src)) {
            return null;
        }
        String key = slotKey(slot);
        if (key == null) {
            return "";
        }
        return CipherUtils.decrypt(src, key, "AES");
    }

    /**
     * Returns the key for a storage slot, or null for an unknown slot.
     */
    private static String slotKey(int slot) {
        switch (slot) {
            case 0:
                return "";
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "";
            case 4:
                return "";
        }
        return null;
    }

    private static String encryptForSlot(String src, int slot) {
        if (DeviceUtils.isEmpty(src)) {
            return null;
        }
        String key = slotKey(slot);
        if (key == null) {
            return "";
        }
        return CipherUtils.encrypt(src, key, "");
    }

    public static void persistKey(Context context) {
        try {
            String s = readSettingsKey(context);
            String s1 = decryptForSlot(s, 0);

            String s2 = readPrefsKey(context);
            String s3 = decryptForSlot(s2, 1);

            String s4 = searchKeyFile(".smykey");
            String s5 = decryptForSlot(s4, 2);

            String s6 = readExternalKeyFile(".smykey");
            String s7 = decryptForSlot(s6, 3);

            String s8 = readExternalKeyFile("");
            String s9 = decryptForSlot(s8, 4);

            boolean settings = DeviceUtils.isEmpty(s1);
            boolean prefs = DeviceUtils.isEmpty(s3);
            boolean instoraged = DeviceUtils.isEmpty(s5);
            boolean externaled = DeviceUtils.isEmpty(s7);
            boolean extednal2d = DeviceUtils.isEmpty(s9);

            if (settings || !deviceKey.equals(s1)) {
                String encryptss = encryptForSlot(deviceKey, 0);
                try {
                    if (context.checkCallingOrSelfPermission("android.permission.WRITE_SETTINGS") == PackageManager.PERMISSION_GRANTED) {
                        Settings.System.putString(context.getContentResolver(), "smykey", encryptss);
                    }
                } catch (Exception e) {
                    AgentLog.error("SmyAgent", "", e);
                }
            }
            if (prefs || !deviceKey.equals(s3)) {
                String encryptss = encryptForSlot(deviceKey, 1);
                try {
                    SharedPreferences sp = context.getSharedPreferences("smy_shared", Context.MODE_PRIVATE);
                    if (sp != null) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("smykey", encryptss);
                        editor.commit();
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("smykey", encryptss).commit();
                    }
                } catch (Exception e) {
                    AgentLog.error("SmyAgent", "", e);
                }

            }
            if (instoraged || !deviceKey.equals(s5)) {
                writeKeyFile(new File(".smykey"), encryptForSlot(deviceKey, 2));
            }
            if (externaled || !deviceKey.equals(s7)) {
                writeKeyFile(new File(Environment.getExternalStorageDirectory(), ".smykey"), encryptForSlot(deviceKey, 3));
            }
            if (extednal2d) {
                writeKeyFile(new File(Environment.getExternalStorageDirectory(), ""), encryptForSlot(SmyAgent.sessionId.substring(SmyAgent.sessionId.length() - 32).toUpperCase(), 4));
            }
        } catch (Exception e) {
            AgentLog.error("SmyAgent", "", e);
        }
    }

    private static void writeKeyFile(File file, String data) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data.getBytes("UTF-8"));
            fileOutputStream.close();
            // make the key file readable by everyone
            if (android.os.Build.VERSION.SDK_INT < 9) {
                File.class.getMethod("setReadable", Boolean.TYPE, Boolean.TYPE).invoke(file, true, false);
            } else if (!file.setReadable(true, false)) {
                Runtime.getRuntime().exec("chmod 444 " + file.getAbsolutePath());
            }
        } catch (Exception e) {
            AgentLog.error("SmyAgent", "", e);
        }
    }

    private static String readSettingsKey(Context context) {
        try {
            if (context.checkCallingOrSelfPermission("android.permission.WRITE_SETTINGS") == PackageManager.PERMISSION_GRANTED) {
                return Settings.System.getString(context.getContentResolver(), "smykey");
            }
        } catch (Exception e) {
            AgentLog.error("SmyAgent", "", e);
        }
        return null;
    }

    private static String readPrefsKey(Context context) {
        try {
            String string = context.getSharedPreferences("smy_shared", Context.MODE_PRIVATE).getString("smykey", null);
            if (DeviceUtils.isEmpty(string)) {
                string = PreferenceManager.getDefaultSharedPreferences(context).getString("smykey", null);
            }
            return string;
        } catch (Exception e) {
            AgentLog.error("SmyAgent", "", e);
        }
        return null;
    }

    /**
     * Looks for the key file in the root directories and their direct subdirectories.
     */
    private static String searchKeyFile(String filename) {
        try {
            File[] files = new File("/").listFiles();
            String keyData = null;
            for (File file : files) {
                if (file.isDirectory() && !"/sdcard".equals(file.getAbsolutePath())) {
                    if (file.canWrite()) {
                        keyData = readKeyFile(new File(file, filename));
                        if (!DeviceUtils.isEmpty(keyData)) {
                            return keyData;
                        }
                    }
                    if (file.listFiles() != null) {
                        for (File file1 : file.listFiles()) {
                            if (file1.isDirectory()) {
                                keyData = readKeyFile(new File(file1, filename));
                                if (!DeviceUtils.isEmpty(keyData)) {
                                    return keyData;
                                }
                            }
                        }
                    }
                }
            }
            return keyData;
        } catch (Exception e) {
            AgentLog.error("SmyAgent", "", e);
            return null;
        }
    }

    private static String readExternalKeyFile(String filename) {
        try {
            String externalState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(externalState)) {
                File file = new File(Environment.getExternalStorageDirectory(), filename);
                return readKeyFile(file);
            }
        } catch (Exception e) {
            AgentLog.error("SmyAgent", "", e);
        }
        return null;
    }

    private static String readKeyFile(File file) {
        try {
            if (file.exists() && file.canRead()) {
                byte[] bytes;
                FileInputStream fileInputStream = new FileInputStream(file);
                bytes = new byte[Long.valueOf(file.length()).intValue()];
                int length = fileInputStream.read(bytes);
                fileInputStream.close();
                return length > 0 ? new String(bytes, 0, length) : null;
            }
        } catch (IOException e) {
            AgentLog.error("SmyAgent", "", e);
        }
        return null;
    }
}
