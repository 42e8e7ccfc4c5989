/*
 * Asks the plugin future wrapper whether a named future is enabled and reports false whenever the
 * lookup throws anything, Errors included.
 */
package com.meizu.flyme.wallet.utils;

import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;

public class WalletFutureUtil {

    public static boolean isHostFutureEnable(String futureName) {
        try {
            return WalletPluginWrapperFactory.getFutureWrapper().futureEnable(futureName);
        } catch (Throwable t) {
            // Any failure is treated as disabled.
        }

        return false;
    }
}
