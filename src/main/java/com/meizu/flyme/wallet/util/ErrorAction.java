/*
 * Supplies an RxJava Consumer that discards each error it receives; print has an empty body.
 */
package com.meizu.flyme.wallet.util;

import io.reactivex.functions.Consumer;

public class ErrorAction {

    // Consumer that ignores errors
    public static Consumer<Throwable> error() {
        return throwable -> {
        };

    }

    public static void print(Throwable throwable) {
    }
}
