/*
 * A static registry of the four wrapper implementations that plugin code uses for page starts,
 * security, usage stats and feature checks. Each getter returns whatever its matching setter last
 * stored, so it returns null until the host calls that setter. Nothing here creates default
 * instances, and a later setter call replaces the earlier value for every caller.
 */
package com.meizu.flyme.wallet.plugin.wrapper;

public class WalletPluginWrapperFactory {
    /**
     * Stays null until setPageStartWrapper runs.
     */
    private static IPageStartWrapper sPageStartWrapper;
    private static ISecurityWrapper sSecurityWrapper;
    private static IUsageStatsWrapper sUsageStatsWrapper;
    private static IFutureWrapper sFutureWrapper;

    public static IPageStartWrapper getPageStartWrapper() {
        return sPageStartWrapper;
    }

    public static void setPageStartWrapper(IPageStartWrapper sPageStartWrapper) {
        WalletPluginWrapperFactory.sPageStartWrapper = sPageStartWrapper;
    }

    public static ISecurityWrapper getSecurityWrapper() {
        return sSecurityWrapper;
    }

    public static void setSecurityWrapper(ISecurityWrapper sSecurityWrapper) {
        WalletPluginWrapperFactory.sSecurityWrapper = sSecurityWrapper;
    }

    public static IUsageStatsWrapper getsUsageStatsWrapper() {
        return sUsageStatsWrapper;
    }

    public static void setsUsageStatsWrapper(IUsageStatsWrapper sUsageStatsWrapper) {
        WalletPluginWrapperFactory.sUsageStatsWrapper = sUsageStatsWrapper;
    }

    public static IFutureWrapper getFutureWrapper() {
        return sFutureWrapper;
    }

    public static void setFutureWrapper(IFutureWrapper sFutureWrapper) {
        WalletPluginWrapperFactory.sFutureWrapper = sFutureWrapper;
    }
}
