package flyme.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import flyme.support.v7.app.ActionBar;

/**
 * Stand-in for the phone vendor's ScrollingTabContainerView: a horizontally scrolling row of tab
 * titles with an indicator line under the selected one that follows a pager's scroll.
 */
public class ScrollingTabContainerView extends HorizontalScrollView {

    /** Told when a tab title is clicked. */
    interface OnTabClickListener {
        void onTabClick(ActionBar.Tab tab);
    }

    private final LinearLayout mTabLayout;
    private final Paint mIndicatorPaint = new Paint();
    private OnTabClickListener mListener;
    private int mSelected = -1;
    private int mScrollPosition;
    private float mScrollOffset;
    private boolean mAlone = true;
    private boolean mAtToolbar;

    public ScrollingTabContainerView(Context context) {
        this(context, null);
    }

    public ScrollingTabContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTabLayout.setGravity(Gravity.CENTER);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TypedValue tv = new TypedValue();
        int color = 0xff198ded;
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, tv, true) && tv.type >= TypedValue.TYPE_FIRST_COLOR_INT) {
            color = tv.data;
        }
        mIndicatorPaint.setColor(color);
        setWillNotDraw(false);
    }

    void setOnTabClickListener(OnTabClickListener listener) {
        mListener = listener;
    }

    public void addTab(final ActionBar.Tab tab, boolean setSelected) {
        TextView view = new TextView(getContext());
        view.setText(tab.getText());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(new android.content.res.ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xde000000, 0x8a000000}));
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTabClick(tab);
                }
            }
        });
        mTabLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tab.applyTo(view);
        if (setSelected) {
            setTabSelected(mTabLayout.getChildCount() - 1);
        }
    }

    void updateTab(int position, ActionBar.Tab tab) {
        View v = mTabLayout.getChildAt(position);
        if (v instanceof TextView) {
            ((TextView) v).setText(tab.getText());
            tab.applyTo(v);
        }
    }

    public void removeAllTabs() {
        mTabLayout.removeAllViews();
        mSelected = -1;
    }

    public int getTabCount() {
        return mTabLayout.getChildCount();
    }

    public void setTabSelected(int position) {
        mSelected = position;
        mScrollPosition = position;
        mScrollOffset = 0;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            mTabLayout.getChildAt(i).setSelected(i == position);
        }
        View tab = mTabLayout.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        invalidate();
    }

    /** Moves the indicator with a pager's scroll. */
    public void setTabScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        invalidate();
    }

    public void setIsAloneTabContainer(boolean alone) {
        mAlone = alone;
    }

    public void showAtToolbar(boolean atToolbar) {
        mAtToolbar = atToolbar;
    }

    public void setTabsGravity(int gravity) {
        mTabLayout.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabLayout.getChildAt(mScrollPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabLayout.getChildAt(mScrollPosition + 1);
        if (next != null && mScrollOffset > 0) {
            left += (next.getLeft() - left) * mScrollOffset;
            right += (next.getRight() - right) * mScrollOffset;
        }
        float h = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - h, right, getHeight(), mIndicatorPaint);
    }
}
