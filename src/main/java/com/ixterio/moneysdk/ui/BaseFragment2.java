/*
 * Base fragment that caches its host activity in onCreate and its root view in onActivityCreated,
 * so findView works only from onActivityCreated onward. It reports destroy, pause and resume to
 * ImageLoader2 as states 0, 2 and 1, and sets a flag whenever startActivityForResult is called.
 */
package com.ixterio.moneysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixterio.image.ImageLoader2;

/**
 * 基础 Fragment 类
 * <p>
 * 对一些常用的函数进行封装
 */
public abstract class BaseFragment2 extends Fragment {
    protected FragmentActivity activity;
    private View rootView;
    private boolean waitingForResult;

    protected View findView(int viewId) {
        // Throws a NullPointerException if called before onActivityCreated has stored rootView.
        return rootView.findViewById(viewId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 0：销毁
        ImageLoader2.setLifecycleState(this, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 2：暂停
        ImageLoader2.setLifecycleState(this, 2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 1：恢复
        ImageLoader2.setLifecycleState(this, 1);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        waitingForResult = true;
        super.startActivityForResult(intent, requestCode);
    }
}
