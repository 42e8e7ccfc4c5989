/*
 * Backs a ViewPager with a list of fragments and titles added up front, and shows each page by
 * adding, attaching or showing its fragment under a tag built from the container id and position.
 * ViewPager drives the calls: startUpdate, then instantiateItem and destroyItem, which queue work
 * on one shared transaction, then setPrimaryItem, then finishUpdate, which commits it.
 * UPWebViewFragment pages are hidden and shown rather than detached and attached, so their views
 * stay alive while off screen.
 */
package com.velrodor.news.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.velrodor.webview.UPWebViewFragment;

import java.util.ArrayList;

/**
 * ViewPager的Adapter
 *
 */
public class NewsFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    /**
     * Begun lazily by instantiateItem or destroyItem and shared by all of them until finishUpdate
     * commits and clears it.
     */
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;
    /**
     * Parallel to mFragments: index i holds the title for fragment i, or null when the fragment
     * was added without one.
     */
    private final ArrayList<String> mTitles = new ArrayList<String>();
    private final ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    public NewsFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public void addFragment(Fragment fragment) {
        addFragment(null, fragment);
    }

    public void addFragment(String title, Fragment fragment) {
        mTitles.add(title);
        mFragments.add(fragment);
    }

    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    /**
     * Ids equal positions, so a fragment's tag depends only on its index in mFragments.
     */
    public long getItemId(int position) {
        return position;
    }

    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    public int getCount() {
        return mFragments.size();
    }

    public void startUpdate(ViewGroup container) {
        // The container id is used both to add fragments and to build their tags, so a container
        // without one cannot be used.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);
        Fragment fragment = getItem(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment1 = mFragmentManager.findFragmentByTag(name);
        // Reuse happens only when the manager holds this exact instance; a different fragment
        // under the same tag is removed and the list's fragment added in its place.
        if (fragment1 != null && fragment1 == fragment) {
            if (fragment1 instanceof UPWebViewFragment) {
                mCurTransaction.show(fragment1);
            } else {
                mCurTransaction.attach(fragment1);
            }
            fragment = fragment1;
        } else {
            if (fragment1 != null) {
                mCurTransaction.remove(fragment1);
            }
            mCurTransaction.add(container.getId(), fragment, name);
        }
        // Fragments that are not the selected page start with menu and visible hint off;
        // setPrimaryItem turns them on once selected.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = (Fragment) object;
        // Hiding keeps a UPWebViewFragment's view hierarchy; detaching any other fragment destroys
        // its view but keeps the instance for a later attach.
        if (fragment instanceof UPWebViewFragment) {
            mCurTransaction.hide(fragment);
        } else {
            mCurTransaction.detach(fragment);
        }
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Moves the menu and visible-hint flags from the previously selected fragment to the new
        // one; a null object only clears them.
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

    public void finishUpdate(ViewGroup container) {
        // Any exception from the commit is logged, and the transaction is not reused.
        try {
            if (mCurTransaction != null) {
                FragmentTransaction transaction = mCurTransaction;
                mCurTransaction = null;
                // commitAllowingStateLoss lets the commit go through even after the activity has
                // saved its state, at the cost of these changes being lost if that saved state is
                // restored.
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Log.w("NewsFragmentPagerAdapter", "Fragment transaction commit failed", e);
        }
    }

    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
