package com.velrodor.investmentadviser.module;

import java.io.Serializable;

/** The pictures a page asks to show full screen, and the one to start with. */
public class MaxImage implements Serializable {

    private String[] url;
    private String idx;

    public String[] getUrl() {
        return url;
    }

    public void setUrl(String[] url) {
        this.url = url;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }
}
