package com.meizu.flyme.wallet.common.base;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * View side of the MVP pairs: a presenter binds its requests to the view's lifecycle through it.
 */
public interface BaseView {
    <X> AutoDisposeConverter<X> bindAutoDispose();
}
