/*
 * Holds the plugin name that the update manager passes to its update check.
 */
package com.meizu.flyme.wallet.plugin;

public class WalletPluginConstants {

    public static final String PLUGIN_NAME_WALLET_MAIN = "wallet_plugin";
}
