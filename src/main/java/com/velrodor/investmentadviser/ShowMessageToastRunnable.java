/*
 * Shows the server message from FetchUserInfoRunnable as a long toast, using the context of that
 * runnable's fragment.
 */
package com.velrodor.investmentadviser;

import android.widget.Toast;

class ShowMessageToastRunnable implements Runnable {

    final FetchUserInfoRunnable owner;
    final String message;

    ShowMessageToastRunnable(FetchUserInfoRunnable owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(owner.fragment.getContext(), message, Toast.LENGTH_LONG).show();
    }

}
