/*
 * Model contract: receives a presenter of type T and has a destroy hook.
 */
package com.meizu.flyme.wallet.base.mvp;

public interface BaseModel<T> {

    void setPresenter(T presenter);

    void destroy();
}
