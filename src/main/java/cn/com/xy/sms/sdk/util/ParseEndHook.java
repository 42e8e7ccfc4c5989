package cn.com.xy.sms.sdk.util;

/** End-of-parse hook of the box parser; this build keeps no per-parse state to release. */
public class ParseEndHook {
    public static void onParseEnd() {
    }
}
