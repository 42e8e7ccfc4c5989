/*
 * Holds the row of tab views inside the scrolling tab bar and draws a sliding indicator under the
 * selected tab. The owning tab layout calls addTab once per page and then reports scroll progress
 * through setScrollPosition. onDraw reads selectedPosition and positionOffset to place the
 * indicator between the current tab and the next one, blending their colors. selectTab switches
 * title text colors and remembers the previous index, so the old title is reset to the normal
 * color before the new one is highlighted. removeAllViews clears both the child views and the
 * title list, which keeps the two in the same index order.
 */
package com.velrodor.third.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * tab的处理
 */
class TabStripLayout extends LinearLayout {
    // 绘制TabView的处理
    private final Paint indicatorPaint;
    private final Paint borderPaint;
    private final Paint strokePaint;

    // TabView的颜色处理
    private static int selectedTextColor = 0xFFCF1428;
    /**
     * textColor and selectColor are static, so they are shared by every strip, and constructing
     * another strip reassigns them for all instances.
     */
    private static int textColor;
    private static int selectColor;

    // 变量相关
    private final int defaultThickness;
    private final int indicatorThickness;
    private final float splitRatio;
    private final SimpleTabColorizer defaultColorizer;
    private ThirdTabLayout.TabColorizer customColorizer;
    /**
     * Title views kept in the same order as the child views; an entry is null when a tab has no
     * title TextView.
     */
    private List<TextView> tabViews;
    private final int dividerColor;
    /**
     * -1 means no title has been highlighted yet; removeAllViews resets it to this value.
     */
    private int lastSelectedIndex = -1;

    private int selectedPosition;
    /**
     * Fraction from 0 to 1 of the way from selectedPosition toward the next tab, as reported by
     * the pager's scroll.
     */
    private float positionOffset;

    TabStripLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // ViewGroups skip onDraw by default; without this call the indicator would never be drawn.
        setWillNotDraw(false);

        tabViews = new ArrayList<>();
        // 背景白色
        setBackgroundColor(Color.WHITE);
        // TabView的Text颜色
        textColor = ContextCompat.getColor(context, R.color.third_title_color);
        selectColor = ContextCompat.getColor(context, R.color.third_title_select_color);
        // 设置TabView被选择时的颜色
        selectedTextColor = ContextCompat.getColor(context, R.color.third_title_select_color);

        final float density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;
        // The divider color is the theme's foreground color with its alpha replaced by 0x26 (38 of
        // 255).
        dividerColor = withAlpha(themeForegroundColor, (byte) 0x26);

        // 设置TabView的颜色，及被选择时的颜色配置
        defaultColorizer = new SimpleTabColorizer();
        // A single indicator color makes getIndicatorColor return that color for every position,
        // because the position is taken modulo an array of length 1.
        defaultColorizer.setColors(selectedTextColor);
        defaultColorizer.setDividerColors2(withAlpha(themeForegroundColor, (byte) 0x20));

        // 绘制的线的厚度
        defaultThickness = (int) (2 * density);

        borderPaint = new Paint();
        borderPaint.setColor(0xFFDEDFE0);

