/*
 * Turns fragment visibility hints and resumes into onVisible()/onInvisible() hooks that subclasses
 * override; both hooks are empty here. Hints that arrive before onCreate() are dropped because
 * isCreated is still false.
 */
package com.velrodor.third.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * 基础fragment实现onVisible()和onInvisible()方法
 */
public class UPStockBaseFragment extends Fragment {
    //是否被创建
    protected boolean isCreated;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && isCreated) {
            onVisible();
        } else if (!getUserVisibleHint() && isCreated) {
            onInvisible();
        }
    }

    public void onVisible() {

    }

    public void onInvisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // This fires onVisible() again on every resume while the hint is true, so a subclass hook
        // can run more than once for one visible period and must tolerate repeats.
        if(getUserVisibleHint()){
            onVisible();
        }
    }

    private Toast toast;

    @Override
    public void onDestroy() {
        if (toast != null) {
            toast.cancel();
        }
        super.onDestroy();
    }
}
