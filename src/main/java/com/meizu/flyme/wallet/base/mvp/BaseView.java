/*
 * View contract that is handed its presenter, typed by T.
 */
package com.meizu.flyme.wallet.base.mvp;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
