package com.meizu.flyme.wallet.pluginwrapper;

public final class R {
    private R() {
    }
}
