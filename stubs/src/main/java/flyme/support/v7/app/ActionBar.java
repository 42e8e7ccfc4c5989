/*
 * Wraps a support ActionBar and passes each of its calls on to it, while the vendor Tab objects
 * each drive a support peer tab. On the first add, addTab gives a tab its peer, with FORWARD as
 * listener and the vendor Tab as the peer's tag. FORWARD, getTabAt and getSelectedTab read that
 * tag to get back to the vendor Tab. Tab setters store the value, copy it to a bound peer and call
 * changed(). Through mBarHost, changed() restyles the tab at the same index in the first row of
 * the ScrollingTabContainerView, found by a depth-first search of the decor view.
 */
package flyme.support.v7.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

/**
 * Stand-in for the phone vendor's ActionBar: wraps the support ActionBar that the served
 * AppCompatActivity made and hands every call on to it. Its tabs are the vendor's Tab type (with the
 * vendor TabListener, and the AloneTabListener used by AloneTabContainer); each one drives a support
 * tab. The vendor's split (bottom) action bar has no support counterpart: hide/showSplitActionBar
 * only record the state.
 */
public class ActionBar extends android.support.v7.app.ActionBar {

    /** Tab callbacks with the fragment transaction of the hosting activity. */
    public interface TabListener {
        void onTabSelected(Tab tab, FragmentTransaction ft);

        void onTabUnselected(Tab tab, FragmentTransaction ft);

        void onTabReselected(Tab tab, FragmentTransaction ft);
    }

    /** Tab callbacks of a tab bar that stands alone in a layout (AloneTabContainer). */
    public interface AloneTabListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * A tab: keeps its own text, icon, tag and listeners, and mirrors them to the support tab it was
     * added with (if any).
     */
    public static class Tab extends android.support.v7.app.ActionBar.Tab {
        private final Context mContext;
        android.support.v7.app.ActionBar.Tab mPeer;
        private CharSequence mText;
        private Drawable mIcon;
        private View mCustomView;
        private Object mTag;
        private CharSequence mContentDescription;
        private TabListener mTabListener;
        private AloneTabListener mAloneTabListener;
        private final Host mHost;
        private Host mBarHost;
        private int mPaddingLeft = -1;
        private int mPaddingRight = -1;
        private android.content.res.ColorStateList mTextColor;

        /** What holds tabs that are not in an action bar (AloneTabContainer). */
        public interface Host {
            void selectTab(Tab tab);

            void onTabChanged(Tab tab);

            int indexOf(Tab tab);
        }

        public Tab(Context context) {
            this(context, null);
        }

        public Tab(Context context, Host host) {
            mContext = context;
            mHost = host;
        }

        void bind(android.support.v7.app.ActionBar.Tab peer, Host host) {
            mPeer = peer;
            mBarHost = host;
            peer.setText(mText).setIcon(mIcon).setTag(this).setContentDescription(mContentDescription);
            if (mCustomView != null) {
                peer.setCustomView(mCustomView);
            }
        }

        private void changed() {
            if (mHost != null) {
                mHost.onTabChanged(this);
            }
            if (mBarHost != null) {
                mBarHost.onTabChanged(this);
            }
        }

        @Override
        public int getPosition() {
            return mPeer != null ? mPeer.getPosition() : mHost != null ? mHost.indexOf(this) : INVALID_POSITION;
        }

        @Override
        public Drawable getIcon() {
            return mIcon;
        }

        @Override
        public CharSequence getText() {
            return mText;
        }

        @Override
        public Tab setIcon(Drawable icon) {
            mIcon = icon;
            if (mPeer != null) {
                mPeer.setIcon(icon);
            }
            changed();
            return this;
        }

        @Override
        public Tab setIcon(int resId) {
            return setIcon(mContext.getResources().getDrawable(resId));
        }

        @Override
        public Tab setText(CharSequence text) {
            mText = text;
            if (mPeer != null) {
                mPeer.setText(text);
            }
            changed();
            return this;
        }

        @Override
        public Tab setText(int resId) {
            return setText(mContext.getText(resId));
        }

        @Override
        public Tab setCustomView(View view) {
            mCustomView = view;
            if (mPeer != null) {
                mPeer.setCustomView(view);
            }
            changed();
            return this;
        }

        @Override
        public Tab setCustomView(int layoutResId) {
            return setCustomView(android.view.LayoutInflater.from(mContext).inflate(layoutResId, null));
        }

