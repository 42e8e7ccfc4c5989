/*
 * Wraps one news record as a list item, picking a display type from the record's server style code
 * and formatting its publish time once. build is the entry point: when the record has no images it
 * first rewrites any image style to NO_IMAGE, then matches the style code against the enum and
 * returns null for codes it does not know. The getters read through to the wrapped record. The
 * exceptions are the date string, which is fixed at construction, and the last-in-list flag, which
 * the caller sets.
 */
package com.meizu.flyme.wallet.block.blockitem;

import android.content.Intent;
import android.text.TextUtils;

import com.meizu.common.util.DateTimeUtils;
import com.meizu.flyme.wallet.common.CommonInitManager;
import com.meizu.flyme.wallet.model.block.NewsInfo;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.LogUtils;

import java.util.List;

public class BlockNewsItem extends AbsBlockItem {


    /**
     * Maps each display type to the integer style code sent by the server; matchValue compares a
     * code against it.
     */
    enum NewsDisplayType{
        NO_IMAGE(1),
        LEFT_IMAGE(2),
        RIGHT_IMAGE(3),
        N_IMAGE(4),
        BIG_IMAGE(5);

        private final int mServerValue;

        private NewsDisplayType(int serverValue){
            this.mServerValue = serverValue;
        }

        public boolean matchValue(int val){
            return mServerValue == val;
        }
    }

    private final NewsDisplayType mDisplayType;
    private final NewsInfo mNewsInfo;
    private String mPutDateFormat;
    private boolean mIsLast = false;

    public BlockNewsItem(NewsDisplayType displayType, NewsInfo newsInfo){
        mDisplayType = displayType;
        mNewsInfo = newsInfo;
        // The date is formatted only here, so the item keeps this string even if the record's put
        // date changes later.
        mPutDateFormat = formatData(mNewsInfo.getPutDate());
    }

    private String formatData(String putDate){
        long timePutTime;
        // A put date that is null or not a number is logged and replaced by the current time, so
        // the item still shows a date instead of failing.
        try{
            timePutTime = Long.parseLong(putDate);
        }catch (Exception e){
            LogUtils.e("parse news time error:" + putDate);
            timePutTime = System.currentTimeMillis();
        }
        return DateTimeUtils.formatTimeStampString(CommonInitManager.getAppContext(), timePutTime, 11);
    }

    @Override
    public int getItemType() {
        int ret = 16;

        // NO_IMAGE keeps the default 16, and the left and right image layouts share 15.
        switch (mDisplayType) {
            case LEFT_IMAGE:
            case RIGHT_IMAGE:
                ret = 15;
                break;
            case N_IMAGE:
                ret = 17;
                break;
            case BIG_IMAGE:
                ret = 18;
                break;
        }

        return ret;
    }

    public Intent getIntent(){
        return mNewsInfo.getIntent();
    }

    public String getPutData(){
        return mPutDateFormat;
    }

    public String getAuthor(){
        return mNewsInfo.getAuthor();
    }

    public String getTitle(){
        // Uses the record's name, and falls back to its title when the name is null or empty.
        String ret = mNewsInfo.getName();
        if(TextUtils.isEmpty(ret)){
            ret = mNewsInfo.getTitle();
        }
        return ret;
    }

    public String getNewsId(){
        return mNewsInfo.getId();
    }

    public boolean isLast() {
        return mIsLast;
    }

    public void setIsLast(boolean isLast) {
        this.mIsLast = isLast;
    }

    public List<String> getImages(){
        return mNewsInfo.getImages();
    }

    public static BlockNewsItem build(NewsInfo newsInfo){
        // This changes the caller's record: for example, style 3 with no images is rewritten to 1
        // and then matches NO_IMAGE.
        if(ListUtils.isEmpty(newsInfo.getImages()) && !NewsDisplayType.NO_IMAGE.matchValue(newsInfo.getDisplayStyle())){
            LogUtils.e("NewsInfo no image convert! origin display style:" + newsInfo.getDisplayStyle());
            newsInfo.setDisplayStyle(NewsDisplayType.NO_IMAGE.mServerValue);// set to default no image if image is empty
        }

        for (NewsDisplayType type : NewsDisplayType.values()) {
            if(type.matchValue(newsInfo.getDisplayStyle())){
                return new BlockNewsItem(type, newsInfo);
            }
        }

        // Reached when no code matches, for example style 7 with images present; callers must
        // handle the null result.
        LogUtils.d("Unknown news display type:" + newsInfo.getDisplayStyle());
        return null;
    }
}
