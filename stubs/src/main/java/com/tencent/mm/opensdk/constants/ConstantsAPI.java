/*
 * Stand-in for the WeChat open SDK (share, sign-in and pay through the WeChat app), which no
 * registry serves. WeChat is not installed here: the API says so, nothing is sent, no answer comes.
 */
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_UNKNOWN = 0;
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
