/*
 * Pairs an order with its activity held weakly, so a request waiting in the queue does not keep
 * the activity alive.
 */
package com.velrodor.threeparty.pay;

import android.app.Activity;

import java.lang.ref.WeakReference;

final class PayRequest {
    final WeakReference<Activity> activityRef;
    final PayOrder order;

    public PayRequest(Activity activity, PayOrder order) {
        activityRef = new WeakReference<>(activity);
        this.order = order;
    }
}
