/*
 * Banner bean; apart from accessors, its only logic is getIntent, which converts the stored intent
 * URI string through CommonSysUtils each time it is called.
 */
package com.meizu.flyme.wallet.model.block;

import android.content.Intent;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.wallet.utils.CommonSysUtils;

/**
 * One banner picture: its image (or animated ActiveView file), the page it opens and whether it
 * needs NFC.
 */
public class BannerInfo extends BaseBusinessInfo {
    private long appId;
    private String icon;
    private String activeViewFileUrl;
    /**
     * Raw intent URI string: setIntent takes it, and getIntent returns only the converted Intent,
     * so the string itself has no getter.
     */
    private String intent;
    private boolean nfc;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getActiveViewFileUrl() {
        return activeViewFileUrl;
    }

    public void setActiveViewFileUrl(String activeViewFileUrl) {
        this.activeViewFileUrl = activeViewFileUrl;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    /**
     * Kept out of fastjson output so that serializing a banner never writes an Intent object; with
     * no getter, the raw string is not written either.
     */
    @JSONField(serialize = false)
    public Intent getIntent() {
        return CommonSysUtils.getIntent(intent);
    }

    public boolean isNfc() {
        return nfc;
    }

    public void setNfc(boolean nfc) {
        this.nfc = nfc;
    }
}
