/*
 * Holds the server's answer on device support and on whether the fingerprint service is on, with
 * both printed by toString.
 */
package com.meizu.flyme.wallet.pwd.soter.net.model;

/**
 * net result model
 */
public class SupportResponseModel {
    public boolean is_device_support;
    public boolean is_fingerprint_service_on;

    @Override
    public String toString() {
        return "SupportResponseModel{" +
                "is_device_support=" + is_device_support +
                ", is_fingerprint_service_on=" + is_fingerprint_service_on +
                '}';
    }
}
