/*
 * Builds the tab title views for a magicindicator CommonNavigator from feed tabs. The tabs are
 * first converted into MiniTabBean objects that carry a per-tab selected flag. Colors, sizes and
 * typefaces set through the setters are defaults for the whole adapter; getTitleView fills any
 * still unset (0 or null) on first use, and values on each MiniTabBean can override them. Each
 * title view restyles its text and split line when the navigator reports it selected or
 * deselected. A click reports the tab switch and then passes the index to the
 * OnTabItemClickListener. No indicator is drawn.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.news.FeedTabBean;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.MiniTabBean;
import com.mini.keeper.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class FeedTabNavigatorAdapter extends CommonNavigatorAdapter {
    private final String TAG = getClass().getSimpleName();

    /**
     * A value of 0, or null for the typefaces, means unset; getTitleView then stores the color
     * resources, 16 for both sizes and the normal default typeface. A color deliberately set to 0
     * counts as unset and is replaced.
     */
    private int normalColor;
    private int selectedColor;
    private int normalSize;
    private int selectedSize;
    /**
     * Read when a tab becomes selected, not when its view is built, so showLine also affects title
     * views that already exist.
     */
    private boolean isShow = true;
    private Typeface normalTypeface;
    private Typeface selectedTypeface;
    /**
     * Starts empty, so getCount is 0 until tabs arrive through the list constructor or
     * updateTabBeans.
     */
    private List<MiniTabBean> mTabBeans = new ArrayList<>();
    private OnTabItemClickListener onTabItemClickListener;

    public FeedTabNavigatorAdapter(OnTabItemClickListener listener) {
        super();
        onTabItemClickListener = listener;
    }

    public FeedTabNavigatorAdapter(List<FeedTabBean> tabBeans, OnTabItemClickListener onTabItemClickListener) {
        super();
        // The list must not be null, because TabBean2MiniTabBean iterates it without a check.
        mTabBeans = TabBean2MiniTabBean(tabBeans);
        this.onTabItemClickListener = onTabItemClickListener;
    }

    @Override
    public int getCount() {
        return mTabBeans.size();
    }

    @Override
    public IPagerTitleView getTitleView(final Context context, final int index) {
        // Returns null for an index past the current list, for example after updateTabBeans has
        // shortened it.
        if (mTabBeans == null || index >= mTabBeans.size()) {
            return null;
        }

        if (normalColor == 0) {
            normalColor = context.getResources().getColor(R.color.tab_normal_color);
        }
        if (selectedColor == 0) {
            selectedColor = context.getResources().getColor(R.color.tab_select_color);
        }
        if (normalSize == 0) {
            normalSize = 16;
        }
        if (selectedSize == 0) {
            selectedSize = 16;
        }
        if (normalTypeface == null) {
            normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        }
        if (selectedTypeface == null) {
            selectedTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        }
        // These locals hold the adapter defaults as they were when this view was built. The
        // listener below captures the resulting values, so later setter calls do not restyle
        // existing views; isShow is the one field still read at callback time.
        final int tabNormalColor = normalColor;
        final int tabSelectedColor = selectedColor;
        final int tabNormalSize = normalSize;
        int tabSelectedSize = selectedSize;
        final Typeface tabNormalTypeface = normalTypeface;
        final Typeface tabSelectedTypeface = selectedTypeface;

        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

        // Inflated without a parent, so layout attributes on the root of feed_tab_item are not
        // applied. setContentView then places the layout inside the title view.
        View customLayout = LayoutInflater.from(context).inflate(R.layout.feed_tab_item, null);
        final TextView tabText = (TextView) customLayout.findViewById(R.id.tv_tab_text);
        final ImageView splitLine = (ImageView) customLayout.findViewById(R.id.iv_title_split_line);

        MiniTabBean tabBean = mTabBeans.get(index);
        // 动态改变tab字体颜色
        int normalColor = tabNormalColor;
        // A color string on the tab overrides the default. If Color.parseColor rejects it, for
        // example a malformed hex value, it throws IllegalArgumentException; the error is logged
        // and the default is kept.
        if (!TextUtils.isEmpty(tabBean.getNormalTextColor())) {
            try {
                normalColor = Color.parseColor(tabBean.getNormalTextColor());
            } catch (Exception e) {
                Log.e(TAG, "parseColor Exception : " + e);
            }
        }
        int selectedColor = tabSelectedColor;
        if (!TextUtils.isEmpty(tabBean.getSelectedTextColor())) {
            try {
                selectedColor = Color.parseColor(tabBean.getSelectedTextColor());
            } catch (Exception e) {
                Log.e(TAG, "parseColor Exception : " + e);
            }
        }
        // 动态改变字体大小
        int tabNormalSize2 = tabNormalSize;
        // A size of 0 or less on the tab means the default is used. Example: with the adapter
        // sizes unset, a tab with normal size 0 and selected size 18 gets 16 when normal and 18
        // when selected.
        if (tabBean.getNormalSize() > 0) {
            tabNormalSize2 = tabBean.getNormalSize();
        }
        int tabSelectedSize2 = tabSelectedSize;
        if (tabBean.getSelectedSize() > 0) {
            tabSelectedSize2 = tabBean.getSelectedSize();
        }

        Typeface normalTypefac = tabNormalTypeface;
        if (tabBean.getNormalTypeface() != null) {
            normalTypefac = tabBean.getNormalTypeface();
        }
        Typeface selectedTypefac = tabSelectedTypeface;
        if (tabBean.getSelectedTypeface() != null) {
            selectedTypefac = tabBean.getSelectedTypeface();
        }
        
        // Only the normal color is applied at first. The normal size and typeface are applied only
        // after a deselect that follows a select, so until then the TextView keeps the size from
        // the layout.
        tabText.setText(tabBean.getTabName());
        tabText.setTextColor(normalColor);
        tabBean.setSelected(false);
        // Copies captured by the anonymous listener, which can only read final or effectively
        // final locals.
        final int normalColor2 = normalColor;
        final int normalSize2 = tabNormalSize2;
        final Typeface normalTypeface2 = normalTypefac;
        final int selectedColor2 = selectedColor;
        final int selectedSize2 = tabSelectedSize2;
        final Typeface selectedTypeface2 = selectedTypefac;
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onSelected(int index, int totalCount) {
                // The selected flag on the bean stops repeated onSelected calls from restyling the
                // tab. The flag lives on the MiniTabBean and is cleared whenever a new view is
                // built for it.
                if (null != tabBean && !tabBean.isSelected()) {
                    tabBean.setSelected(true);
                    tabText.setTextColor(selectedColor2);
                    tabText.setTextSize(selectedSize2);
                    tabText.setTypeface(selectedTypeface2);
                    splitLine.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                }
            }

            // Swipe progress is ignored; styling changes only on the discrete select and deselect
            // callbacks.
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }

            @Override
            public void onDeselected(int index, int totalCount) {
                // Only a tab that was restyled as selected is reset, so repeated onDeselected
                // calls do nothing.
                if (null != tabBean && tabBean.isSelected()) {
                    tabBean.setSelected(false);
                    tabText.setTextColor(normalColor2);
                    tabText.setTextSize(normalSize2);
                    tabText.setTypeface(normalTypeface2);
                    splitLine.setVisibility(View.INVISIBLE);
                }
            }
        });
        commonPagerTitleView.setContentView(customLayout);
        // The switch is reported on every click, even when no listener is set. index is the
        // position this view was built for.
        commonPagerTitleView.setOnClickListener(v -> {
            ReportCardUtils.switchTabReport("mz_report_tab_switch_click", tabBean);
            if (onTabItemClickListener != null) {
                onTabItemClickListener.onTabItemClick(index);
            }
        });
        return commonPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // With no indicator, the split line inside each title marks the selected tab.
        return null;
    }

    /**
     * 设置正常状态下字体颜色
     * @param normalColor
     */
    public void setNormalColor(int normalColor) {
        // Affects only title views built after this call, since getTitleView copies the value into
        // each view's listener.
        this.normalColor = normalColor;
    }

    /**
     * 设置选中状态下字体颜色
     * @param selectedColor
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * 设置正常状态下字体大小
     * @param normalSize
     */
    public void setNormalSize(int normalSize) {
        this.normalSize = normalSize;
    }

    /**
     * 设置选中状态下字体大小
     * @param selectedSize
     */
    public void setSelectedSize(int selectedSize) {
        // Passing 0 marks the size as unset, so the next getTitleView replaces it with 16.
        this.selectedSize = selectedSize;
    }

    /**
     * 设置tab下选中线显隐
     * @param isShow
     */
    public void showLine(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * 设置正常状态下字体样式
     * @param normalTypeface
     */
    public void setNormalTypeface(Typeface normalTypeface) {
        this.normalTypeface = normalTypeface;
    }

    /**
     * 设置选中状态下字体样式
     * @param selectedTypeface
     */
    public void setSelectedTypeface(Typeface selectedTypeface) {
        this.selectedTypeface = selectedTypeface;
    }

    public interface OnTabItemClickListener {
        void onTabItemClick(int index);
    }

    /**
     * 更新tab数据
     * @param tabBeans
     */
    public void updateTabBeans(List<FeedTabBean> tabBeans) {
        // Only swaps the list; the navigator has to rebuild its titles, for example through
        // notifyDataSetChanged, before the change shows. Selected flags start over because the
        // beans are new objects.
        mTabBeans = TabBean2MiniTabBean(tabBeans);
    }

    /**
     * 将tab数据实体转换成小卡实体对象
     * @param tabBeans
     * @return
     */
    private List<MiniTabBean> TabBean2MiniTabBean(List<FeedTabBean> tabBeans) {
        // Null entries are skipped, so an item's position in the result can be lower than its
        // position in the input. The landing type becomes the tab type, and nothing is copied for
        // colors, sizes or typefaces.
        List<MiniTabBean> miniTabBeans = new ArrayList<>();
        for (FeedTabBean tabBean : tabBeans) {
            if (null != tabBean) {
                MiniTabBean miniTabBean = new MiniTabBean();
                miniTabBean.setTabId(tabBean.getTabId());
                miniTabBean.setTabName(tabBean.getTabName());
                miniTabBean.setTabType(tabBean.getLandingType());
                miniTabBeans.add(miniTabBean);
            }
        }

        return miniTabBeans;
    }
}