        @Override
        public View getCustomView() {
            return mCustomView;
        }

        @Override
        public Tab setTag(Object obj) {
            mTag = obj;
            return this;
        }

        @Override
        public Object getTag() {
            return mTag;
        }

        /** The support TabListener form is not used by the vendor API; use the vendor TabListener. */
        @Override
        public Tab setTabListener(android.support.v7.app.ActionBar.TabListener listener) {
            throw new UnsupportedOperationException("use setTabListener(ActionBar.TabListener)");
        }

        public Tab setTabListener(TabListener listener) {
            mTabListener = listener;
            return this;
        }

        public TabListener getTabListener() {
            return mTabListener;
        }

        public Tab setAloneTabListener(AloneTabListener listener) {
            mAloneTabListener = listener;
            return this;
        }

        public AloneTabListener getAloneTabListener() {
            return mAloneTabListener;
        }

        @Override
        public void select() {
            if (mPeer != null) {
                mPeer.select();
            } else if (mHost != null) {
                mHost.selectTab(this);
            }
        }

        @Override
        public Tab setContentDescription(int resId) {
            return setContentDescription(mContext.getText(resId));
        }

        @Override
        public Tab setContentDescription(CharSequence contentDesc) {
            mContentDescription = contentDesc;
            if (mPeer != null) {
                mPeer.setContentDescription(contentDesc);
            }
            return this;
        }

        @Override
        public CharSequence getContentDescription() {
            return mContentDescription;
        }

        /** Left and right padding (pixels) of the tab's view. */
        public Tab setPadding(int left, int right) {
            mPaddingLeft = left;
            mPaddingRight = right;
            changed();
            return this;
        }

        public Tab setTextColor(android.content.res.ColorStateList color) {
            mTextColor = color;
            changed();
            return this;
        }

        /** Gives a view that shows this tab its padding and text colour. */
        public void applyTo(View tabView) {
            if (tabView == null) {
                return;
            }
            if (mPaddingLeft >= 0) {
                tabView.setPadding(mPaddingLeft, tabView.getPaddingTop(), mPaddingRight, tabView.getPaddingBottom());
            }
            if (mTextColor != null) {
                tint(tabView, mTextColor);
            }
        }

