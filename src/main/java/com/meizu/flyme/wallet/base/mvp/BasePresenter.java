/*
 * Presenter contract with a start entry point and a destroy teardown.
 */
package com.meizu.flyme.wallet.base.mvp;

public interface BasePresenter {

    void start();

    void destroy();
}
