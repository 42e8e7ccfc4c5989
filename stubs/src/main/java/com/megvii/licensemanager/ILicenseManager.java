/* Stand-in for the Megvii SDKs' licence interface (closed SDK): what a product's licence manager answers. */
package com.megvii.licensemanager;

public interface ILicenseManager {
    /** The expiry (ms) of the licence cached on this device, 0 when none. */
    long checkCachedLicense();

    /** Stores a licence the licence server handed out. */
    void setLicense(String license);
}
