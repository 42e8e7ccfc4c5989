/*
 * Formats money amounts and writes SIP sync log lines, controlled by system settings.
 * checkSipLogEnable caches the enable_sip_log setting in mbSipLogEnable. WriteSyncLog checks that
 * cache only for Logcat output, and appends to the sync_log file on every call. The private
 * isSipEnable and setSipEnable read and write the enable_sip_feature setting.
 */
package sdk.meizu.account.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class Utility {
    public static final int SIP_ENABLE_FLAG = 1;

    /**
     * Whole numbers lose the decimals: 3.0 gives "3". One decimal is kept when enough: 2.5 gives
     * 25 after scaling, so "2.5". Otherwise two decimals: 2.37 gives 23.7, so "2.37".
     */
    public static String getFormatAmountString(double amount) {
        int ito = (int) amount;
        double dto = (double) ito;
        if (amount - dto == 0) {
            return String.valueOf(ito);
        } else {
            // 保留一位小数
            int ito1 = (int) (amount * 10);
            double dto1 = (double) ito1;
            if (amount * 10 - dto1 == 0) {
                return String.format(Locale.US, "%.1f", amount);
            }

            return String.format(Locale.US, "%.2f", amount);
        }
    }

    /**
     * Logcat output happens only for levels "i", "w" and "e", and only after checkSipLogEnable has
     * cached true. A null logLev skips Logcat and leaves the level out of the file line.
     */
    public static void WriteSyncLog(String tag, String msg, String logLev, boolean fileExpand) {
        if (logLev != null && isSipLogEnable()) {
            if (logLev.equals("i")) {
                Log.i(tag, msg);
            } else if (logLev.equals("w")) {
                Log.w(tag, msg);
            } else if (logLev.equals("e")) {
                Log.e(tag, msg);
            }
        }

        try {
            File fileDir = new File("/data/data/com.meizu.account/files/");
            if (!fileDir.exists() || !fileDir.isDirectory()) {
                // mkdir creates only the last directory; if a parent is missing, the later file
                // creation throws IOException.
                fileDir.mkdir();
            }

            File file = new File("/data/data/com.meizu.account/files/" + "sync_log");
            long filesize = 1024 * 1024;  //1MB
            // Above 1,048,576 bytes, the file is deleted, so the log restarts from empty.
            if (file.length() > filesize) {
                file.delete();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added to get a month from 1 to 12.
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);

            String strLog = "";
            strLog += "[";
            // The line is built as "[yyyy-MM-dd HH:mm:ss] tag level : msg" and ends with CRLF.
            strLog += String.format(
                    Locale.US,
                    "%04d-%02d-%02d %02d:%02d:%02d",
                    year,
                    month,
                    day,
                    hour,
                    minute,
                    second);
            strLog += "]";
            //tag
            strLog += " " + tag;
            //loglev
            if (logLev != null) {
                strLog += " " + logLev;
            }
            strLog += " : ";
            strLog += msg;
            strLog += "\r\n";

            FileOutputStream output = new FileOutputStream(file, true);
            try {
                // getBytes() uses the platform default charset.
                output.write(strLog.getBytes());
            } finally {
                output.close();
            }
        } catch (IOException e) {
            // Only IOException is caught here; other exceptions reach the caller.
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached flag, which is false until checkSipLogEnable has run.
     */
    public static boolean isSipLogEnable() {
        if (mbSipLogEnable) {
            return true;
        }
        return false;
    }

    private static boolean mbSipLogEnable = false;

    public static void checkSipLogEnable(Context context) {
        mbSipLogEnable = isSipLogFlagOpen(context);
    }

    /**
     * A missing setting or a value of 0 or below gives false, and a positive value gives true. If
     * reading the setting throws, the method falls through and returns true.
     */
    public static boolean isSipLogFlagOpen(Context context) {
        try {
            if (Settings.System.getInt(context.getContentResolver(), FConstants.Settings_System_ENABLE_SIP_LOG, 0) <= 0) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private static final boolean isSipEnable(Context context) {
        // Any value of 1 or more counts as enabled, and a missing setting defaults to 0, which
        // counts as disabled.
        return Settings.System.getInt(context.getContentResolver(), FConstants.Settings_System_ENABLE_SIP_FEATURE, 0) >= SIP_ENABLE_FLAG;
    }

    private static final void setSipEnable(Context context, boolean enable) {
        int value = enable ? SIP_ENABLE_FLAG : 0;
        Settings.System.putInt(context.getContentResolver(), FConstants.Settings_System_ENABLE_SIP_FEATURE, value);
    }

}
