/*
 * Base fragment that keeps one root view across onCreateView calls. Subclasses build it in
 * createView and wire it up in initView; both are called together, and only when a new view is
 * needed. It also creates a WeakHandler with this fragment as the callback, whose messages reach
 * handleMessage, and it exposes the host's support action bar.
 */
package com.meizu.flyme.wallet.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.base.WeakHandler;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

public abstract class AbsBaseFragment extends PluginTranslateFragment implements Handler.Callback {

    protected View mMainView = null;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView(View view);

    public WeakHandler mHandler = new WeakHandler(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is reused only while it is detached. If it still has a parent, a new one
        // is inflated and initialised, because a view that already has a parent can't be added to
        // another container.
        if (mMainView == null || mMainView.getParent() != null) {
            mMainView = createView(getLayoutInflaterSafe(inflater), container, savedInstanceState);
            initView(mMainView);
        }

        return mMainView;
    }

    @Override
    public boolean handleMessage(Message message) {
        return super.handleMessage(message);
    }

    public ActionBar getActionBar() {
        if (getActivity() instanceof AppCompatActivity) {
            return ((AppCompatActivity) getActivity()).getSupportActionBar();
        }
        // Returns null when no activity is attached or the host is not an AppCompatActivity, so
        // callers must check the result.
        return null;
    }

}
