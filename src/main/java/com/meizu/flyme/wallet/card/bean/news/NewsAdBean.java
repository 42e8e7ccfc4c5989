/*
 * Pairs one news item with one ad object so that a single list element can carry both; both fields
 * start null and have package-private access.
 */
package com.meizu.flyme.wallet.card.bean.news;

import com.vallaria.ad.main.YoYoAd;

public class NewsAdBean {

    NewsListBean.RespDataBean respDataBean;
    YoYoAd yoYoAd;

    public NewsListBean.RespDataBean getRespDataBean() {
        return respDataBean;
    }

    public void setRespDataBean(NewsListBean.RespDataBean respDataBean) {
        this.respDataBean = respDataBean;
    }

    public YoYoAd getYoYoAd() {
        return yoYoAd;
    }

    public void setYoYoAd(YoYoAd yoYoAd) {
        this.yoYoAd = yoYoAd;
    }
}
