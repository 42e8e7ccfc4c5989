/*
 * Keeps a list of market fragments with optional titles and shows them as ViewPager pages,
 * grouping all adds, attaches and detaches of one pager update into a single fragment transaction.
 * The pager calls startUpdate, then instantiateItem and destroyItem (which open mCurTransaction on
 * first use), then setPrimaryItem, and finally finishUpdate, which commits and clears that shared
 * transaction. Each fragment is tagged from the container id and its item id, so a fragment
 * already held by the manager under that tag is reattached instead of added again. Only the
 * primary page has its menu and user-visible hint turned on. Subclasses can replace getItem,
 * getCount and destroyItem, and they share mFragmentManager and mCurTransaction.
 */
package com.velrodor.market.view.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.velrodor.market.MarketBaseFragment;

import java.util.ArrayList;

/**
 * 行情页面适配器
 *
 */
public class MarketFragmentPagerAdapter extends PagerAdapter {

    /**
     * Kept parallel with mFragments: index i holds the title of fragment i. The one-argument
     * addFragment stores null here, so getPageTitle returns null for that page.
     */
    private final ArrayList<String> mTitles = new ArrayList<String>();
    private final ArrayList<MarketBaseFragment> mFragments = new ArrayList<MarketBaseFragment>();

    final FragmentManager mFragmentManager;
    /**
     * Package-visible so subclasses queue their operations into the same pending transaction. It
     * is null between pager updates.
     */
    FragmentTransaction mCurTransaction = null;
    /**
     * Fragment last passed to setPrimaryItem. instantiateItem leaves its menu and hint on when it
     * is created again.
     */
    private Fragment mCurrentPrimaryItem = null;

    /**
     * 行情页面适配器
     *
     * @param fm {@link FragmentManager}
     */
    public MarketFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * 添加页面
     *
     * @param fragment 页面
     */
    public void addFragment(MarketBaseFragment fragment) {
        // Storing a null title keeps both lists the same length, so positions match.
        addFragment(null, fragment);
    }

    /**
     * 添加页面
     *
     * @param title 标题
     * @param fragment 页面
     */
    public void addFragment(String title, MarketBaseFragment fragment) {
        mTitles.add(title);
        mFragments.add(fragment);
    }

    /**
     * 获取指定位置的页面
     *
     * @param position 位置
     */
    public MarketBaseFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added to the container by its id, so a container without an id cannot host
        // them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        // With the default getItemId the id is the position. For example, container id 100 and
        // position 2 give the tag "android:switcher:100:2".
        final long itemId = getItemId(position);
        Fragment fragment = getItem(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragmentByTag = mFragmentManager.findFragmentByTag(name);
        // The fragment is reattached only when the tagged fragment is the same instance that
        // getItem returns. A different instance under that tag is removed, and the new one is
        // added in the same transaction.
        if (fragmentByTag != null && fragmentByTag == fragment) {
            mCurTransaction.attach(fragmentByTag);
            fragment = fragmentByTag;
        } else {
            if (fragmentByTag != null) {
                mCurTransaction.remove(fragmentByTag);
            }
            mCurTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId));
        }
        // Pages that are not primary start with menu and user-visible hint off. setPrimaryItem
        // turns them on for the shown page.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detach keeps the fragment in the manager while its view is torn down, so a later
        // instantiateItem finds it by tag and reattaches it.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Nothing happens when the page is unchanged, so repeated calls for the same page are
        // cheap. A null object only hides the previous page.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            if (mCurTransaction != null) {
                // commitAllowingStateLoss lets the pager commit even after state was saved; an
                // exception from the commit is logged, and the transaction is not reused.
                FragmentTransaction transaction = mCurTransaction;
                mCurTransaction = null;
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Log.w("MarketFragmentPagerAdapter", "Fragment transaction commit failed", e);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Every page object here is a Fragment, and its root view is the page view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved, and restoreState ignores what it is given. Pages are rebuilt
        // from the fragment lists.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * @return A unique identifier for the item at position
     */
    public long getItemId(int position) {
        // The default id is the position, so a fragment moved to another index gets a different
        // tag.
        return position;
    }

    /**
     * The tag format depends only on the container id and the item id.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
