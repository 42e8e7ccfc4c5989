package com.vallaria.ad.bean;

import com.vallaria.ad.main.YoYoAd;

import java.util.List;

/** The ads one source loaded for a request that several sources answer. */
public class AdResult {
    private List<YoYoAd> list;

    public List<YoYoAd> getList() {
        return list;
    }

    public void setList(List<YoYoAd> list) {
        this.list = list;
    }
}
