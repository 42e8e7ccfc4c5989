/*
 * Carries a section title card whose left and right texts are filled from the JSON keys title and
 * subTitle, and reports the card's exposure as a flat string map through ReportCardUtils.
 */
package com.meizu.flyme.wallet.card.bean;

import com.google.gson.annotations.SerializedName;
import com.meizu.flyme.wallet.card.util.HomeTabInfoUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.ui.base.InitApp;

import java.util.HashMap;
import java.util.Map;

/**
 * 一级标题
 */
public class CardTitleBean extends CardBaseBean {

    @SerializedName("title")
    private String leftText;
    @SerializedName("subTitle")
    private String rightText;


    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    @Override
    public int getCardType() {
        return 0;
    }

    @Override
    public void onExposure(String scene, int cardType){
        Map<String, String> map = new HashMap<>();
        map.put("tab_name" , String.valueOf(getTabName()));
        map.put("tab_id" , String.valueOf(getTabId()));
        map.put("card_type",String.valueOf(cardType));
        // Position and card id are fixed at -1 for every title card rather than taken from the
        // bean.
        map.put("position", "-1");
        map.put("card_id", "-1");

        map.put("title",getLeftText());
        // "Me" 页使用 2，其他页使用 1
        int tabID = HomeTabInfoUtils.getInstance().getTabInfoId(InitApp.getAppContext(),"Me".equals(getTabName()) ? 2 : 1);
        // Makes the same choice as the line above, written the other way round: a tab named Me
        // gives 2, and any other name, including null, gives 1.
        int tabVersion = HomeTabInfoUtils.getInstance().getTabInfoVersion(InitApp.getAppContext(),!"Me".equals(getTabName()) ? 1 : 2);

        // Both template values are sent as decimal strings, so a template id of 5 becomes "5".
        map.put("temp_id",""+tabID);
        map.put("temp_version",""+tabVersion);
        ReportCardUtils.report(scene,map);
    }
}
