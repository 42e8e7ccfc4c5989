/*
 * Defines the numeric result codes for update, check, download, install and uninstall outcomes,
 * and a Throwable that carries one of them. A static table gives fixed descriptions for some
 * codes. The constructor merges a code's table entry with optional extra text to build the
 * throwable message. isError and toString then use the code range to decide whether the code is
 * printed as a prefix.
 */
package com.evteto.hdownload.install;

import android.util.SparseArray;

public class InstallError extends Throwable {

    /**
     * SUCCESS sits below 2000, so isError reports false for it and toString prints only its
     * message.
     */
    public static final int SUCCESS = 200;

    // check error
    public static final int CHECK_UNKNOWN = 2001;
    public static final int CHECK_NO_WIFI = 2002;
    public static final int CHECK_NO_NETWORK = 2003;
    public static final int CHECK_NETWORK_IO = 2004;
    public static final int CHECK_HTTP_STATUS = 2005;
    public static final int CHECK_PARSE = 2006;
    public static final int CHECK_NETWORK_EXCEPTION = 2007;
    public static final int CHECK_OUT_MAX_NUM = 2008;
    public static final int CHECK_RUN_MODE_ERROR  = 2009;
    public static final int CHECK_APPID_ERROR  = 2010;

    // download error
    public static final int DOWNLOAD_UNKNOWN = 3001;
    public static final int DOWNLOAD_CANCELLED = 3002;
    public static final int DOWNLOAD_DISK_NO_SPACE = 3003;
    public static final int DOWNLOAD_DISK_IO = 3004;
    public static final int DOWNLOAD_NETWORK_IO = 3005;
    public static final int DOWNLOAD_NETWORK_BLOCKED = 3006;
    public static final int DOWNLOAD_NETWORK_TIMEOUT = 3007;
    public static final int DOWNLOAD_HTTP_STATUS = 3008;
    public static final int DOWNLOAD_INCOMPLETE = 3009;
    public static final int DOWNLOAD_VERIFY      = 3010;

    // install error
    public static final int INSTALL_UNKOWN = 4001;
    public static final int INSTALL_FILE_PATH_ERROR = 4002;
    public static final int INSTALL_INTERRUPTEDEXCEPTION =4003;
    public static final int INSTALL_VERSIONCODE_EXCEPTION =4004;
    public static final int INSTALL_PACKAGENAME_IS_EMPTY =4005;
    public static final int INSTALL_APK_INVALID =4006;
    public static final int INSTALL_APK_MD5_ERROR =4007;
    public static final int INSTALL_APK_NOT_EXISTS =4008;
    public static final int INSTALL_APK_SIZE_ERROR =4009;
    public static final int INSTALL_NO_SUCH_METHOD =4010;
    public static final int INSTALL_INVOCATION_TARGET_EXCEPTION =4011;
    public static final int INSTALL_ILLEGALACCESS_EXCEPTION =4012;


    public static final int UNINSTALL_UNKOWN = 5001;
    public static final int UNINSTALL_PKG_EMPTY = 5002;
    public static final int UNINSTALL_INTERRUPTEDEXCEPTION = 5003;
    public static final int UNINSTALL_NO_SUCH_METHOD = 5004;
    public static final int UNINSTALL_INVOCATION_TARGET_EXCEPTION = 5005;
    public static final int UNINSTALL_ILLEGALACCESS_EXCEPTION = 5006;


    // update error
    public static final int UPDATE_IGNORED = 1001;
    public static final int UPDATE_NO_NEWER = 1002;

    /**
     * Codes with no entry here, such as SUCCESS, CHECK_OUT_MAX_NUM or the uninstall codes, get
     * null from get, so make falls back to the caller's extra text alone. Keys are appended in
     * ascending order, starting with the 1001 and 1002 update codes, which suits
     * SparseArray.append.
     */
    public static final SparseArray<String> messages = new SparseArray<>();

    static {

        messages.append(UPDATE_IGNORED, "version ignored");
        messages.append(UPDATE_NO_NEWER, "version no newer");

        messages.append(CHECK_UNKNOWN, "unkown check error");
        messages.append(CHECK_NO_WIFI, "no wifi");
        messages.append(CHECK_NO_NETWORK, "network is not available");
        messages.append(CHECK_NETWORK_IO, "network io exception");
        messages.append(CHECK_HTTP_STATUS, "htpp error");
        messages.append(CHECK_PARSE, "parse error");

        messages.append(DOWNLOAD_UNKNOWN, "unkown download error");
        messages.append(DOWNLOAD_CANCELLED, "download cancel");
        messages.append(DOWNLOAD_DISK_NO_SPACE, "disk no space");
        messages.append(DOWNLOAD_DISK_IO, "disk io exception");
        messages.append(DOWNLOAD_NETWORK_IO, "network io exception");
        messages.append(DOWNLOAD_NETWORK_BLOCKED, "network blocked");
        messages.append(DOWNLOAD_NETWORK_TIMEOUT, "network timeout");
        messages.append(DOWNLOAD_HTTP_STATUS, "error http status");
        messages.append(DOWNLOAD_INCOMPLETE, "download incompleted");
        messages.append(DOWNLOAD_VERIFY, "download verify error");

        messages.append(INSTALL_FILE_PATH_ERROR, "installPackageSilently failed filePath is empty");
        messages.append(INSTALL_INTERRUPTEDEXCEPTION, "installPackageSilently failed InterruptedException");
        messages.append(INSTALL_VERSIONCODE_EXCEPTION, "install failed, the new package has an older version code than the currently installed package");
        messages.append(INSTALL_PACKAGENAME_IS_EMPTY, "packageName is empty");
        messages.append(INSTALL_APK_INVALID, "apk is invalid");
        messages.append(INSTALL_APK_MD5_ERROR, "apk md5 not match");
    }


    /**
     * The raw code passed in; isError and toString branch on it.
     */
    public final int code;
    /**
     * Holds only the caller's extra text, not the combined text; use getMessage for the full
     * description built by make.
     */
    public final String message;

    /**
     * With no extra text the message is just the table entry, or null when the code has none.
     */
    public InstallError(int code) {
        this(code, null);
    }

    /**
     * super must be the first statement, which is why make is static and is evaluated before the
     * fields are set.
     */
    public InstallError(int code, String message) {
        super(make(code, message));
        this.code = code;
        this.message = message;
    }

    /**
     * Only codes from 2000 up count as errors. So 200, 1001, 1002, and the 0 and negative codes
     * built in InstallWrapperPie, all return false.
     */
    public boolean isError() {
        return code >= 2000;
    }

    @Override
    public String toString() {
        if (isError()) {
            return "[" + code + "]" + getMessage();
        }
        return getMessage();
    }

    /**
     * Example: code 2002 with extra "x" gives "no wifi(x)"; code 4001, which has no entry, with
     * extra "x" gives "x"; code 4001 with no extra gives null.
     */
    private static String make(int code, String extra) {
        String detial = InstallError.messages.get(code);
        if (detial == null) {
            return extra;
        }
        if (extra == null) {
            return detial;
        }
        return detial + "(" + extra + ")";
    }
}
