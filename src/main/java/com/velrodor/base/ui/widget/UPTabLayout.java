/*
 * A horizontally scrolling tab strip kept in step with a ViewPager. It holds one TextView per
 * adapter page in an inner LinearLayout and paints an indicator under the current tab in onDraw.
 * setupWithViewPager registers a page listener and builds the tabs through populateTabs. From then
 * on, the page callbacks update selectedPosition and positionOffset, rescale the two tabs in a
 * swipe, scroll the strip and request a redraw, and onDraw slides the indicator between those
 * tabs. Every tab is drawn at the selected text size, and unselected tabs are scaled down by
 * textSize / selectedTextSize.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.upstocksdk.R;

/**
 * UI组件库的TabLayout, ViewPager外层的View
 */
public class UPTabLayout extends HorizontalScrollView {
    /**
     * Pixels left visible to the left of the tab being scrolled to; the first tab at rest ignores
     * it.
     */
    private int scrollOffset;
    private int textSize;
    private int indicatorColor;
    private int indicatorHeight;
    private int indicatorWidth;
    private int textColor;
    private int itemPadding;
    private int firstItemLeftPadding;
    private int selectedTextColor;
    private int selectedTextSize;
    /**
     * textSize divided by selectedTextSize, which is the scale of an unselected tab; it is 1 when
     * no selected size is configured.
     */
    private float textSizeRatio;

    LinearLayout tabContainer;
    /**
     * Set by onPageScrolled to the left page of the pair on screen. onDraw anchors the indicator
     * here, and it is the one value this class adds to saved state.
     */
    int selectedPosition = 0;
    /**
     * Fraction from 0 to 1 of the swipe toward the next page; each new value is compared with this
     * one to tell the swipe direction.
     */
    float positionOffset = 0;
    private int tabCount;
    private OnScrollListener scrollListener;
    private int tabMode;
    private int selectedTextStyle;

    private Paint indicatorPaint;
    private Typeface typeface = null;
    private LinearLayout.LayoutParams tabLayoutParams;

    ViewPager viewPager;

    /**
     * Last scrollTo target, so repeated requests for the same position, such as one after every
     * global layout, make no scroll call.
     */
    private int lastScrollX = 0;

    private boolean layoutListenerAdded = false;

    public UPTabLayout(Context context) {
        this(context, null);
    }

    public UPTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the tab container to the view's width when the tabs are narrower, which
        // equal-width mode needs for its weights to spread.
        setFillViewport(true);
        // A HorizontalScrollView skips onDraw by default; clearing the flag lets the indicator be
        // painted.
        setWillNotDraw(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(tabContainer);

        Resources res = getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UPTabLayout);
        if (a.hasValue(R.styleable.UPTabLayout_tabScrollOffset)) {
            scrollOffset = a.getDimensionPixelSize(R.styleable.UPTabLayout_tabScrollOffset, 0);
        } else {
            scrollOffset = res.getDimensionPixelSize(R.dimen.up_base_tab_scroll_offset);
        }
        if (a.hasValue(R.styleable.UPTabLayout_tabTextSize)) {
            textSize = a.getDimensionPixelSize(R.styleable.UPTabLayout_tabTextSize, 0);
        } else {
            textSize = res.getDimensionPixelSize(R.dimen.up_base_tab_text_unselected_size);
        }
        if (a.hasValue(R.styleable.UPTabLayout_upTabIndicatorHeight)) {
            indicatorHeight = a.getDimensionPixelSize(R.styleable.UPTabLayout_upTabIndicatorHeight, 0);
        } else {
            indicatorHeight = res.getDimensionPixelSize(R.dimen.up_base_tab_indicator_height);
        }
        // The default 0 makes the indicator span the tab's text area between its paddings instead
        // of a fixed, centred width.
        indicatorWidth = a.getDimensionPixelSize(R.styleable.UPTabLayout_upTabIndicatorWidth, 0);
        if (a.hasValue(R.styleable.UPTabLayout_tabItemPadding)) {
            itemPadding = a.getDimensionPixelSize(R.styleable.UPTabLayout_tabItemPadding, 0);
        } else {
            itemPadding = res.getDimensionPixelSize(R.dimen.up_base_tab_item_padding);
        }
        if (a.hasValue(R.styleable.UPTabLayout_tabTextSelectedSize)) {
            selectedTextSize = a.getDimensionPixelSize(R.styleable.UPTabLayout_tabTextSelectedSize, textSize);
            // Example: 14 px unselected and 18 px selected give a ratio of about 0.78, the scale
            // of each unselected tab.
            textSizeRatio = (float) textSize / selectedTextSize;
        } else {
            selectedTextSize = textSize;
            textSizeRatio = 1.0f;
        }

