package com.meizu.flyme.wallet.card.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app that the anti-fraud black list names. The icon is a Drawable and is never serialized.
 */
public class CardBlackAppBean extends CardBaseBean {
    private String appName;
    private String packageName;
    private transient Drawable icon;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    @Override
    public int getCardType() {
        return CARD_TYPE_APP_INFO;
    }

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
}
