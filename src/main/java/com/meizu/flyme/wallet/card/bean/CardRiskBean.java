/*
 * One row of the risk tip card: display texts and colors, an image, ordering and check fields, an
 * optional launch Intent and a divider flag. getReportType maps checkType to the event key used
 * when the row is clicked. equals and hashCode compare the row's own fields only, not the
 * inherited card fields, so two rows can be equal even when their positions or tabs differ.
 */
package com.meizu.flyme.wallet.card.bean;

import android.content.Intent;

import java.io.Serializable;
import java.util.Objects;

public class CardRiskBean extends CardBaseBean implements Serializable {
    /**
     * Image data compared through CardImageBean's own equals.
     */
    private CardImageBean imageInfo;
    private int id;
    private int sort;
    private String title;
    private String titleColor;
    private String subtitle;
    private String subtitleColor;
    private String buttonText;
    private String buttonColor;
    private String landingParam;
    private int icon;
    private int checkType;
    private int goal;
    private boolean isScan;
    /**
     * Transient, so it is skipped by Java serialization and by Gson's default field handling. A
     * deserialized row has a null intent until one is set.
     */
    private transient Intent intent;
    /**
     * Shows a divider by default. It is left out of equals and hashCode, so it does not affect
     * whether two rows are equal.
     */
    private boolean showLine = true;

    public CardImageBean getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(CardImageBean imageInfo) {
        this.imageInfo = imageInfo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitleColor() {
        return subtitleColor;
    }

    public void setSubtitleColor(String subtitleColor) {
        this.subtitleColor = subtitleColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getLandingParam() {
        return landingParam;
    }

    public void setLandingParam(String landingParam) {
        this.landingParam = landingParam;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public boolean isScan() {
        return isScan;
    }

    public void setScan(boolean scan) {
        isScan = scan;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    /**
     * Maps checkType to a click event key. 4 gives the app key and 3 the property key. 2 and every
     * other value, 0 included, give the hadoop key, so an unknown check type is still reported.
     */
    public String getReportType() {
        switch (checkType) {
            case 4:
                return "mz_report_security_home_app_click";
            case 2:
                return "mz_report_security_home_hadoop_click";
            case 3:
                return "mz_report_security_home_property_click";
            default:
                return "mz_report_security_home_hadoop_click";

        }
    }

    /**
     * Matches only objects of exactly this class, because getClass is used, so a subclass instance
     * never equals a CardRiskBean. The comparison covers every own field except showLine.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CardRiskBean that = (CardRiskBean) o;
        return id == that.id && sort == that.sort && icon == that.icon && checkType == that.checkType &&
                goal == that.goal && isScan == that.isScan && Objects.equals(imageInfo, that.imageInfo) &&
                Objects.equals(title, that.title) && Objects.equals(titleColor, that.titleColor) && Objects.equals(subtitle, that.subtitle) &&
                Objects.equals(subtitleColor, that.subtitleColor) && Objects.equals(buttonText, that.buttonText) && Objects.equals(buttonColor, that.buttonColor) &&
                Objects.equals(landingParam, that.landingParam) && Objects.equals(intent, that.intent);
    }

    /**
     * Hashes the same fields that equals compares, so equal rows get equal hash codes in sets and
     * maps.
     */
    @Override
    public int hashCode() {
        return Objects.hash(imageInfo, id, sort, title, titleColor,
                subtitle, subtitleColor, buttonText, buttonColor, landingParam, icon,
                checkType, intent, goal, isScan);
    }

    /**
     * Fixed risk tip type, no matter what cardType holds.
     */
    @Override
    public int getCardType() {
        return CARD_TYPE_RISK_TIP_CARD;
    }
}
