/*
 * Produces a per-install device identifier as a hex string. It first reads stored bytes from an
 * app-private file, then from a shared external file. Only if both yield nothing does it hash
 * build fields, hardware ids, random values and clock readings with SHA-1, write the digest to
 * both files and read it back. Hardware values that are missing are swapped for random hex numbers
 * before hashing. The result is cached in a static field, so later calls in the process touch no
 * storage once a value has been obtained.
 */
package com.tormetra.login;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.tormetra.util.AndroidUtils;
import com.tormetra.util.IoUtils;
import com.tormetra.util.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Virtual DeviceId Provider.
 */
public final class DeviceIdProvider {

    /**
     * the deviceId cached in memory
     */
    private static String cachedDeviceId;

    /**
     * Gets the unique string of device as a hex string.
     *
     * @param context the context
     * @return the unique deviceId
     */
    public static String getDeviceId(Context context) {
        if (cachedDeviceId == null) {
            // get local id from files
            try {
                // A read that throws is treated like no stored id, so an unreadable file leads to
                // a fresh id being generated.
                cachedDeviceId = readStoredId(context);
            } catch (Exception ignored) {
                cachedDeviceId = null;
            }

            // generate a new deviceId
            if (cachedDeviceId == null) {
                // build info
                final String appId1 = Build.MANUFACTURER != null ? Build.MANUFACTURER : "";
                final String appId2 = Build.PRODUCT != null ? Build.PRODUCT : "";
                final String appId3 = Build.MODEL != null ? Build.MODEL : "";
                final String appId4 = Build.SERIAL;

                // device info
                final String deviceId1 = getDeviceId5(appId4);
                final String deviceId2 = String.valueOf(Build.VERSION.SDK_INT);
                final String deviceId3 = getDeviceId2(context);
                final String imei = AndroidUtils.getDeviceId3(context);
                // When the IMEI lookup comes back empty, 64 random bits stand in, giving a hex
                // string of up to 16 digits.
                final String deviceId4 = TextUtils.isEmpty(imei) ? new BigInteger(64, new SecureRandom()).toString(16) : imei;
                final String deviceId5 = getDeviceId4();

                // random and time values
                final String millis1 = UUID.randomUUID().toString();
                final String millis2 = String.valueOf(SystemClock.elapsedRealtime());
                final String millis3 = String.valueOf(SystemClock.uptimeMillis());

                try {
                    // store the deviceId
                    final MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                    sha1.update(appId1.getBytes());
                    sha1.update(appId2.getBytes());
                    sha1.update(appId3.getBytes());
                    sha1.update(deviceId1.getBytes());
                    sha1.update(deviceId2.getBytes());
                    sha1.update(deviceId3.getBytes());
                    sha1.update(deviceId4.getBytes());
                    sha1.update(deviceId5.getBytes());
                    sha1.update(millis1.getBytes());
                    sha1.update(millis2.getBytes());
                    sha1.update(millis3.getBytes());
                    // The id returned is what readStoredId makes of the saved bytes, not the
                    // digest itself, so it matches what later process starts read. If saving or
                    // re-reading throws, the cache stays null and the next call tries again.
                    saveStoredId(context, sha1.digest());

                    // re-read deviceId
                    cachedDeviceId = readStoredId(context);
                } catch (Exception ignored) {
                }
            }
        }
        return cachedDeviceId;
    }

    //-------------------------------------
    //
    // Private Methods
    //
    //-------------------------------------

    private static String readStoredId(Context context) throws IOException {
        // read from internal storage
        byte[] datas = null;
        // The app-private file wins. The external file is read only when the private one is
        // missing or yields null or no bytes, for example when only the external copy remains.
        File internalFile = getInternalIdFile(context);
        if (internalFile.exists()) {
            datas = IoUtils.readFile(internalFile, 1024);
        }

        // read from external storage
        if (datas == null || datas.length == 0) {
            File externalFile = getExternalIdFile(context);
            if (externalFile.exists()) {
                datas = IoUtils.readFile(externalFile, 1024);
            }
        }
        return StringUtils2.toHexString(datas);
    }

    private static void saveStoredId(Context context, byte[] datas) throws IOException {
        // The internal copy is written before the external one, and both receive the same digest
        // bytes.
        IoUtils.writeFile(datas, getInternalIdFile(context));
        IoUtils.writeFile(datas, getExternalIdFile(context));
    }

    private static File getInternalIdFile(Context context) {
        File parentFile = new File(context.getFilesDir(), "com.tormetra");
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        return new File(parentFile, "taf_local.dat");
    }

    private static File getExternalIdFile(Context context) {
        File parentFile = new File(Environment.getExternalStorageDirectory(), "com.tormetra");
        // The folder is created only when external storage is available. The File is returned
        // either way, so without the folder it simply reports that it does not exist.
        if (AndroidUtils.hasExternalStorage(context) && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        // The file name includes the package name, so each app using the shared external folder
        // keeps its own id.
        return new File(parentFile, context.getPackageName() + ".local");
    }

    private static String getDeviceId2(Context context) {
        String deviceId2 = null;
        try {
            deviceId2 = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignore) {
        }
        // ANDROID_ID is replaced by 64 random bits when it is empty, shorter than 16 characters or
        // equal to the listed constant. A failed lookup ends the same way.
        return TextUtils.isEmpty(deviceId2) || deviceId2.equals("9774d56d682e549c") || deviceId2.length() < 16 ? new BigInteger(64, new SecureRandom()).toString(16) : deviceId2;
    }

    private static String getDeviceId5(String serialno) {
        // A serial that is empty, null or the literal "unknown" is replaced by 32 random bits,
        // which is at most 8 hex digits.
        return TextUtils.isEmpty(serialno) || serialno.equals("unknown") ? (new BigInteger(32, new SecureRandom())).toString(16) : serialno;
    }

    private static String getDeviceId4() {
        String macAddress = getMacAddress();
        return TextUtils.isEmpty(macAddress) ? new BigInteger(64, new SecureRandom()).toString(16) : macAddress;
    }

    private static String getMacAddress() {
        // The interface address is read from the wlan0 file first, then eth0. The raw file content
        // goes into the hash as text, unparsed.
        byte[] mac = IoUtils.readFile(new File("/sys/class/net/wlan0/address"), 1024);
        if (mac == null || mac.length == 0) {
            mac = IoUtils.readFile(new File("/sys/class/net/eth0/address"), 1024);
        }

        if (mac != null && mac.length > 0) {
            return new String(mac);
        }
        return "";
    }
}
