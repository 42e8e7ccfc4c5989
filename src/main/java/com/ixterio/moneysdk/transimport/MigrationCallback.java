/*
 * Receives a migration's progress percentages and its final success flag with a message.
 */
package com.ixterio.moneysdk.transimport;

public interface MigrationCallback {

    void onProgress(int progress);

    void onResult(boolean success, String msg);
}
