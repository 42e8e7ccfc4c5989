/*
 * Serializable holder for one tab's display settings: its label, icons for the normal, selected
 * and top states, a tips badge with a time window and click count, and per-state text colours,
 * sizes and typefaces. It also holds flags for the go-to-top refresh and for clicking an already
 * selected tab. The class only stores values and checks or derives nothing. Whoever fills it
 * decides which of each paired icon source (a CardImageBean or an int resource id) is used and
 * what each number means.
 */
package com.meizu.flyme.wallet.module;

import android.graphics.Typeface;

import com.meizu.flyme.wallet.card.bean.CardImageBean;

import java.io.Serializable;

public class MiniTabBean implements Serializable {
    private String tabName;
    /**
     * Image bean for the unselected state, kept alongside normalIconRes; nothing here prefers one
     * over the other when both are set.
     */
    private CardImageBean normalIcon;
    private CardImageBean selectedIcon;
    private int normalIconRes;
    private int selectedIconRes;
    /**
     * showTips works with tipsIcon, tipsStartTime, tipsEndTime and tipsClickTimes to describe the
     * badge. The bean never compares the times or counts clicks itself, so a start after the end
     * or a negative count is stored unchanged.
     */
    private boolean showTips;
    private CardImageBean tipsIcon;
    /**
     * tabType here and tabId below are plain ints with no constants or range checks in this class,
     * and read as 0 until set.
     */
    private int tabType;
    private long tipsStartTime;
    private long tipsEndTime;
    private int tipsClickTimes;
    /**
     * Colours are kept as text and never parsed here, so an invalid colour string only fails where
     * a caller converts it.
     */
    private String normalTextColor;
    private String selectedTextColor;
    /**
     * A newly built tab is unselected until setSelected(true); the getter isSelected() reads this
     * same flag.
     */
    private boolean isSelected = false;
    //普通状态字体大小
    private int normalSize;
    //选中状态字体大小
    private int selectedSize;
    //普通状态字体类型
    private Typeface normalTypeface;
    //选中字体类型
    private Typeface selectedTypeface;
    private int tabId;
    //该状态下切换tab是否可以去顶刷新
    private boolean canTopToRefresh = false;
    //是否正在去顶刷新
    private boolean showingTop;
    /**
     * topIcon and topIconRes are the image sources for the top state, paired the same way as the
     * normal and selected icons.
     */
    private CardImageBean topIcon;
    private int topIconRes;
    //选中状态下是否可以点击切换tab
    private boolean selectedClick;
    public String getTabName() {
        return tabName;
    }
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
    public CardImageBean getNormalIcon() {
        return normalIcon;
    }
    public void setNormalIcon(CardImageBean normalIcon) {
        this.normalIcon = normalIcon;
    }
    public CardImageBean getSelectedIcon() {
        return selectedIcon;
    }
    public void setSelectedIcon(CardImageBean selectedIcon) {
        this.selectedIcon = selectedIcon;
    }
    public int getNormalIconRes() {
        return normalIconRes;
    }
    public void setNormalIconRes(int normalIconRes) {
        this.normalIconRes = normalIconRes;
    }
    public int getSelectedIconRes() {
        return selectedIconRes;
    }
    public void setSelectedIconRes(int selectedIconRes) {
        this.selectedIconRes = selectedIconRes;
    }
    public boolean isShowTips() {
        return showTips;
    }
    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }
    public CardImageBean getTipsIcon() {
        return tipsIcon;
    }
    public void setTipsIcon(CardImageBean tipsIcon) {
        this.tipsIcon = tipsIcon;
    }
    public int getTabType() {
        return tabType;
    }
    public void setTabType(int tabType) {
        this.tabType = tabType;
    }
    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public long getTipsStartTime() {
        return tipsStartTime;
    }

    public void setTipsStartTime(long tipsStartTime) {
        this.tipsStartTime = tipsStartTime;
    }

    public long getTipsEndTime() {
        return tipsEndTime;
    }

    public void setTipsEndTime(long tipsEndTime) {
        this.tipsEndTime = tipsEndTime;
    }

    public int getTipsClickTimes() {
        return tipsClickTimes;
    }

    public void setTipsClickTimes(int tipsClickTimes) {
        this.tipsClickTimes = tipsClickTimes;
    }

    public String getNormalTextColor() {
        return normalTextColor;
    }

    public void setNormalTextColor(String normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public String getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(String selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getNormalSize() {
        return normalSize;
    }

    public void setNormalSize(int normalSize) {
        this.normalSize = normalSize;
    }

    public int getSelectedSize() {
        return selectedSize;
    }

    public void setSelectedSize(int selectedSize) {
        this.selectedSize = selectedSize;
    }

    public Typeface getNormalTypeface() {
        return normalTypeface;
    }

    public void setNormalTypeface(Typeface normalTypeface) {
        this.normalTypeface = normalTypeface;
    }

    public Typeface getSelectedTypeface() {
        return selectedTypeface;
    }

    public void setSelectedTypeface(Typeface selectedTypeface) {
        this.selectedTypeface = selectedTypeface;
    }

    public boolean isCanTopToRefresh() {
        return canTopToRefresh;
    }

    public void setCanTopToRefresh(boolean canTopToRefresh) {
        this.canTopToRefresh = canTopToRefresh;
    }

    public boolean isShowingTop() {
        return showingTop;
    }

    public void setShowingTop(boolean showingTop) {
        this.showingTop = showingTop;
    }

    public CardImageBean getTopIcon() {
        return topIcon;
    }

    public void setTopIcon(CardImageBean topIcon) {
        this.topIcon = topIcon;
    }

    public int getTopIconRes() {
        return topIconRes;
    }

    public void setTopIconRes(int topIconRes) {
        this.topIconRes = topIconRes;
    }

    public boolean isSelectedClick() {
        return selectedClick;
    }

    public void setSelectedClick(boolean selectedClick) {
        this.selectedClick = selectedClick;
    }
}
