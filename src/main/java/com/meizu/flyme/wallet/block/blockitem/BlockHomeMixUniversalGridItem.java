/*
 * Universal-grid variant of the V2 mixed home item, reported as WALLET_MIX_UNIVERSAL_GRID instead
 * of WALLET_MIX_V2. It adds main and vice titles with their subtitles, and a suffix for the main
 * title.
 */
package com.meizu.flyme.wallet.block.blockitem;

public class BlockHomeMixUniversalGridItem extends BlockHomeMixV2Item{

    private String mainTitle;
    /**
     * A separate field from the inherited subtitle: getSubTitle returns what was set here, while
     * getSubtitle still builds its text from the tags.
     */
    private String subTitle;
    private String viceTitle;
    private String viceSubTitle;
    private String mainSuffix;

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getViceTitle() {
        return viceTitle;
    }

    public void setViceTitle(String viceTitle) {
        this.viceTitle = viceTitle;
    }

    public String getViceSubTitle() {
        return viceSubTitle;
    }

    public void setViceSubTitle(String viceSubTitle) {
        this.viceSubTitle = viceSubTitle;
    }

    public String getMainSuffix() {
        return mainSuffix;
    }

    public void setMainSuffix(String mainSuffix) {
        this.mainSuffix = mainSuffix;
    }

    @Override
    public int getItemType() {
        return BlockItemType.WALLET_MIX_UNIVERSAL_GRID;
    }
}
