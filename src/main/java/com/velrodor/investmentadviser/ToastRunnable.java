/*
 * Shows FetchUserRunnable's server message as a long toast on the activity; FetchUserRunnable
 * posts it through runOnUiThread when iRet is non-zero.
 */
package com.velrodor.investmentadviser;

import android.widget.Toast;

class ToastRunnable implements Runnable {

    final FetchUserRunnable parent;
    final String message;

    ToastRunnable(FetchUserRunnable fetchUserRunnable, String text) {
        parent = fetchUserRunnable;
        message = text;
    }

    @Override
    public void run() {
        Toast.makeText(parent.activity, message, Toast.LENGTH_LONG).show();
    }
}
