// Stand-in for the vendor push SDK's notification look (the status bar icon the app picks).
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
    private int mStatusBarIcon;

    public void setStatusBarIcon(int statusBarIcon) {
        mStatusBarIcon = statusBarIcon;
    }

    public int getStatusBarIcon() {
        return mStatusBarIcon;
    }
}
