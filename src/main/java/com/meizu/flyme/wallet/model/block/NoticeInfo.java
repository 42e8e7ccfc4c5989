package com.meizu.flyme.wallet.model.block;

import android.content.Intent;

import com.meizu.flyme.wallet.utils.CommonSysUtils;

/**
 * A notice line: its id (the key under which the user dismisses it), title, the page it opens and
 * its status.
 */
public class NoticeInfo extends BaseBusinessInfo {
    private int id;
    private String title;
    private String intent;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return CommonSysUtils.getIntent(intent);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
