/*
 * Data holder for a mixed home-page row, reported as WALLET_MIX and extended by the V2 and
 * universal-grid items. It keeps display texts, numeric rates, an icon id, paddings, position
 * flags, tags and a click intent. Only getSubtitle computes anything: it builds the subtitle from
 * the tags.
 */
package com.meizu.flyme.wallet.block.blockitem;

import android.content.Intent;

import com.meizu.flyme.wallet.model.block.ColorMark;
import com.meizu.flyme.wallet.utils.ListUtils;

import java.util.List;

public class BlockHomeMixItem extends AbsBlockItem {

    private int rateTextSize;
    private String title;
    private boolean isFirstOne;
    private boolean isLastOne;
    private int iconRes;
    private String subtitle;
    /**
     * Rates are floats here, while the other product items keep them as text, so any formatting
     * happens outside this class.
     */
    private float rate;
    private float floatRate;
    private String rateUnit;
    private String rateDesc;
    private String priceDesc;
    private String price;
    private Intent intent;
    /**
     * Kept by reference. getSubtitle reads it at call time, so changes to the list show up in the
     * next subtitle.
     */
    private List<ColorMark> tags;
    /**
     * Padding values are stored as given; no unit conversion happens here.
     */
    private int bottomPadding;
    private int topPadding;

    public int getTopPadding() {
        return topPadding;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public int getRateTextSize() {
        return rateTextSize;
    }

    public void setRateTextSize(int rateTextSize) {
        this.rateTextSize = rateTextSize;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public boolean isFirstOne() {
        return isFirstOne;
    }

    public void setFirstOne(boolean firstOne) {
        isFirstOne = firstOne;
    }

    public boolean isLastOne() {
        return isLastOne;
    }

    public void setLastOne(boolean lastOne) {
        isLastOne = lastOne;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        // The stored subtitle is ignored, rebuilt from the tags on every call and then
        // overwritten, so a value passed to setSubtitle never comes back. With tags "A" and "B" it
        // returns "A | B"; null or empty tags return "".
        StringBuilder sb = new StringBuilder();
        int idx = 0;
        if (!ListUtils.isEmpty(tags)) {

            for (ColorMark tag : tags) {
                // Only the names after the first get the " | " separator in front of them.
                if (idx > 0) {
                    sb.append(" | ");
                    sb.append(tag.getName());
                } else {
                    sb.append(tag.getName());
                }
                idx++;
            }
        }
        subtitle = sb.toString();
        return subtitle;
    }

    /**
     * This value is replaced by the next getSubtitle call.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getFloatRate() {
        return floatRate;
    }

    public void setFloatRate(float floatRate) {
        this.floatRate = floatRate;
    }

    public String getRateUnit() {
        return rateUnit;
    }

    public void setRateUnit(String rateUnit) {
        this.rateUnit = rateUnit;
    }

    public String getRateDesc() {
        return rateDesc;
    }

    public void setRateDesc(String rateDesc) {
        this.rateDesc = rateDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public List<ColorMark> getTags() {
        return tags;
    }

    public void setTags(List<ColorMark> tags) {
        this.tags = tags;
    }

    @Override
    public int getItemType() {
        return BlockItemType.WALLET_MIX;
    }
}
