/*
 * Receives a request outcome; result is null on failure or when parsing yields nothing.
 */
package com.velrodor.common.ad;

public interface AdResultCallback {
    void onResult(boolean successful, UPADResponse result);
}
