/*
 * Receives an app type code together with a function key string.
 */
package com.velrodor.third.manager.export;

/**
 * 证券App回调接口
 */
public interface UPStockAppCallback {
    void onCallback(int appType, String funKey);

}
