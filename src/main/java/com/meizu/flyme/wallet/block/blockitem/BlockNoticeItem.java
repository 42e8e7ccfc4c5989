/*
 * Holds the data for one notice row: a list of notices, a cache key string and a flag for a
 * divider below the row. It exposes four NOTICE_ string constants and always reports item type 7.
 */
package com.meizu.flyme.wallet.block.blockitem;

import com.meizu.flyme.wallet.model.block.NoticeInfo;

import java.util.List;

public class BlockNoticeItem extends AbsBlockItem {


    private String cacheSpfKey;
    private List<NoticeInfo> notices;
    private boolean dividerAtBottom;

    public static final String NOTICE_HOME = "block_notice_home";
    public static final String NOTICE_FINANCE = "block_notice_finance";
    public static final String NOTICE_LOAN = "block_notice_loan";
    public static final String NOTICE_INSURANCE = "block_notice_insurance";


    public String getCacheSpfKey() {
        return cacheSpfKey;
    }

    public void setCacheSpfKey(String cacheSpfKey) {
        this.cacheSpfKey = cacheSpfKey;
    }

    public List<NoticeInfo> getNotices() {
        return notices;
    }

    public void setNotices(List<NoticeInfo> notices) {
        this.notices = notices;
    }

    /**
     * Defaults to false until set.
     */
    public void setDividerAtBottom(boolean at){
        this.dividerAtBottom = at;
    }

    public boolean isDividerAtBottom(){
        return this.dividerAtBottom;
    }

    @Override
    public int getItemType() {
        return 7;
    }
}
