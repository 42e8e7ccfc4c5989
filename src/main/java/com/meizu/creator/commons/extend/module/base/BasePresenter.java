package com.meizu.creator.commons.extend.module.base;

/**
 * Drives one view; it holds the view from initVM until onDestroy.
 */
public abstract class BasePresenter<V> {
    protected V mView;

    @SuppressWarnings("unchecked")
    public void initVM(Object view) {
        mView = (V) view;
    }

    public void onDestroy() {
        mView = null;
    }
}
