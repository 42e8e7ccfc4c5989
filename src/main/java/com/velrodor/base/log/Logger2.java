package com.velrodor.base.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.velrodor.base.util.ContextUtils;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志工具类，提供方法打印日志，直接替换{@link android.util.Log}，并且在同一个文件下生成文件日志。
 * <p>
 * 使用该日志工具将在externalCacheDir中生成一个"UPLog"的文件夹，日志文件以天为名称：<code>yyyyMMdd.log</code>。<br/>
 * 日志格式如下：
 * <pre>
 * [pid] [tid] yyyy-MM-dd HH:mm:ss.SSS tag: message
 * ...
 * </pre>
 * <br/>
 * 其中，前面两个数字分别是pid和tid。<br/>
 * 文件日志保存5天。
 * </p>
 */
public final class Logger2 {

    /**
     * SimpleDateFormat is not thread-safe. Both formatters are used only on FileLogThread and must
     * not be called from any other thread.
     */
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    private static FileLogHandler fileHandler;
    /**
     * pid is read each time a line is formatted, so it must be set before the handler is created.
     */
    private static int pid;
    private static volatile boolean initialized = false;

    /**
     * File logging starts lazily on the first call made while it is enabled. The double-checked
     * lock creates exactly one handler thread. The method returns false while file logging is
     * disabled, leaving console output only. The first enabled call needs a non-null context.
     */
    private static boolean ensureInitialized(Context context) {
        if (ContextUtils.isFileLogEnabled(context)) {
            if (!initialized) {
                synchronized (Logger2.class) {
                    if (!initialized) {
                        pid = Process.myPid();
                        // The cleanup queued right after creation runs on the same thread before
                        // any write. Old files are therefore removed before this process appends,
                        // once per process rather than daily.
                        fileHandler = new FileLogHandler(context);
                        // 初始化时顺便进行日志清理
                        fileHandler.scheduleCleanup();
                        initialized = true;
                    }
                }
            }
            return initialized;
        }
        return false;
    }

    /**
     * Returns a stack trace string of the throwable.
     *
     * @param throwable The tracable.
     * @return The string of the stack trace, or an empty string if {@code throwable} is null.
     */
    private static String stackTraceOf(Throwable throwable) {
        // Returns an empty string for a null throwable. Android also returns an empty string when
        // the cause chain contains an UnknownHostException.
        return Log.getStackTraceString(throwable);
    }

    /**
     * Write the verbose the both of console and file.
     *
     * @param context The {@link Context}.
     * @param tag     The tag.
     * @param msg     The message.
     */
    public static void verbose(Context context, String tag, String msg) {
        // Console output always happens. The file copy is written only when file logging is
        // enabled.
        Log.v(tag, msg);
        if (ensureInitialized(context)) {
            fileHandler.write(tag, msg);
        }
    }

    /**
     * Write the debug log the both of console and file.
     *
     * @param context The {@link Context}.
     * @param tag     The tag.
     * @param msg     The message.
     */
    public static void debug(Context context, String tag, String msg) {
        Log.d(tag, msg);
        if (ensureInitialized(context)) {
            fileHandler.write(tag, msg);
        }
    }

    /**
     * Write the info log the both of console and file.
     */
    public static void info(Context context, String tag, String msg) {
        Log.i(tag, msg);
        if (ensureInitialized(context)) {
            fileHandler.write(tag, msg);
        }
    }

    /**
     * Write the warning log the both of console and file.
     *
     * @param context The {@link Context}.
     * @param tag     The tag.
     * @param msg     The message.
     */
    public static void warn(Context context, String tag, String msg) {
        warn(context, tag, msg, null);
    }

    /**
     * Write the warning log the both of console and file.
     *
     * @param context   The {@link Context}.
     * @param tag       The tag.
     * @param msg       The message, may be null if {@code throwable} is not null.
     * @param throwable The throwable.
     */
    public static void warn(Context context, String tag, String msg, Throwable throwable) {
        // The stack trace is appended to the message so console and file receive identical text.
        if (throwable != null) {
            if (msg != null) {
                msg += "\n" + stackTraceOf(throwable);
            } else {
                msg = stackTraceOf(throwable);
            }
        }
        Log.w(tag, msg);
        if (ensureInitialized(context)) {
            fileHandler.write(tag, msg);
        }
    }

