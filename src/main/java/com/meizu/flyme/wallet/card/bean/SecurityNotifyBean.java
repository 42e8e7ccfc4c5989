package com.meizu.flyme.wallet.card.bean;

import android.content.Intent;

/**
 * What the security notification shows: title, sub text, the part of the title to stress, and the page it opens.
 */
public class SecurityNotifyBean {
    private String title;
    private String subText;
    private String keyWord;
    private Intent intent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
