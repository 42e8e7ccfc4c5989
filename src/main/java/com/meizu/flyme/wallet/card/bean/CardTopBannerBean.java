/*
 * One entry of the top banner area, holding a list of multi-banner beans and a flag for a random
 * switcher; the flag stays false unless it is set.
 */
package com.meizu.flyme.wallet.card.bean;

import java.util.List;

public class CardTopBannerBean extends CardBaseBean {
    private List<CardMultiBannerBean> bannerList;
    private boolean showRandomSwitcher = false;


    public List<CardMultiBannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<CardMultiBannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public boolean isShowRandomSwitcher() {
        return showRandomSwitcher;
    }

    public void setShowRandomSwitcher(boolean showRandomSwitcher) {
        this.showRandomSwitcher = showRandomSwitcher;
    }
}
