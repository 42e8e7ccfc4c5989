package flyme.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import flyme.support.v7.app.ActionBar;

/**
 * Stand-in for the phone vendor's AloneTabContainer: a tab bar placed in a layout on its own (not in
 * the action bar). Its first child is a ScrollingTabContainerView; tabs call their
 * ActionBar.AloneTabListener when selected, unselected or reselected.
 */
public class AloneTabContainer extends FrameLayout {

    private final ScrollingTabContainerView mTabView;
    private final List<ActionBar.Tab> mTabs = new ArrayList<>();
    private ActionBar.Tab mSelected;

    public AloneTabContainer(Context context) {
        this(context, null);
    }

    public AloneTabContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AloneTabContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTabView = new ScrollingTabContainerView(context);
        mTabView.setOnTabClickListener(new ScrollingTabContainerView.OnTabClickListener() {
            @Override
            public void onTabClick(ActionBar.Tab tab) {
                selectTab(tab);
            }
        });
        addView(mTabView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private final ActionBar.Tab.Host mHost = new ActionBar.Tab.Host() {
        @Override
        public void selectTab(ActionBar.Tab tab) {
            AloneTabContainer.this.selectTab(tab);
        }

        @Override
        public void onTabChanged(ActionBar.Tab tab) {
            int i = mTabs.indexOf(tab);
            if (i >= 0) {
                mTabView.updateTab(i, tab);
            }
        }

        @Override
        public int indexOf(ActionBar.Tab tab) {
            return mTabs.indexOf(tab);
        }
    };

    public ActionBar.Tab newTab() {
        return new ActionBar.Tab(getContext(), mHost);
    }

    public void addTab(ActionBar.Tab tab) {
        addTab(tab, mTabs.isEmpty());
    }

    public void addTab(ActionBar.Tab tab, boolean setSelected) {
        mTabs.add(tab);
        mTabView.addTab(tab, false);
        if (setSelected) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        mTabs.clear();
        mSelected = null;
        mTabView.removeAllTabs();
    }

    public ActionBar.Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public ActionBar.Tab getSelectedTab() {
        return mSelected;
    }

    public void selectTab(ActionBar.Tab tab) {
        ActionBar.Tab old = mSelected;
        if (old == tab) {
            if (tab != null && tab.getAloneTabListener() != null) {
                tab.getAloneTabListener().onTabReselected(tab);
            }
            return;
        }
        mSelected = tab;
        mTabView.setTabSelected(tab == null ? -1 : mTabs.indexOf(tab));
        if (old != null && old.getAloneTabListener() != null) {
            old.getAloneTabListener().onTabUnselected(old);
        }
        if (tab != null && tab.getAloneTabListener() != null) {
            tab.getAloneTabListener().onTabSelected(tab);
        }
    }

    public void setTabScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mTabView.setTabScrolled(position, positionOffset, positionOffsetPixels);
    }
}