        firstItemLeftPadding = a.getDimensionPixelSize(R.styleable.UPTabLayout_tabFirstItemLeftPadding, itemPadding);

        textColor = a.getColor(R.styleable.UPTabLayout_upTabTextColor, Color.WHITE);
        selectedTextColor = a.getColor(R.styleable.UPTabLayout_upTabSelectedTextColor, Color.WHITE);
        indicatorColor = a.getColor(R.styleable.UPTabLayout_upTabIndicatorColor, Color.WHITE);
        tabMode = a.getInteger(R.styleable.UPTabLayout_upTabMode, 0);
        selectedTextStyle = a.getInteger(R.styleable.UPTabLayout_tabSelectedTextStyle, Typeface.NORMAL);
        a.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * 关联ViewPager
     *
     * @param viewPager
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;

        // An adapter is required because populateTabs reads the page count and titles from it.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager.addOnPageChangeListener(pageChangeListener);

        populateTabs();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * 重新加载tabs
     */
    public void populateTabs() {
        // Requires setupWithViewPager to have run. Old tabs are removed so the strip is rebuilt
        // from the adapter's current count and titles.
        tabContainer.removeAllViews();

        tabCount = viewPager.getAdapter().getCount();

        // 1: 按内容宽度排列; 其他: 均分宽度
        if (tabMode == 1) {
            // Params are rebuilt from tabMode here, so a mode set through setTabMode takes effect
            // on the next rebuild.
            tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            tabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        }

        for (int i = 0; i < tabCount; i++) {
            CharSequence pageTitle = viewPager.getAdapter().getPageTitle(i);
            // Each page title must be non-null, since toString is called on it.
            addTab(i, pageTitle.toString());
        }

        updateTabStyles(selectedPosition);

        if (!layoutListenerAdded) {
            layoutListenerAdded = true;
            // After each global layout, the strip is scrolled to the pager's current tab;
            // lastScrollX keeps an unchanged target from scrolling again.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    scrollToTab(viewPager.getCurrentItem(), 0);
                }
            });
        }
    }

    public String getTabTitle(int position) {
        // Returns null until a pager with an adapter is attached.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return null;
        }
        return viewPager.getAdapter().getPageTitle(position).toString();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // True once the scroll position reaches the last tab's right edge minus the view
            // width, meaning the strip's end is on screen. For example, with the last right edge
            // at 900 and a width of 400, this holds from x = 500.
            boolean isEdge = l >= tabContainer.getChildAt(tabCount - 1).getRight() - getWidth();
            scrollListener.onScrollEdgeChanged(isEdge);
        }
    }

    private void addTab(int position, String title) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setTextColor(textColor);

        // The first tab may get its own left padding; all tabs share the same right padding.
        if (position == 0) {
            textView.setPadding(firstItemLeftPadding, 0, itemPadding, 0);
        } else {
            textView.setPadding(itemPadding, 0, itemPadding, 0);
        }

        addTabView(position, textView);
    }

    private void addTabView(int position, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(new TabClickListener(this, position));
        tabContainer.addView(tabView, position, tabLayoutParams);
    }

    /**
     * 更新各Tab的字体、颜色和缩放
     *
     * @param position 选中Tab的index
     */
    final void updateTabStyles(int position) {
        for (int i = 0; i < tabCount; i++) {
            View child = tabContainer.getChildAt(i);
            if (child instanceof TextView) {
                boolean selected = (i == position);
                TextView textView = (TextView) child;
                // Every tab uses the selected size in pixels. Unselected tabs are shrunk by scale
                // rather than by text size, so a swipe can change size smoothly.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                // The configured style goes to the selected tab only; the others get style 0, the
                // normal style.
                textView.setTypeface(typeface, selected ? selectedTextStyle : 0);
                textView.setTextColor(selected ? selectedTextColor : textColor);
                setTabScale(textView, selected ? 1.0f : 0.0f);
            }
        }
    }

    /**
     * 滑动到位置为position的Tab
     *
     * @param position
     * @param positionOffset 偏移像素
     */
    private void scrollToTab(int position, int positionOffset) {
        if (tabCount == 0) {
            return;
        }
        // positionOffset is in pixels here and is added to the tab's left edge to follow a swipe.
        final int selectedLeft = tabContainer.getChildAt(position).getLeft() + positionOffset;
        int scrollX = selectedLeft;
        // The first tab at rest scrolls to exactly its left edge. Otherwise scrollOffset pixels
        // stay visible on the left, e.g. left 300 with offset 50 scrolls to 250.
        if (position > 0 || positionOffset > 0) {
            scrollX -= scrollOffset;
        }
        if (scrollX != lastScrollX) {
            lastScrollX = scrollX;
            scrollTo(scrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Thick colored underline below the current selection
        if (!isInEditMode() && tabCount != 0) {
            int height = getHeight();
            float left;
            float right;
            indicatorPaint.setColor(indicatorColor);

            View currentTab = tabContainer.getChildAt(selectedPosition);
            if (indicatorWidth == 0) {
                left = currentTab.getLeft() + currentTab.getPaddingLeft();
                right = currentTab.getRight() - currentTab.getPaddingRight();
            } else {
                // Centred fixed width: a 100 px tab with a 40 px indicator gives w = 30 on each
                // side. A tab narrower than the indicator clamps w to 0 and uses the full tab
                // width.
                int w = (currentTab.getWidth() - indicatorWidth) / 2;
                if (w < 0) {
                    w = 0;
                }
                left = currentTab.getLeft() + w;
                right = currentTab.getRight() - w;
            }

            // During a swipe, both edges move linearly toward the next tab's edges.
            if (positionOffset > 0 && selectedPosition < tabCount - 1) {
                View nextTab = tabContainer.getChildAt(selectedPosition + 1);
                float nextTabLeft;
                float nextTabRight;
                if (indicatorWidth == 0) {
                    nextTabLeft = nextTab.getLeft() + nextTab.getPaddingLeft();
                    nextTabRight = nextTab.getRight() - nextTab.getPaddingLeft();
                } else {
                    int w = (nextTab.getWidth() - indicatorWidth) / 2;
                    if (w < 0) {
                        w = 0;
                    }
                    nextTabLeft = nextTab.getLeft() + w;
                    nextTabRight = nextTab.getRight() - w;
                }
                // Example: offset 0.25, current left 30 and next left 130 give 0.25 × 130 + 0.75 ×
                // 30 = 55.
                left = (positionOffset * nextTabLeft + (1 - positionOffset) * left);
                right = (positionOffset * nextTabRight + (1 - positionOffset) * right);
            }

            canvas.drawRect(left, height - indicatorHeight,
                    right, height, indicatorPaint);
        }
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(int scrollOffsetPx) {
        scrollOffset = scrollOffsetPx;
        invalidate();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSizePx) {
        // When the selected size equals the normal size, it follows the new size and keeps the
        // ratio at 1. For example, 14/14 set to 16 gives 16/16, while 14/18 set to 16 gives a
        // ratio of 16/18.
        if (selectedTextSize == textSize) {
            selectedTextSize = textSizePx;
        }
        this.textSize = textSizePx;
        textSizeRatio = (float) textSize / selectedTextSize;
        // Reapplies styles so existing tabs pick up the new size and ratio.
        updateTabStyles(selectedPosition);
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles(selectedPosition);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles(selectedPosition);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the TabSavedState made by onSaveInstanceState; the cast fails for any other
        // state.
        TabSavedState savedState = (TabSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        selectedPosition = savedState.position;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        TabSavedState savedState = new TabSavedState(superState);
        savedState.position = selectedPosition;
        return savedState;
    }

    /**
     * Carries the selected index alongside the superclass state.
     */
    static class TabSavedState extends BaseSavedState {
        int position;

        private TabSavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the order writeToParcel writes: superclass state first, then position.
         */
        private TabSavedState(Parcel in) {
            super(in);
            position = in.readInt();
        }

        static TabSavedState from(Parcel in) {
            return new TabSavedState(in);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Must stay after the super call to match the read order in the Parcel constructor.
            dest.writeInt(position);
        }

        public static final Parcelable.Creator<TabSavedState> CREATOR =
                new SavedStateCreator();
    }

    /**
     * Tab模式, 需要在{@link #setupWithViewPager(ViewPager)}前调用
     * 1: 按内容宽度排列; 其他: 均分宽度
     */
    public void setTabMode(int mode) {
        tabMode = mode;
        // Tabs already in the container keep their old params until populateTabs rebuilds them.
        if (mode == 1) {
            tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            tabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        }
    }

    /**
     * Set Tab字体缩放
     *
     * @param tab
     * @param positionOffset
     */
    private void setTabScale(TextView tab, float positionOffset) {
        // Linear from textSizeRatio at 0 to 1 at 1; with a ratio of 0.8, an offset of 0.5 gives
        // 0.9.
        float scale = textSizeRatio + (1 - textSizeRatio) * positionOffset;
        tab.setScaleX(scale);
        tab.setScaleY(scale);
    }

    /**
     * ViewPager滑动事件回调
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left page of the pair on screen, so the indicator is anchored there
            // while positionOffset moves it right.
            selectedPosition = position;
            // A rising offset means a swipe toward the next page: the current tab shrinks from
            // full size while the next one grows.
            if (UPTabLayout.this.positionOffset < positionOffset) {
                TextView current = (TextView) tabContainer.getChildAt(position);
                TextView next = (TextView) tabContainer.getChildAt(position + 1);
                setTabScale(current, 1 - positionOffset);
                setTabScale(next, positionOffset);
            } else if (UPTabLayout.this.positionOffset > positionOffset && positionOffset > 0) {
                TextView current = (TextView) tabContainer.getChildAt(position + 1);
                TextView next = (TextView) tabContainer.getChildAt(position);
                setTabScale(current, positionOffset);
                setTabScale(next, 1 - positionOffset);
            } else {
                // An unchanged or zero offset restyles every tab from scratch, settling sizes and
                // colours at rest.
                updateTabStyles(position);
            }
            UPTabLayout.this.positionOffset = positionOffset;
            // Converts the fraction to pixels with the current tab's width; for example, 0.5 of a
            // 120 px tab scrolls 60 px past its left edge.
            UPTabLayout.this.scrollToTab(position, (int) (positionOffset * tabContainer.getChildAt(position).getWidth()));
            UPTabLayout.this.invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToTab(viewPager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Colour and style move to the newly selected tab; selectedPosition itself is updated
            // only by onPageScrolled.
            updateTabStyles(position);
        }
    };

    public interface OnScrollListener {
        void onScrollEdgeChanged(boolean isEdge);
    }
}
