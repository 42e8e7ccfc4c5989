/*
 * Loads the fragment's data through onFragmentUserVisible. With lazy loading off, this happens
 * right after onActivityCreated. With lazy loading on, it waits until the view exists and the
 * fragment is visible. Visibility hints can arrive before or after onActivityCreated, so both
 * paths call internalLoad, which checks all three flags.
 */
package com.meizu.flyme.wallet.base.fragment;

import android.os.Bundle;

public abstract class AbsBaseLazyLoadFragment extends AbsBaseFragment {

    /**
     * Evaluated when the instance is constructed. onActivityCreated reads it to choose between
     * loading at once and waiting for visibility.
     */
    private boolean mEnableLasyload = getParentFragment() != null;
    private boolean mIsViewInitiated;
    private boolean mIsVisibleToUser;
    private boolean mIsDataInitiated;

    /**
     * 获取数据之前的准备：如缓存中获取数据或显示ProgressView等
     * 由此可见，该AbsBaseLazyLoadFragment的基本操作流程依赖onFragmentUserVisible()方法
     */
    public abstract void onFragmentUserVisible();

    /**
     * 该方法允许或禁止lazyload
     */
    public void setLasyLoadEnabled(boolean enabled) {
        mEnableLasyload = enabled;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mIsViewInitiated = true;
        if (mEnableLasyload) {//是否lazy load
            internalLoad();
        } else {
            // Without lazy loading, data loads even while the fragment is hidden. Setting
            // mIsDataInitiated keeps later visibility hints from loading it again.
            onFragmentUserVisible();// 提前初始化Fragment数据（即要求立即初始化）
            mIsDataInitiated = true;
        }
    }

    private void internalLoad() {
        // Example: a hint of true that arrives first leaves mIsViewInitiated false, so nothing
        // runs; the later onActivityCreated sets it and loads. Once the runnable has run,
        // mIsDataInitiated blocks further loads.
        if (mIsVisibleToUser && mIsViewInitiated && !mIsDataInitiated) {//当前被选中并且没有初始化数据
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    onFragmentUserVisible();
                    mIsDataInitiated = true;
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        mIsVisibleToUser = isVisibleToUser;
        internalLoad();
    }
}
