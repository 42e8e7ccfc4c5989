/*
 * Decides whether a URL is handled natively; true means it is consumed.
 */
package com.meizu.flyme.stepinsurancelib.hybrid;

public interface IUrlHandler {

    boolean shouldOverrideUrlLoading(String url);
}
