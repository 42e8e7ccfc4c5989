/*
 * Three-image feed card that adds a Baidu IBasicCPUData item to CardThreeImageFeedBean and
 * overrides getCardType to return 202.
 */
package com.meizu.flyme.wallet.card.bean;

import com.baidu.mobads.nativecpu.IBasicCPUData;

public class CardBaiduThreeImgFeedBean extends CardThreeImageFeedBean {
    private IBasicCPUData basicCPUData;

    public IBasicCPUData getBasicCPUData() {
        return basicCPUData;
    }

    public void setBasicCPUData(IBasicCPUData basicCPUData) {
        this.basicCPUData = basicCPUData;
    }

    @Override
    public int getCardType() {
        return 202;
    }
}
