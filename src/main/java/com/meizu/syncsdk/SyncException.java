/*
 * Checked exception for sync failures, tagged with a Code so handlers can branch on the kind of
 * error rather than parse messages; it carries either a wrapped cause or a plain message.
 */
package com.meizu.syncsdk;

public class SyncException extends Exception {

    public enum Code {
        UID_CHECK_FAILED,
        SID_CHECK_FAILED,
        DB_ERROR,           //数据库读写错误
        SERVER_JSON_ERROR,  //服务器Json Body错误
        CLIENT_JSON_ERROR,  //客户端生成的Json错误
        SYNC_SERVER_ERROR,
        SERVER_DATA_DEAL_ERROR,
        CLIENT_DATA_DEAL_ERROR,
        HTTP_SERVER_ERROR,  //服务器异常
        UNAUTHORIZED,       //token过期
        SYNC_MODEL_ERROR,
        NET_IO_EXCEPTION,
        GSLB_CUSTOM_EXCEPTION,
        STOP_SYNC_EXCEPTION,
        SERVER_SYNC_TYPE_ERROR,
        OVER_DELETE_LIMIT_ERROR,
        FILE_IO_ERROR,
        ONLY_WIFI_SYNC,
        COMPRESS_IO_EXCEPTION,
        UNCOMPRESS_IO_EXCEPTION,
        SYNC_NOT_INIT,
        RUNTIME_EXCEPTION,
        CODE_DEVICES_CONFLICT,
        NOT_CONNECT_NET_WORK
    }

    /**
     * Set by both constructors; SyncConfig.addSyncException compares it to keep one exception per
     * code.
     */
    private Code mCode;

    public SyncException(Code code, Throwable cause) {
        super(cause);
        mCode = code;
    }

    public SyncException(Code code, String message) {
        super(message);
        mCode = code;
    }

    public Code getCode() {
        return mCode;
    }
}
