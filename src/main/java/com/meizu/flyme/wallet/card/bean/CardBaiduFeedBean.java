/*
 * Feed card that adds a Baidu IBasicCPUData item to CardFeedBean and overrides getCardType to
 * return 201.
 */
package com.meizu.flyme.wallet.card.bean;

import com.baidu.mobads.nativecpu.IBasicCPUData;

public class CardBaiduFeedBean extends CardFeedBean {
    private IBasicCPUData basicCPUData;

    public IBasicCPUData getBasicCPUData() {
        return basicCPUData;
    }

    public void setBasicCPUData(IBasicCPUData basicCPUData) {
        this.basicCPUData = basicCPUData;
    }

    @Override
    public int getCardType() {
        return 201;
    }
}
