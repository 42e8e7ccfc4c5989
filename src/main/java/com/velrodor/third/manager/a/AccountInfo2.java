/*
 * Extends LoginSession with the fields AccountParser fills from a login reply, plus the appId,
 * appKey and funKey carried over from the request.
 */
package com.velrodor.third.manager.a;

import com.velrodor.sdk.user.entity.LoginSession;

/**
 * 用户登录信息扩展
 * 具体参数见AccountParser
 */
public class AccountInfo2 extends LoginSession {
    public String appId;
    public String appKey;
    public String channelId;
    public FunKey funKey;
    public String message;
    public String openId;
    public int resultCode;
    public String sessionId;
    public String value2;
    public String value4;
    public Detail detail;

    public static class Detail {
        public String value17;
    }

}
