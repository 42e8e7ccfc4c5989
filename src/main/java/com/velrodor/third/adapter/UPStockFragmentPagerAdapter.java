/*
 * Pager adapter that shows a fixed, caller-built list of fragments with optional titles, keyed by
 * position. The pager calls startUpdate, then instantiateItem and destroyItem, then setPrimaryItem
 * and finishUpdate. All adds, attaches, detaches and removes of one pass go into one lazily begun
 * transaction, which finishUpdate commits. Pages leaving the pager are detached rather than
 * removed, so they keep their instance and can be reattached. No page state is saved or restored.
 */
package com.velrodor.third.adapter;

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

public final class UPStockFragmentPagerAdapter extends PagerAdapter {

    /**
     * Parallel to mFragments: index i holds the title of page i, or null when the page was added
     * without one.
     */
    private final ArrayList<String> mTitles = new ArrayList<>();
    private final ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private final FragmentManager mFragmentManager;
    /**
     * Open transaction for the current update pass; it is null between passes.
     */
    private FragmentTransaction mCurTransaction = null;

    private Fragment mCurrentPrimaryItem = null;

    public UPStockFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public void addFragment(MarketBaseFragment fragment) {
        addFragment(null, fragment);
    }

    public void addFragment(String title, Fragment fragment) {
        mTitles.add(title);
        mFragments.add(fragment);
    }

    public Fragment getItem(int position) {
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
        // Fragment tags include the container id, so a pager without an id could not find its
        // pages again.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        // For container id 7 and position 2 the tag is "android:switcher:7:2".
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        Fragment newFragment = getItem(position);
        // A fragment found under the tag is reused only if it is the same instance the list holds
        // for this position; otherwise the stale one is removed and the listed one is added under
        // the same tag.
        if (fragment != null && fragment == newFragment) {
            mCurTransaction.attach(fragment);
        } else {
            if (null != fragment) {
                mCurTransaction.remove(fragment);
            }
            fragment = newFragment;
            mCurTransaction.add(container.getId(), fragment, name);
        }
        // New pages start hidden from menus and user visibility; setPrimaryItem turns these on
        // only for the current page.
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
        Fragment fragment = (Fragment) object;
        // Detaching destroys the view but keeps the fragment in the manager, where instantiateItem
        // finds it again by tag.
        mCurTransaction.detach(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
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
                // One transaction batches every add, attach and detach from an update pass. Errors
                // from the commit are logged, and the transaction is not reused.
                FragmentTransaction transaction = mCurTransaction;
                mCurTransaction = null;
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Log.w("UPStockFragmentPagerAdapter", "Fragment transaction commit failed", e);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's object is the fragment itself, matched through its root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // The pager keeps no adapter state across recreation, and restoreState ignores whatever it
        // is given.
        return null;
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    public long getItemId(int position) {
        // The position serves as the item id used in fragment tags.
        return position;
    }
}
