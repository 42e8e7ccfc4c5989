/*
 * A centred text label that shows a news tag name in a colour taken from resource arrays, or hides
 * itself when no name applies. setTagType uses the notice arrays for tag type 1 and the research
 * arrays for any other value. updateTagView then applies the chosen name and colour.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.velrodor.common.R;

/**
 * 资讯标签视图
 */
public class UPNewsTagView extends AppCompatTextView {

    /** 标签类型-公告 */
    public static final int TAG_TYPE_NOTICE = 1;
    /** 标签类型-研报 */
    public static final int TAG_TYPE_REPORT = 2;

    public UPNewsTagView(Context context) {
        super(context);
        init();
    }

    public UPNewsTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UPNewsTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
    }

    /**
     * 设置标签类型
     *
     * @param tagType 标签类型
     * @param type 标签二级类型
     */
    public void setTagType(int tagType, int type) {
        setTagType(tagType, type, 0);
    }

    /**
     * 设置标签类型（目前只有研报有三级类型）
     *
     * @param tagType 标签类型
     * @param type 标签二级类型
     * @param type1 标签三级类型
     */
    public void setTagType(int tagType, int type, int type1) {
        // Callers pass 1-based values, and the decrement turns them into array indexes, so 0
        // becomes -1 and means no value. The two-argument form passes type1 = 0, which becomes -1
        // here.
        type--;
        type1--;
        Resources res = getResources();
        String tagName = "";
        int tagColor = 0;
        if (tagType == TAG_TYPE_NOTICE) {
            String[] noticeTagNames = res.getStringArray(R.array.up_common_news_tag_notice_names);
            int[] noticeTagColors = res.getIntArray(R.array.up_common_news_notice_colors);
            // Only the names array bounds the index, so the colour array must be at least as long.
            // Index 2, which is caller value 3, never yields a notice tag.
            if (type >= 0 && type < noticeTagNames.length && type != 2) {
                tagName = noticeTagNames[type];
                tagColor = noticeTagColors[type];
            }
            updateTagView(tagName, tagColor);
        } else {
            int[] rateTagColors = res.getIntArray(R.array.up_common_news_tag_research_colors);
            String[] researchTagNames = res.getStringArray(R.array.up_common_news_tag_research_names);
            String[] researchTagRateNames = res.getStringArray(R.array.up_common_news_tag_research_rate_names);

            // A research tag needs a valid rate index. For example, type 2 and type1 1 give
            // "rateNames[0]:researchNames[1]". If the rate index is invalid the name stays empty
            // and the view hides, so the two-argument form always hides research tags.
            if (type1 >= 0 && type1 < researchTagRateNames.length) {
                tagName = "" + researchTagRateNames[type1];
                tagColor = rateTagColors[type1];
            }
            if (!TextUtils.isEmpty(tagName) && type >= 0 && type < researchTagNames.length) {
                tagName = tagName + ":" + researchTagNames[type];
            }
            updateTagView(tagName, tagColor);
        }
    }

    private void updateTagView(String labelText, int color) {
        // An empty label uses GONE, which also removes the view from the layout.
        if (TextUtils.isEmpty(labelText)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            setTextColor(color);
            setText(labelText);
        }
    }
}
