/*
 * Stand-in for the Megvii licence manager (closed SDK, device-bound licences from Megvii's licence server).
 * No licence server is reached: takeLicenseFromNetwork is always refused, so the registered product
 * managers keep no licence and the SDK features stay off.
 */
package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Manager {
    private final List<ILicenseManager> managers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager manager) {
        managers.add(manager);
    }

    /** Asks the licence server for this device (uuid); refused: returns false and stores nothing. */
    public boolean takeLicenseFromNetwork(String uuid) {
        return false;
    }
}
