/*
 * Receives sync completion and session messages, each paired with a success flag.
 */
package com.ixterio.moneysdk.sync;

public interface SyncCallback {
    void onSyncComplete();

    void onSessionUpdate(String message, boolean success);
}
