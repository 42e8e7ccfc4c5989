/*
 * Lists the kinds of public-info work the update task queue handles, each with a numeric code
 * string.
 */
package cn.com.xy.sms.sdk.db.entity;

public enum PubInfoOperation {
    UPDATE_PUBINFO,
    UPLOAD_PUBINFO_SIGN_NEW,
    //upload signature
    UPLOAD_PUBINFO_SIGN,
    // upload command
    UPLOAD_PUBINFO_CMD,
    // upload shard
    UPLOAD_SHARD;

    @Override
    public final String toString() {
        // The codes do not follow declaration order: UPLOAD_PUBINFO_SIGN_NEW is declared second
        // but maps to "5", so ordinal() cannot stand in for these codes.
        switch (this) {
        case UPDATE_PUBINFO: {
            return "1";
        }
        case UPLOAD_PUBINFO_SIGN: {
            return "2";
        }
        case UPLOAD_PUBINFO_CMD: {
            return "3";
        }
        case UPLOAD_SHARD: {
            return "4";
        }
        case UPLOAD_PUBINFO_SIGN_NEW: {
            return "5";
        }
        default: {
            return "UNKNOWN";
        }
        }
    }
}
