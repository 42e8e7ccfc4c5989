/*
 * Carries one result to an AdResultCallback; AdRequester.notifyResult posts it to the main-thread
 * Handler, so onResult runs there.
 */
package com.velrodor.common.ad;

class CallbackNotifier implements Runnable {
    final AdRequester owner;
    final AdResultCallback callback;
    final boolean success;
    final UPADResponse response;


    CallbackNotifier(AdRequester requester, AdResultCallback callback, boolean success, UPADResponse response) {
        this.owner = requester;
        this.callback = callback;
        this.success = success;
        this.response = response;

    }

    @Override
    public void run() {
        this.callback.onResult(success, response);
    }
}
