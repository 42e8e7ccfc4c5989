/*
 * Declares three hooks a fragment implements for outside resume and pause handling.
 */
package com.meizu.flyme.wallet.fragment;

public interface FragmentLifecycle {

    void ignoreSelfLifecycle();

    void onResumeFragment();

    void onPauseFragment();
}
