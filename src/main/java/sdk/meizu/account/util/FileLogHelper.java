/*
 * Mirrors log messages to Logcat and appends them to a text file in the app's internal files
 * directory. initLog must run first, because it sets the file path and turns on file writing;
 * until then, writeLogFile does nothing. logD checks mDebug, and logT also needs DEBUG_TRACE,
 * while logI, logE and logW always print and write. Each entry gets a timestamp and goes through
 * writeLogToFile.
 */
package sdk.meizu.account.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

public class FileLogHelper {
    public static final boolean DEBUG = true;

    /**
     * Public and mutable, off by default; logT emits only when this is true and mDebug is also
     * true.
     */
    public static boolean DEBUG_TRACE = false;


    private static final boolean WRITE_LOG_FILE = true;

    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes, the size at which writeLogToFile deletes the file and
     * starts over.
     */
    private static final long MAX_LOG_FILE_SIZE = 1024 * 1024 * 10;

    private static boolean mWriteSdcard = false;


    private static final String LOG_FILE_PATH = "flyme_accout_log.txt";

    private static String sLogFilePath = null;

    /**
     * Public and mutable, so callers can switch debug logging at run time; initLog resets it to
     * DEBUG.
     */
    public static boolean mDebug = DEBUG;

    public static void initLog(Context context) {
        mDebug = DEBUG;
        initWriteSdcard(context);
    }

    /**
     * If resolving the files directory throws, mWriteSdcard stays false and every later file write
     * is skipped.
     */
    private static void initWriteSdcard(Context context) {
        try {
            sLogFilePath = new File(context.getFilesDir(), LOG_FILE_PATH).getAbsolutePath();
            mWriteSdcard = WRITE_LOG_FILE;
        } catch (Exception e) {

        }
    }

    public static boolean isLogEnable() {
        return mDebug;
    }

    public static void logD(String tag, String msg) {
        if (isLogEnable()) {
            Log.d(tag, msg);
            writeLogFile(tag, msg);
        }
    }

    public static void logT(String tag, String msg) {
        if (DEBUG_TRACE) {
            if (isLogEnable()) {
                Log.d(tag, msg);
                writeLogFile(tag, msg);
            }
        }
    }

    public static void logI(String tag, String msg) {
        Log.i(tag, msg);
        writeLogFile(tag, msg);
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, msg);
        writeLogFile(tag, msg);
    }

    public static void logW(String tag, String msg) {
        Log.w(tag, msg);
        writeLogFile(tag, msg);
    }

    /**
     * Minute resolution only, with no seconds, so entries within the same minute share a
     * timestamp.
     */
    private static String currentTimeToString() {
        return DateFormat.format("yyyy-MM-dd kk:mm", System.currentTimeMillis()).toString();
    }

    /**
     * Each entry is written as "[time]  tag : msg" followed by a newline.
     */
    public static void writeLogFile(String tag, String msg) {
        if (mWriteSdcard && sLogFilePath != null) {
            writeSingleLog(tag, msg, sLogFilePath, MAX_LOG_FILE_SIZE);
        }
    }

    public static void writeLogFile(Throwable e) {
        if (mWriteSdcard && sLogFilePath != null) {
            writeException(e, sLogFilePath, MAX_LOG_FILE_SIZE);
        }
    }

    private static void writeSingleLog(String tag, String msg, String fileName, long maxFileSize) {
        StringBuilder sb = new StringBuilder();
        sb.append("[" + currentTimeToString() + "]  ");
        sb.append(tag);
        sb.append(" : ");
        sb.append(msg);
        sb.append("\n");

        writeLogToFile(sb.toString(), fileName, maxFileSize);
    }

    /**
     * The main trace is printed first, then each cause in the chain is printed again as its own
     * trace, and the whole block is framed by a dashed line and a timestamp.
     */
    private static void writeException(Throwable e, String fileName, long maxFileSize) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        String errorDetails = sw.toString();
        pw.close();

        StringBuilder sb = new StringBuilder();

        sb.append("----------------------------------------\n");
        sb.append("[" + currentTimeToString() + "]\n");

        sb.append(errorDetails);
        sb.append("\n\n");

        writeLogToFile(sb.toString(), fileName, maxFileSize);
    }

    // Appends to the log file, starting a new one once it reaches maxFileSize
    private static void writeLogToFile(String content, String fileName, long maxFileSize) {
        try {
            File file = new File(fileName);
            File fileParent = file.getParentFile();
            if (fileParent != null && !fileParent.exists()) {
                fileParent.mkdirs();
            }

            // The check is length >= maxFileSize, so a file of exactly 10,485,760 bytes is deleted
            // before the next append.
            if (file.exists() && (file.length() >= maxFileSize)) {
                file.delete();
            }

            if (!file.exists()) {
                // If the file cannot be created, the entry is silently dropped.
                if (!file.createNewFile()) {
                    return;
                }
            }

            // The true flag opens the file in append mode, so earlier entries are kept.
            FileOutputStream fos = new FileOutputStream(file, true);
            try {
                OutputStreamWriter ow = new OutputStreamWriter(fos);
                ow.write(content);
                ow.flush();
                fos.flush();

                // Closing the writer also closes fos; the finally block still closes fos if the
                // write or a flush throws.
                ow.close();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            // Every failure is printed and swallowed, so logging never throws to its callers.
            e.printStackTrace();
        }
    }
}
