/*
 * Holds basic data about one ad SDK. The version and source name are given at construction, and
 * the ad place id and a numeric ad id are set later through setters. toString joins all four
 * fields into one line.
 */
package com.vallaria.ad.bean;

public class SdkInfo {
    private String sdkVersion;
    private String source;
    private String adPlaceId;
    /**
     * Stays 0 until setUuAdId is called.
     */
    private int uuAdId;

    public SdkInfo(String sdkVersion, String source) {
        this.sdkVersion = sdkVersion;
        this.source = source;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getUuAdId() {
        return uuAdId;
    }

    public void setUuAdId(int uuAdId) {
        this.uuAdId = uuAdId;
    }

    @Override
    public String toString() {
        // uuAdId is an int but is printed inside quotes like the string fields.
        return "SdkInfo{" +
                "sdkVersion='" + sdkVersion + '\'' +
                ", source='" + source + '\'' +
                ", adPlaceId='" + adPlaceId + '\'' +
                ", uuAdId='" + uuAdId + '\'' +
                '}';
    }
}
