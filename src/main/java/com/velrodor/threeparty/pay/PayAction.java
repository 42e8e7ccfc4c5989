/*
 * Base for payment steps that share a context and are started through run.
 */
package com.velrodor.threeparty.pay;

import android.content.Context;

abstract class PayAction {
    final Context context;

    public PayAction(Context context) {
        this.context = context;
    }

    public abstract void run();
}
