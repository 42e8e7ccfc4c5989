/* Stand-in for the Megvii ID-card quality SDK's licence manager (closed SDK): keeps the licence stored for this device, if any. */
package com.megvii.idcardquality;

import android.content.Context;
import android.content.SharedPreferences;

import com.megvii.licensemanager.ILicenseManager;

public class IDCardQualityLicenseManager implements ILicenseManager {
    private final SharedPreferences prefs;

    public IDCardQualityLicenseManager(Context context) {
        prefs = context.getSharedPreferences("megvii_license", Context.MODE_PRIVATE);
    }

    @Override
    public long checkCachedLicense() {
        long expiry = prefs.getLong("IDCardQualityLicenseManager", 0);
        return expiry > System.currentTimeMillis() ? expiry : 0;
    }

    @Override
    public void setLicense(String license) {
        // Licences come only from Megvii's licence server, which this build does not reach.
    }
}
