// Stand-in for the vendor push SDK's RegisterStatus result.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    private String pushId;

    public RegisterStatus(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
