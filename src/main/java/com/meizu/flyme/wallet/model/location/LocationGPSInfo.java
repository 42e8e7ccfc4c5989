/*
 * Holds a device latitude and longitude as two public, unvalidated strings.
 */
package com.meizu.flyme.wallet.model.location;

public class LocationGPSInfo {

    /**
     * 用户当前的纬度
     */
    public String device_latitude;
    /**
     * 用户当前的经度
     */
    public String device_longitude;
}