        // 指示器的厚度：defaultThickness
        indicatorThickness = defaultThickness;
        indicatorPaint = new Paint();
        // TabView间的分隔线占比
        splitRatio = 0.5f;
        strokePaint = new Paint();
        strokePaint.setStrokeWidth((int) (density * 1));
    }

    TabStripLayout(Context context) {
        this(context, null);
    }

    void setCustomTabColorizer(ThirdTabLayout.TabColorizer customTabColorizer) {
        customColorizer = customTabColorizer;
        // Redraw so the indicator picks up the new colorizer on the next frame.
        invalidate();
    }

    // 设置塞选时指示器的颜色
    void setSelectedIndicatorColors(int... colors) {
        // Clearing the custom colorizer is required, because onDraw prefers it over the default
        // one whenever it is non-null.
        customColorizer = null;
        defaultColorizer.setColors(colors);
        invalidate();
    }

    // 设置分隔线的颜色
    void setDividerColors(int... colors) {
        customColorizer = null;
        defaultColorizer.setDividerColors2(colors);
        invalidate();
    }

    // 设置scroll
    void setScrollPosition(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;

        // Title colors change only when the pager rests exactly on a page. At an offset such as
        // 0.4 only the indicator moves, and the titles keep their colors until the offset returns
        // to 0.
        if (positionOffset == 0.0) {
            selectTab(position);
        }
        invalidate();
    }

    // 设置选择的Tab及颜色状态
    public void selectTab(int indexSelected) {
        try {
            // The old title is reset before the new index is stored. An out-of-range index, or a
            // null entry, throws here, and the exception is caught and printed.
            if (lastSelectedIndex != -1) {
                tabViews.get(lastSelectedIndex).setTextColor(textColor);
            }

            lastSelectedIndex = indexSelected;
            tabViews.get(lastSelectedIndex).setTextColor(selectColor);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // A custom colorizer, when one is set, takes priority over the default colorizer built in
        // the constructor.
        final ThirdTabLayout.TabColorizer tabColorizer = customColorizer != null ? customColorizer : defaultColorizer;

        // 绘制指示器
        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Interpolation happens only mid-scroll and only when a next tab exists; on the last
            // tab the indicator stays on that tab.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // blendColors weights the next tab's color by positionOffset, so an offset of
                    // 0.25 gives 25% next color and 75% current color.
                    color = blendColors(nextColor, color, positionOffset);
                }
                View nextTitle = getChildAt(selectedPosition + 1);
                // Example: current left 0, next left 200, offset 0.5 gives left = 0.5*200 + 0.5*0
                // = 100; right is interpolated the same way.
                float offset = positionOffset * nextTitle.getLeft() + (1.0f - positionOffset) * left;
                left = (int) offset;
                right = (int) (positionOffset * nextTitle.getRight() + (1.0f - positionOffset) * right);
            }

            indicatorPaint.setColor(color);
            // The indicator is always 40dp wide (center ± 20dp), whatever the tab's width. It runs
            // from indicatorThickness above the bottom edge to 5dp below it.
            int center = (left + right) / 2;
            canvas.drawRect(center - dpToPx(20), height - indicatorThickness, center + dpToPx(20), height + dpToPx(5), indicatorPaint);

        }
    }

    /**
     * Keeps the RGB channels and replaces the alpha. Because the argument is a signed byte, only
     * alphas up to 0x7F pass through unchanged.
     */
    private static int withAlpha(int color, byte alpha) {
        return Color.argb((int) alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Blends each channel linearly and returns an opaque color, so any alpha in the inputs is
     * discarded. Example: red 255 and 0 at ratio 0.5 give 127, because the result is truncated to
     * an int.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * The view and its title are appended together, so a title's index in tabViews matches its
     * tab's child index, which selectTab relies on.
     */
    public void addTab(View view, TextView tabTitleView) {
        addView(view);
        // Tab Title
        tabViews.add(tabTitleView);
    }

    @Override
    public void removeAllViews() {
        // Resetting lastSelectedIndex keeps selectTab from addressing a title left over from the
        // previous set of tabs.
        super.removeAllViews();
        tabViews.clear();
        lastSelectedIndex = -1;
    }
    public float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
    // Tab Color处理
    private static class SimpleTabColorizer implements ThirdTabLayout.TabColorizer {
        /**
         * Colors are used as a circular array indexed by position.
         */
        private int[] indicatorColors;
        private int[] dividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            // With two colors, positions 0, 2 and 4 get the first color; an empty array makes the
            // modulo throw ArithmeticException.
            return indicatorColors[position % indicatorColors.length];
        }

        void setColors(int... colors) {
            indicatorColors = colors;
        }

        void setDividerColors2(int... colors) {
            dividerColors = colors;
        }
    }
}
