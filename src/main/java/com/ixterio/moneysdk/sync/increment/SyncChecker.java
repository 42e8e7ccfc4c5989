/*
 * Contract for wiping synced tables, detecting unsent local changes and fingerprinting the data.
 */
package com.ixterio.moneysdk.sync.increment;

public interface SyncChecker {

    void clearAll();

    boolean hasChanges(long lastSyncTime);

    String computeChecksum();

}
