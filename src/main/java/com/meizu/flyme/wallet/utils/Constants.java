package com.meizu.flyme.wallet.utils;

import android.os.Environment;

/**
 * Wallet folders on external storage.
 */
public class Constants {

    public static final String WALLET_ABSOLUTE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/.MzWallet";

    /** Offline hybrid pages for debugging: a page url without a scheme is loaded from here. */
    public static final String NATIVE_DEBUG_PATH = WALLET_ABSOLUTE_PATH + "/native";
}
