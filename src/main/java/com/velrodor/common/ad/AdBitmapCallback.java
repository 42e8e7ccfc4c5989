/*
 * Receives a cached ad image; hasData is false when the data or its bitmap is missing.
 */
package com.velrodor.common.ad;

public interface AdBitmapCallback {
    void onBitmapResult(boolean hasData, UPADBitmapData result);
}
