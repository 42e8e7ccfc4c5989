/*
 * Answers whether the feature named by a key is enabled.
 */
package com.meizu.flyme.wallet.plugin.wrapper;

public interface IFutureWrapper {
    boolean futureEnable(String featureKey);
}
