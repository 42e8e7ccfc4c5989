/*
 * Holder for one installed app's name, package, version and icon; plain setters fill it, and it
 * has no logic of its own.
 */
package com.meizu.flyme.wallet.module;

import android.graphics.drawable.Drawable;

/**
 * One installed app as the app scan sees it. The icon is a Drawable and is not sent anywhere.
 */
public class UserAppInfoBean {
    private String appName;
    private String packageName;
    private String versionName;
    /**
     * An int, unlike the String versionCode in UpdapteBean.
     */
    private int versionCode;
    /**
     * transient marks the Drawable as not part of the data, so serializers that skip transient
     * fields leave it out.
     */
    private transient Drawable icon;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
