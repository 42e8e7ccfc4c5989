package com.secneo.base;

import android.content.Context;

/**
 * Stand-in for the app packer's start hook (com.secneo.base.Helper): the packer unpacks protected
 * code into the app at start. The code here ships unpacked, so install has nothing to do.
 */
public final class Helper {

    private Helper() {
    }

    public static void install(Context context) {
    }
}
