// Stand-in for the vendor push SDK's SubAliasStatus result.
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
    private String pushId;

    public SubAliasStatus(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
