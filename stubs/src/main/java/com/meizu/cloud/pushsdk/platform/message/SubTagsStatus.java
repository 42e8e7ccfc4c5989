// Stand-in for the vendor push SDK's SubTagsStatus result.
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
    private String pushId;

    public SubTagsStatus(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
