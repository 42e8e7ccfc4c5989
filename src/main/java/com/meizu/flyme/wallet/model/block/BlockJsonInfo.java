package com.meizu.flyme.wallet.model.block;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.wallet.utils.CommonSysUtils;

/**
 * One block of the server's block list. data holds the block's own JSON, which BlockItemUtils
 * parses by type. change false means the server did not resend the block and the cached copy (kept
 * by id, written with toJson) is used.
 */
public class BlockJsonInfo {
    private long id;
    private String type;
    private String name;
    private String data;
    private boolean more;
    private String intent;
    private boolean change;
    private String styleType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    @JSONField(name = "intent")
    public String getIntentUri() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    @JSONField(serialize = false)
    public Intent getIntent() {
        return CommonSysUtils.getIntent(intent);
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public String getStyleType() {
        return styleType;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public String toJson() {
        return JSON.toJSONString(this);
    }
}
