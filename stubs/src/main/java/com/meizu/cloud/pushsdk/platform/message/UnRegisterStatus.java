// Stand-in for the vendor push SDK's UnRegisterStatus result.
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
    private String pushId;

    public UnRegisterStatus(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
