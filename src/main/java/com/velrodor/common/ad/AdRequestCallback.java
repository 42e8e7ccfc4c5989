/*
 * Handles the HTTP reply for one ad request. It clears the in-flight mark on the position's
 * pending entry, removes that entry only on HTTP 200, and passes the parsed response to
 * AdRequester.notifyResult. Any other status keeps the entry, so a later connectivity change can
 * resend it.
 */
package com.velrodor.common.ad;

import com.velrodor.base.http.HttpResponse;
import com.velrodor.base.http.ResponseCallback;

import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;

class AdRequestCallback implements ResponseCallback {
    final AdRequester owner;
    final String position;
    final SoftReference callbackRef;
    /**
     * Holds the forceRefresh flag passed by startRequest; parseResponse uses it to keep only the
     * first material of each ad.
     */
    final boolean cacheEnabled;


    AdRequestCallback(AdRequester requester, String seatNo, SoftReference callbackRef, boolean cacheEnabled) {
        this.owner = requester;
        this.position = seatNo;
        this.callbackRef = callbackRef;
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public void onResponse(HttpResponse httpResponse) {
        AdRequester.PendingRequest pendingRequest = owner.pendingRequests.get(position);
        if (pendingRequest != null) {
            pendingRequest.inFlight = false;
        }
        AdResultCallback callback = (AdResultCallback) callbackRef.get();
        try {
            if (httpResponse == null) {
                owner.notifyResult(callback, false, null);
                return;
            }

            boolean success = HttpURLConnection.HTTP_OK == httpResponse.statusCode;
            if (success) {
                owner.pendingRequests.remove(position);
            }

            // Parsed even for non-200 replies; parseResponse returns null unless the message is
            // "OK", and a parse error ends in the catch as a failure with no response.
            UPADResponse response = owner.parseResponse(httpResponse, position, cacheEnabled);
            owner.notifyResult(callback, success, response);

        } catch (Exception e) {
            owner.notifyResult(callback, false, null);
            e.printStackTrace();
        }

    }
}