        private static void tint(View v, android.content.res.ColorStateList color) {
            if (v instanceof android.widget.TextView) {
                ((android.widget.TextView) v).setTextColor(color);
            } else if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    tint(((ViewGroup) v).getChildAt(i), color);
                }
            }
        }
    }

    /** Hands the support tab's callbacks on to the vendor tab's listener. */
    private static final android.support.v7.app.ActionBar.TabListener FORWARD =
            new android.support.v7.app.ActionBar.TabListener() {
                @Override
                public void onTabSelected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {
                    Tab t = (Tab) tab.getTag();
                    if (t.mTabListener != null) {
                        t.mTabListener.onTabSelected(t, ft);
                    }
                }

                @Override
                public void onTabUnselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {
                    Tab t = (Tab) tab.getTag();
                    if (t.mTabListener != null) {
                        t.mTabListener.onTabUnselected(t, ft);
                    }
                }

                @Override
                public void onTabReselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {
                    Tab t = (Tab) tab.getTag();
                    if (t.mTabListener != null) {
                        t.mTabListener.onTabReselected(t, ft);
                    }
                }
            };

    private final Activity mActivity;
    private final android.support.v7.app.ActionBar mBar;
    private boolean mSplitShowing;
    private Drawable mTabIndicator;
    private boolean mScrollTabAllowCollapse = true;

    public ActionBar(Activity activity, android.support.v7.app.ActionBar bar) {
        mActivity = activity;
        mBar = bar;
    }

    /** The support ActionBar that this one hands on to. */
    public android.support.v7.app.ActionBar getSupportBar() {
        return mBar;
    }

    private static Tab vendor(android.support.v7.app.ActionBar.Tab tab) {
        return tab != null && tab.getTag() instanceof Tab ? (Tab) tab.getTag() : null;
    }

    private static android.support.v7.app.ActionBar.Tab peer(android.support.v7.app.ActionBar.Tab tab) {
        if (tab instanceof Tab) {
            return ((Tab) tab).mPeer;
        }
        return tab;
    }

    private android.support.v7.app.ActionBar.Tab newPeer(android.support.v7.app.ActionBar.Tab tab) {
        Tab t = (Tab) tab;
        if (t.mPeer == null) {
            t.bind(mBar.newTab().setTabListener(FORWARD), mBarHost);
        }
        return t.mPeer;
    }

    /** Restyles the tab views in the bar after tabs are added or changed. */
    private final Tab.Host mBarHost = new Tab.Host() {
        @Override
        public void selectTab(Tab tab) {
            ActionBar.this.selectTab(tab);
        }

        @Override
        public void onTabChanged(Tab tab) {
            View container = getActionBarTabContainer();
            if (container instanceof ViewGroup && ((ViewGroup) container).getChildCount() > 0
                    && ((ViewGroup) container).getChildAt(0) instanceof ViewGroup) {
                ViewGroup row = (ViewGroup) ((ViewGroup) container).getChildAt(0);
                int position = tab.getPosition();
                if (position >= 0 && position < row.getChildCount()) {
                    tab.applyTo(row.getChildAt(position));
                }
            }
        }

        @Override
        public int indexOf(Tab tab) {
            return tab.getPosition();
        }
    };

    private void styleTabs() {
        for (int i = 0; i < mBar.getTabCount(); i++) {
            Tab t = vendor(mBar.getTabAt(i));
            if (t != null) {
                mBarHost.onTabChanged(t);
            }
        }
    }

    // ---- vendor additions ----

    public void showSplitActionBar() {
        mSplitShowing = true;
    }

    public void hideSplitActionBar() {
        mSplitShowing = false;
    }

    public boolean isSplitActionBarShowing() {
        return mSplitShowing;
    }

    /** Shows or hides the tab row while the navigation mode stays NAVIGATION_MODE_TABS. */
    public void setDisplayShowTabEnabled(boolean enabled) {
        View tabs = getActionBarTabContainer();
        if (tabs != null) {
            tabs.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /** Moves the tab row's scroll with a pager's scroll. */
    public void setTabScrolled(int position, float positionOffset, int positionOffsetPixels) {
        View tabs = getActionBarTabContainer();
        if (tabs instanceof android.widget.HorizontalScrollView) {
            ViewGroup row = (ViewGroup) ((ViewGroup) tabs).getChildAt(0);
            if (row != null && position < row.getChildCount()) {
                View tab = row.getChildAt(position);
                int x = tab.getLeft() + (int) (tab.getWidth() * positionOffset)
                        - (tabs.getWidth() - tab.getWidth()) / 2;
                tabs.scrollTo(Math.max(0, x), 0);
            }
        }
    }

    public void setTabIndicatorDrawable(Drawable drawable) {
        mTabIndicator = drawable;
    }

    public Drawable getTabIndicatorDrawable() {
        return mTabIndicator;
    }

    public void setScrollTabAllowCollapse(boolean allow) {
        mScrollTabAllowCollapse = allow;
    }

    /** The view that holds the tabs, or null while there are none. */
    public View getActionBarTabContainer() {
        return find(mActivity.getWindow().getDecorView(), android.support.v7.widget.ScrollingTabContainerView.class);
    }

    /** The container of the action bar in the window's decor. */
    public View getSubDecorView() {
        View v = mActivity.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
        return v != null ? v : mActivity.findViewById(android.support.v7.appcompat.R.id.action_bar);
    }

    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- support ActionBar, handed on ----

    @Override
    public void setCustomView(View view) {
        mBar.setCustomView(view);
    }

    @Override
    public void setCustomView(View view, LayoutParams layoutParams) {
        mBar.setCustomView(view, layoutParams);
    }

    @Override
    public void setCustomView(int resId) {
        mBar.setCustomView(resId);
    }

    @Override
    public void setIcon(int resId) {
        mBar.setIcon(resId);
    }

    @Override
    public void setIcon(Drawable icon) {
        mBar.setIcon(icon);
    }

    @Override
    public void setLogo(int resId) {
        mBar.setLogo(resId);
    }

    @Override
    public void setLogo(Drawable logo) {
        mBar.setLogo(logo);
    }

    @Override
    public void setListNavigationCallbacks(SpinnerAdapter adapter, OnNavigationListener callback) {
        mBar.setListNavigationCallbacks(adapter, callback);
    }

    @Override
    public void setSelectedNavigationItem(int position) {
        mBar.setSelectedNavigationItem(position);
    }

    @Override
    public int getSelectedNavigationIndex() {
        return mBar.getSelectedNavigationIndex();
    }

    @Override
    public int getNavigationItemCount() {
        return mBar.getNavigationItemCount();
    }

    @Override
    public void setTitle(CharSequence title) {
        mBar.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        mBar.setTitle(resId);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        mBar.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitle(int resId) {
        mBar.setSubtitle(resId);
    }

    @Override
    public void setDisplayOptions(int options) {
        mBar.setDisplayOptions(options);
    }

    @Override
    public void setDisplayOptions(int options, int mask) {
        mBar.setDisplayOptions(options, mask);
    }

    @Override
    public void setDisplayUseLogoEnabled(boolean useLogo) {
        mBar.setDisplayUseLogoEnabled(useLogo);
    }

    @Override
    public void setDisplayShowHomeEnabled(boolean showHome) {
        mBar.setDisplayShowHomeEnabled(showHome);
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    @Override
    public void setDisplayShowTitleEnabled(boolean showTitle) {
        mBar.setDisplayShowTitleEnabled(showTitle);
    }

    @Override
    public void setDisplayShowCustomEnabled(boolean showCustom) {
        mBar.setDisplayShowCustomEnabled(showCustom);
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        mBar.setBackgroundDrawable(d);
    }

    @Override
    public void setHomeAsUpIndicator(Drawable indicator) {
        mBar.setHomeAsUpIndicator(indicator);
    }

    @Override
    public void setHomeAsUpIndicator(int resId) {
        mBar.setHomeAsUpIndicator(resId);
    }

    @Override
    public void setElevation(float elevation) {
        mBar.setElevation(elevation);
    }

    @Override
    public Context getThemedContext() {
        return mBar.getThemedContext();
    }

    @Override
    public View getCustomView() {
        return mBar.getCustomView();
    }

    @Override
    public CharSequence getTitle() {
        return mBar.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return mBar.getSubtitle();
    }

    @Override
    public int getNavigationMode() {
        return mBar.getNavigationMode();
    }

    @Override
    public void setNavigationMode(int mode) {
        mBar.setNavigationMode(mode);
    }

    @Override
    public int getDisplayOptions() {
        return mBar.getDisplayOptions();
    }

    @Override
    public Tab newTab() {
        return new Tab(getThemedContext());
    }

    @Override
    public void addTab(android.support.v7.app.ActionBar.Tab tab) {
        mBar.addTab(newPeer(tab));
        styleTabs();
    }

    @Override
    public void addTab(android.support.v7.app.ActionBar.Tab tab, boolean setSelected) {
        mBar.addTab(newPeer(tab), setSelected);
        styleTabs();
    }

    @Override
    public void addTab(android.support.v7.app.ActionBar.Tab tab, int position) {
        mBar.addTab(newPeer(tab), position);
        styleTabs();
    }

    @Override
    public void addTab(android.support.v7.app.ActionBar.Tab tab, int position, boolean setSelected) {
        mBar.addTab(newPeer(tab), position, setSelected);
        styleTabs();
    }

    @Override
    public void removeTab(android.support.v7.app.ActionBar.Tab tab) {
        mBar.removeTab(peer(tab));
    }

    @Override
    public void removeTabAt(int position) {
        mBar.removeTabAt(position);
    }

    @Override
    public void removeAllTabs() {
        mBar.removeAllTabs();
    }

    @Override
    public void selectTab(android.support.v7.app.ActionBar.Tab tab) {
        mBar.selectTab(peer(tab));
    }

    @Override
    public Tab getSelectedTab() {
        return vendor(mBar.getSelectedTab());
    }

    @Override
    public Tab getTabAt(int index) {
        return vendor(mBar.getTabAt(index));
    }

    @Override
    public int getTabCount() {
        return mBar.getTabCount();
    }

    @Override
    public int getHeight() {
        return mBar.getHeight();
    }

    @Override
    public void show() {
        mBar.show();
    }

    @Override
    public void hide() {
        mBar.hide();
    }

    @Override
    public boolean isShowing() {
        return mBar.isShowing();
    }

    @Override
    public void addOnMenuVisibilityListener(OnMenuVisibilityListener listener) {
        mBar.addOnMenuVisibilityListener(listener);
    }

    @Override
    public void removeOnMenuVisibilityListener(OnMenuVisibilityListener listener) {
        mBar.removeOnMenuVisibilityListener(listener);
    }
}
