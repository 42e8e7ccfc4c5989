/*
 * Card model for a Baidu content ad, card type 204. It keeps the IBasicCPUData item together with
 * display text, image, layout flags and the channel id the item was requested for; Gson fills text
 * from the subtitle key. onExposure builds a string map from the card type passed in, the base
 * class's local position, the Baidu item type and the channel id, then hands it to
 * ReportCardUtils.report under the given event name.
 */
package com.meizu.flyme.wallet.card.bean;

import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.google.gson.annotations.SerializedName;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;

import java.util.HashMap;
import java.util.Map;

public class CardBaiduAdBean extends CardBaseBean {
    private IBasicCPUData basicCPUData;
    @SerializedName("subtitle")
    private String text;
    private String title;
    private CardImageBean image;
    private boolean showLine = true;
    private boolean showHotTips;//是否显示热词
    private boolean isShowTop;//是否显示已置顶的tips
    private boolean isVideoChannel;//是否为视频频道
    /**
     * Channel id the item was requested for; 0 until set, and sent as tab_channel_id on exposure.
     */
    private int requestChannelId;

    public IBasicCPUData getBasicCPUData() {
        return basicCPUData;
    }

    public void setBasicCPUData(IBasicCPUData basicCPUData) {
        this.basicCPUData = basicCPUData;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CardImageBean getImage() {
        return image;
    }

    public void setImage(CardImageBean image) {
        this.image = image;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public boolean isShowHotTips() {
        return showHotTips;
    }

    public void setShowHotTips(boolean showHotTips) {
        this.showHotTips = showHotTips;
    }

    public boolean isShowTop() {
        return isShowTop;
    }

    public void setShowTop(boolean showTop) {
        isShowTop = showTop;
    }

    public boolean isVideoChannel() {
        return isVideoChannel;
    }

    public void setVideoChannel(boolean videoChannel) {
        isVideoChannel = videoChannel;
    }

    public int getRequestChannelId() {
        return requestChannelId;
    }

    public void setRequestChannelId(int requestChannelId) {
        this.requestChannelId = requestChannelId;
    }

    /**
     * basicCPUData must be set before this runs, since its getType result fills ad_type. Example:
     * type 204 at local position 3 in channel 5 gives card_type "204", ad_local_position "3" and
     * tab_channel_id "5", plus the fixed adProvider label.
     */
    @Override
    public void onExposure(String eventName, int type) {
        IBasicCPUData basicCPUData = getBasicCPUData();
        Map<String, String> map = new HashMap<>();
        map.put("card_type", String.valueOf(type));
        map.put("ad_local_position", String.valueOf(getLocalPosition()));
        map.put("ad_type", basicCPUData.getType());
        map.put("tab_channel_id", String.valueOf(getRequestChannelId()));
        map.put("adProvider", "百度内容广告");

        ReportCardUtils.report(eventName, map);
    }

    @Override
    public int getCardType() {
        return 204;
    }
}