    /**
     * Write the error log the both of console and file.
     *
     * @param context   The {@link Context}.
     * @param tag       The tag.
     * @param throwable The throwable.
     */
    public static void error(Context context, String tag, Throwable throwable) {
        error(context, tag, null, throwable);
    }

    /**
     * Write the error log the both of console and file.
     *
     * @param context The {@link Context}.
     * @param tag     The tag.
     * @param msg     The message.
     */
    public static void error(Context context, String tag, String msg) {
        error(context, tag, msg, null);
    }

    /**
     * Write the error log the both of console and file.
     *
     * @param context   The {@link Context}.
     * @param tag       The tag.
     * @param msg       The message, may be null if {@code throwable} is not null.
     * @param throwable The throwable, may be null if {@code msg} is not null.
     * @see Throwable Throwable
     */
    public static void error(Context context, String tag, String msg, Throwable throwable) {
        if (throwable != null) {
            if (msg != null) {
                msg += "\n" + stackTraceOf(throwable);
            } else {
                msg = stackTraceOf(throwable);
            }
        }
        Log.e(tag, msg);
        if (ensureInitialized(context)) {
            fileHandler.write(tag, msg);
        }
    }

    private static class LogRecord {
        String tag;
        String message;
        int tid;
        long timestamp;

        /**
         * tid and timestamp are captured on the calling thread because the record is formatted
         * later on the log thread, where both would differ.
         */
        LogRecord(String tag, String message, int tid, long timestamp) {
            this.tag = tag;
            this.message = message;
            this.tid = tid;
            this.timestamp = timestamp;
        }

        /**
         * Produces one line in the layout given in the class comment, ending with a newline. A
         * multi-line message or stack trace continues on the following lines without the prefix.
         */
        String format() {
            StringBuilder builder = new StringBuilder(256);
            builder.append("[").append(pid).append("] ");
            builder.append("[").append(tid).append("] ");
            builder.append(timestampFormat.format(new Date(timestamp))).append(" ");
            builder.append(tag).append(": ").append(message);
            builder.append("\n");
            return builder.toString();
        }
    }

    private static class FileLogHandler implements Handler.Callback {
        public FileLogHandler(Context context) {
            // One HandlerThread serializes all writes, so lines keep call order and file I/O never
            // runs on the caller's thread. The thread is never stopped.
            HandlerThread thread = new HandlerThread("FileLogThread");
            thread.start();
            handler = new Handler(thread.getLooper(), this);
            // Logs live under the app's external cache directory, which the system may clear.
            logDir = new File(context.getExternalCacheDir(), "UPLog");
            if (!logDir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                logDir.mkdirs();
            }
        }

        public void write(String tag, String message) {
            LogRecord record = new LogRecord(tag, message, Process.myTid(), System.currentTimeMillis());
            // what 0 writes a record and 1 runs cleanup. These codes must match handleMessage.
            handler.obtainMessage(0, record).sendToTarget();
        }

        public void scheduleCleanup() {
            handler.obtainMessage(1).sendToTarget();
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    writeRecord((LogRecord) msg.obj);
                    break;
                case 1:
                    deleteExpiredFiles();
                    break;
            }
            return true;
        }

        private void writeRecord(LogRecord record) {
            if (logDir != null) {
                // The file is chosen by the date at write time, not the record's timestamp. A
                // record queued just before midnight can land in the next day's file.
                File file = new File(logDir, dateFormat.format(new Date()) + ".log");
                FileWriter writer = null;
                try {
                    // Opened in append mode and closed after every record, so each line reaches
                    // the file immediately at the cost of one open per line.
                    writer = new FileWriter(file, true);
                    writer.append(record.format());
                    writer.flush();
                } catch (Exception e) {
                    // ignored
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (Exception e) {
                            // Ignored
                        }
                    }
                }
            }
        }

        private void deleteExpiredFiles() {
            if (!logDir.exists()) {
                return;
            }
            // Every file in the directory is a candidate, not only .log files. listFiles returns
            // null on an I/O error.
            File[] files = logDir.listFiles();
            if (files != null && files.length > 0) {
                long now = System.currentTimeMillis();
                for (File file : files) {
                    // 5 * 24 * 60 * 60 * 1000 = 432,000,000 ms, which still fits in an int. With
                    // Math.abs, a modification time more than five days in the future, such as
                    // after a clock change, is also treated as expired.
                    if (Math.abs(now - file.lastModified()) > 5 * 24 * 60 * 60 * 1000) {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                    }
                }
            }
        }

        final Handler handler;
        final File logDir;
    }
}
