/*
 * Wraps one private SharedPreferences file, "ad_config", for the ad module. Whole responses are
 * Java-serialized, Base64-encoded and stored as strings under their position key. Long and int
 * values sit under other keys in the same file. Every accessor catches and prints its own
 * exceptions, so reads fall back to "", 0 or null and failed writes are lost silently.
 */
package com.velrodor.common.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AdPreferences {
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    public static void saveResponse(Context context, String position, UPADResponse response) {
        try {
            // Serialization needs UPADResponse and everything it references to be Serializable; on
            // failure the error is printed and nothing is stored.
            writeResponse(context, position, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static UPADResponse loadResponse(Context context, String position) {
        try {
            Object o = readResponse(context, position);
            // Yields null for a missing key, unreadable data or a stored object of another type.
            if (o != null && o instanceof UPADResponse) {
                return (UPADResponse) o;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void writeResponse(Context context, String child, UPADResponse response) throws IOException {
        // A null response leaves any earlier stored value untouched.
        if (response == null) return;

        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
        objOut.writeObject(response);

        // 将字节流编码成base64的字符窜
        String oAuth_Base64 = new String(Base64.encode(byteOut.toByteArray(), Base64.DEFAULT));
        byteOut.close();
        objOut.close();

        putString2(context, child, oAuth_Base64);
    }

    public static void putString2(Context context, String child, String value) {
        try {
            // apply() updates the in-memory copy at once and writes to disk in the background, so
            // a following read in this process already sees the new value.
            getPrefs(context).edit().putString(child, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Object readResponse(Context context, String child) throws IOException, ClassNotFoundException {
        String AuthBase64 = getString2(context, child);
        // getString2 returns "" for a missing key, which ends here as null rather than as a decode
        // error.
        if (TextUtils.isEmpty(AuthBase64)) return null;

        byte[] base64 = Base64.decode(AuthBase64.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        ObjectInputStream bis = new ObjectInputStream(bais);
        Object object = bis.readObject();
        bais.close();
        bis.close();
        return object;
    }

    public static String getString2(Context context, String child) {
        try {
            return getPrefs(context).getString(child, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void removeKey(Context context, String key) {
        try {
            getPrefs(context).edit().remove(key).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void putLong2(Context context, String child, long value) {
        try {
            getPrefs(context).edit().putLong(child, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getLong2(Context context, String child) {
        try {
            // 0 doubles as "never set", which AdManager treats as never shown.
            return getPrefs(context).getLong(child, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void putInt2(Context context, String child, int value) {
        try {
            getPrefs(context).edit().putInt(child, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getInt2(Context context, String child) {
        try {
            return getPrefs(context).getInt(child, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
