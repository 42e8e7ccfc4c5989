/*
 * Base activity for presenter-driven screens. Before the window and layout are set up, a presenter
 * of type T is obtained from Utils.getT and, when the activity implements BaseView, bound to it
 * through initVM. Unlike BaseActivity, a zero layout id throws. The presenter is destroyed and
 * released before the activity's own teardown.
 */
package com.meizu.creator.commons.extend.module.base;

import android.content.Context;
import android.os.Bundle;

import com.meizu.creator.commons.utils.Utils;

import flyme.support.v7.app.AppCompatActivity;

public abstract class BaseMVPActivity<T extends BasePresenter> extends AppCompatActivity {

    public T mPresenter;

    protected Context mContext;

    protected abstract void requestFeature();

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mContext = this;
        // The presenter is prepared before requestFeature and super.onCreate, so subclasses can
        // already use mPresenter in requestFeature.
        initMvp();
        requestFeature();
        super.onCreate(savedInstanceState);

        if (getContentViewLayoutID() != 0)
            setContentView(getContentViewLayoutID());
        else
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");

        initViewsAndEvents();

    }


    protected void initMvp() {
        //noinspection unchecked
        mPresenter = (T) Utils.getT(this, 0);
        // A null presenter, or an activity that does not implement BaseView, leaves the presenter
        // unbound.
        if (null != mPresenter && this instanceof BaseView) {
            ((BasePresenter) mPresenter).initVM(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        super.onDestroy();
    }

}
