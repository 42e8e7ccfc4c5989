/*
 * Creates one SellerMainFragment per PageData. It keeps a position-indexed array of the fragments
 * currently alive, so the activity can reach them for back handling, reloads and the no-network
 * view. getItem fills a slot and destroyItem clears it. The array is sized once from the page
 * list, and getCount reports zero if the list is null or its size no longer matches.
 */
package sdk.meizu.traffic.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.meizu.hybrid.data.PageData;

import java.util.List;

/**
 * class for Seller page
 */
public class SellerPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager mFragmentManager;
    /**
     * When true, fragments created later by getItem are told to load their page. It is set by
     * setNeedLoadPageFlag or loadAllWebPage.
     */
    private boolean mbLoadUncreatePage;
    private SellerMainFragment[] mFragments;
    private List<PageData> mPageList;

    public SellerPagerAdapter(FragmentManager fm, List<PageData> pageList) {
        super(fm);
        this.mFragmentManager = fm;
        this.mPageList = pageList;

        // A null list gives an empty array, and getCount then returns 0.
        int len = (mPageList == null) ? 0 : mPageList.size();
        mFragments = new SellerMainFragment[len];
        mbLoadUncreatePage = false;
    }

    public void setNeedLoadPageFlag(boolean flag) {
        mbLoadUncreatePage = flag;
    }

    /**
     * find a item in position
     *
     * @param position the item position
     * @return the created fragment at the position, or null
     */
    public Fragment findItem(int position) {
        // Returns null past the array end, and for slots whose fragment was never created or has
        // been destroyed.
        if (mFragments == null || position >= mFragments.length) {
            return null;
        }

        return mFragments[position];
    }

    @Override
    public Fragment getItem(int position) {
        PageData pageData = mPageList.get(position);
        SellerMainFragment fragment = new SellerMainFragment();
        // Fragment-level page usage is turned off; SellerActivity reports usage per tab instead.
        fragment.setNeedPageUsage(false);

        Bundle bundle = new Bundle();
        bundle.putString("url", pageData.mUrl);
        bundle.putString("display", pageData.getTitleJsonStr());
        fragment.setArguments(bundle);
        // Recording the fragment here is what lets findItem, loadAllWebPage and showNoNetworkWork
        // reach it.
        mFragments[position] = fragment;

        if (mbLoadUncreatePage) {
            mFragments[position].setNeedLoadPage(true);
        }

        return mFragments[position];
    }

    @Override
    public int getCount() {
        // If the list's size changes after construction, for example a 3-slot array with a list
        // now holding 4 pages, the pager shows 0 pages.
        if (mPageList == null || mFragments == null || mPageList.size() != mFragments.length) {
            return 0;
        }
        return mPageList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removes the fragment in its own committed transaction, after the superclass detaches it.
        // Returning to the page makes getItem build a fresh fragment.
        mFragmentManager.beginTransaction().remove((Fragment) object).commit();
        mFragments[position] = null;
    }

    /**
     * reload all page
     */
    public void loadAllWebPage() {
        // The flag is set before the null check, so pages not yet created still load when getItem
        // makes them.
        mbLoadUncreatePage = true;
        if (mFragments == null) {
            return;
        }

        for (SellerMainFragment fragment : mFragments) {
            if (fragment != null) {
                fragment.setNeedLoadPage(true);
                fragment.loadWebPage();
            }
        }
    }

    /**
     * show not Network in no Network
     * @param currentItem the current Item
     */
    public void showNoNetworkWork(int currentItem) {
        // Does nothing when the index is past the array or the slot has no live fragment.
        if (currentItem < mFragments.length) {
            if (mFragments[currentItem] != null) {
                mFragments[currentItem].showNoNetworkView();
            }
        }
    }
}
