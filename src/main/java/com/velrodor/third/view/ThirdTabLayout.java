/*
 * Provides a horizontally scrolling tab bar that mirrors a ViewPager. setViewPager rebuilds the
 * inner TabStripLayout from the adapter's page count and titles, and a tab click sets the pager's
 * current item. Pager progress reaches this view through its public onPageScrolled,
 * onPageScrollStateChanged and onPageSelected methods. These move the strip's indicator, scroll so
 * the selected tab stays in view, and forward each event to an optional listener. setViewPager
 * does not register these methods on the pager, so they run only when a caller invokes them.
 */
package com.velrodor.third.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.velrodor.upstocksdk.R;

/**
 * TabView的处理
 */
public class ThirdTabLayout extends HorizontalScrollView {
    private int tabLayoutRes;
    private int tabTitleResId;
    /**
     * Read once at construction; default tabs divide this full display width evenly.
     */
    private int screenWidth;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final TabStripLayout tabStrip;

    /**
     * Holds the last state passed to onPageScrollStateChanged. It starts at 0, which equals
     * ViewPager.SCROLL_STATE_IDLE.
     */
    private int scrollState;
    /**
     * 24dp in pixels; scrolling to a tab backs off by this much so part of the previous tab stays
     * visible.
     */
    private int tabScrollOffset;
    /**
     * Supplies the indicator color for a tab position; TabStripLayout uses it in onDraw.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    public ThirdTabLayout(Context context) {
        this(context, null);
    }

    public ThirdTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        screenWidth = getScreenWidth(context);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);

        // Stretches the strip to at least the scroll view's width, so a few tabs still fill the
        // bar.
        setFillViewport(true);
        tabScrollOffset = (int) (24 * getResources().getDisplayMetrics().density);
        tabStrip = new TabStripLayout(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Set the custom {@link TabColorizer} to be used.
     *
     * If you only require simple custmisation then you can use
     * {@link #setSelectedIndicatorColors(int...)} to achieve
     * similar effects.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Sets the colors to be used for indicating the selected tab. These colours are treated as a
     * circular array. Providing one color will mean that all tabs are indicated with the same color.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }
    /**
     * Sets the colors to be used for tab dividers. These colours are treated as a
     * circular array. Providing one color will mean that all tabs are indicated with the same color.
     */
    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Clearing the strip also resets its title list and selection; passing null leaves an
        // empty bar.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            populateTabStrip();
        }
    }

    protected TextView createDefaultTabView(Context context, PagerAdapter adapter) {
        TextView textView = new TextView(context);
        // Example: a 1080px-wide display with 4 pages gives 270px per tab, 39dp tall. The loop in
        // populateTabStrip calls this only when the count is above 0, so the division never sees
        // zero.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth / adapter.getCount(), (int)dpToPx(39));
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

        // tab设置粗体
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        // setAllCaps is available only from API 14, so older devices keep the text's original
        // case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            textView.setAllCaps(true);
        }

        textView.setTextColor(ContextCompat.getColor(context, R.color.third_title_color));
        return textView;
    }

    private void populateTabStrip() {
        // The pager must already have an adapter, and its count fixes how many tabs are built.
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            // A nonzero tabLayoutRes inflates a custom tab and looks up its title by
            // tabTitleResId; otherwise the default TextView below is created.
            if (tabLayoutRes != 0) {
                // Inflate the layout
                tabView = LayoutInflater.from(getContext()).inflate(tabLayoutRes, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(tabTitleResId);
            }
            if (tabView == null) {
                tabView = createDefaultTabView(getContext(), adapter);
            }
            // When the tab view is itself a TextView, it serves as its own title.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }
            // One shared listener serves all tabs and finds the clicked tab by comparing it with
            // each child view.
            tabView.setOnClickListener(tabClickListener);
            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
            }

            tabStrip.addTab(tabView, tabTitleView);

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            scrollToChild(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToChild(int position, int offset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(position);
        if (selectedChild != null) {
            // Example: position 2 with left 540, offset 0, at density 3 gives 540 - 72 = 468.
            // Position 0 at offset 0 scrolls to 0, so the first tab sits flush with the edge.
            int scrollAmountX = selectedChild.getLeft() + offset;

            if (position > 0 || offset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                scrollAmountX -= tabScrollOffset;
            }

            scrollTo(scrollAmountX, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
            return;
        }

        tabStrip.setScrollPosition(position, positionOffset);

        View selectedTitle = tabStrip.getChildAt(position);
        // Example: offset 0.5 on a 270px tab adds 135px, so the bar scrolls along with the swipe.
        int extraOffset = (selectedTitle != null)
                ? (int) (positionOffset * selectedTitle.getWidth())
                : 0;
        scrollToChild(position, extraOffset);

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }


    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public void onPageSelected(int position) {
        // Only when idle (for example a jump set in code without animation) do the strip and
        // scroll snap here; during a scroll, onPageScrolled already moves them.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            tabStrip.setScrollPosition(position, 0f);
            scrollToChild(position, 0);
        }

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }

    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                // Clicks on views that are not direct children of the strip are ignored.
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    public int getScreenWidth(Context context) {
        // Uses the full display width in pixels from WindowManager, not the width given to this
        // view.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
