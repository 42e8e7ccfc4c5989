package com.meizu.flyme.wallet.common.base;

/**
 * A view whose presenter also asks whether it is still alive before it answers.
 */
public interface BaseLifeCycleView extends BaseView {
    boolean isActive();
}
