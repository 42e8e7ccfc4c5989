/*
 * Holds the common data of one card shown on a tab, along with the shared code constants, and
 * reports that card's exposure. Gson fills the annotated fields from the keys named in
 * @SerializedName, and subclasses override getCardType to pin a fixed type code. onExposure
 * gathers the tab, position, ids and the current tab template id and version into a string map,
 * logs it, then passes it to ReportCardUtils.report under the caller's tag. The tab template
 * values come from HomeTabInfoUtils using the application context from InitApp, so the app context
 * must be available before any exposure is reported.
 */
package com.meizu.flyme.wallet.card.bean;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.meizu.flyme.wallet.card.util.HomeTabInfoUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CardBaseBean implements Serializable {
    /**
     * Card type codes. Subclasses return one of these from getCardType, while the base getter
     * returns the cardType field, which stays 0 (the title card code) until it is set.
     */
    public static final int CARD_TYPE_TITLE_CARD = 0;
    public static final int CARD_TYPE_SMALL_ICON = 1;
    public static final int CARD_TYPE_BANNER_NORMAL = 2;
    public static final int CARD_TYPE_BANNER_GALLERY = 3;
    public static final int CARD_TYPE_TEXT_AND_ICON_LIST = 4;    //带文字和icon的列表Card（可支持多条数据），如账户卡片
    public static final int CARD_TYPE_L_TEXT_R_ICON = 5;
    public static final int CARD_TYPE_T_ICON_B_TEXT = 6;
    public static final int CARD_TYPE_TOP_BANNER_CARD = 7;
    public static final int CARD_TYPE_FEED_CARD = 8;
    public static final int CARD_TYPE_FINANCIAL_CARD = 9;
    public static final int CARD_TYPE_SETTING_CARD = 10;
    public static final int CARD_TYPE_PHONE_CARD = 11;
    public static final int CARD_TYPE_HEADER_CARD = 12;
    public static final int CARD_TYPE_MULTI_STATUS_CARD = 13;
    public static final int CARD_TYPE_GAME = 15;
    public static final int CARD_TYPE_ACCOUNT_CARD = 101;
    public static final int CARD_TYPE_LINE_CARD = 102;
    public static final int CARD_TYPE_PUSH_MSG = 103;
    public static final int CARD_TYPE_SMALL_ICON_MINE = 104;
    public static final int CARD_TYPE_END_LINE = 105;
    public static final int CARD_TYPE_AD = 106;
    public static final int CARD_TYPE_BAIDU_FEED_CARD = 201; //百度feed卡片
    public static final int CARD_TYPE_BAIDU_THREE_IMAGE_FEED_CARD = 202; //百度3图文feed卡片
    public static final int CARD_TYPE_BAIDU_VIDEO_CARD = 203; //百度视频卡片
    public static final int CARD_TYPE_BAIDU_AD = 204; //百度广告卡片
    public static final int CARD_TYPE_RISK_TIP_CARD = 108; //风险检测卡片
    public static final int CARD_TYPE_SECURITY_SCAN_CARD = 109; //安全检测卡片
    public static final int CARD_TYPE_APP_INFO = 110;
    public static final int CARD_TYPE_CLEAR_FINISH = 111;
    public static final int CARD_TYPE_THREE_IMAGE_FEED_CARD = 107; // 3图卡片
    public static final int CARD_TYPE_INTERNET_TEST = 120; //联网安全检测卡片
    /**
     * Click type codes kept in clickType, which tells how clickUrl should be opened.
     */
    public static final int CLICK_TYPE_H5 = 1;
    public static final int CLICK_TYPE_DEEPLINK = 2;
    public static final int CLICK_TYPE_BAIDU = 3;
    public static final int CLICK_TYPE_OBTAREL = 4;
    public static final int CLICK_TYPE_MZ_OLD = 5;
    public static final int CLICK_TYPE_VLOIN_GAME = 6;

    /**
     * The JSON key "landingUrl" fills this field.
     */
    @SerializedName("landingUrl")
    private String clickUrl;
    /**
     * Read from the JSON key "landingType". It stays at the H5 code (1) when that key is absent,
     * because Gson runs the field initializers through the implicit no-arg constructor.
     */
    @SerializedName("landingType")
    private int clickType = CLICK_TYPE_H5;
    /**
     * Sent as "position" in every exposure report.
     */
    private int position;
    private int cardType;
    /**
     * Defaults to a single column unless it is set or deserialized.
     */
    private int column = 1;
    /**
     * The JSON key "creativeId" fills this field, which is then reported as "card_id".
     */
    @SerializedName("creativeId")
    private int cardId;
    private int localPosition;
    private String tabName;
    private int tabId;
    private int adId;
    private String finishDeepLink;

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getLocalPosition() {
        return localPosition;
    }

    public void setLocalPosition(int localPosition) {
        this.localPosition = localPosition;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getFinishDeepLink() {
        return finishDeepLink;
    }

    public void setFinishDeepLink(String finishDeepLink) {
        this.finishDeepLink = finishDeepLink;
    }

    /**
     * Builds the exposure event. tag is the report key, and pos is sent as "card_type" in place of
     * getCardType(), so the caller decides which type is reported.
     */
    public void onExposure(String tag, int pos){
        Map<String, String> map = new HashMap<>();
        // String.valueOf turns a null tab name into the text "null" rather than failing.
        map.put("tab_name",String.valueOf(getTabName()));
        map.put("tab_id",String.valueOf(getTabId()));
        map.put("card_type",String.valueOf(pos));
        map.put("position",String.valueOf(getPosition()));
        map.put("card_id",String.valueOf(getCardId()));
        map.put("ad_id",String.valueOf(getAdId()));

        Context context = InitApp.getAppContext();
        int tempId,tempVersion;
        // Only the exact, case-sensitive tab name "Me" selects tab info slot 2. Any other name,
        // null included, falls back to slot 1; for example, "Home" reads the id and version of
        // slot 1.
        if ("Me".equals(getTabName())){

            tempId = HomeTabInfoUtils.getInstance().getTabInfoId(context,2);
            tempVersion = HomeTabInfoUtils.getInstance().getTabInfoVersion(context,2);
        }else {
            tempId = HomeTabInfoUtils.getInstance().getTabInfoId(context, 1);
            tempVersion = HomeTabInfoUtils.getInstance().getTabInfoVersion(context, 1);
        }
        // The template id and version are stored as decimal strings so the map holds only String
        // values.
        map.put("temp_id",""+tempId);
        map.put("temp_version", ""+tempVersion);

        Log.d("card","CardBaseBean onExposure key = "+tag+", cardType = "+pos+", values = "+map);

        // The report is sent after logging, so the log line shows exactly the map that was
        // reported.
        ReportCardUtils.report(tag, map);
    }
}
