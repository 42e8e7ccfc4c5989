/*
 * Host hooks for SMS bill import results, reading SMS bills, syncing data and supplying
 * transaction data.
 */
package com.ixterio.moneysdk.transimport;

public interface TransImportCallback {

    void smsBillImportResult(boolean success, String msg);

    void readSMSBill();

    void syncData();

    String transData();
}
