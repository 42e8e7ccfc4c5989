/*
 * Holds one consumption record's time and amount as text, plus a recharge flag.
 */
package com.meizu.flyme.wallet.entry;

public class ConsumeRecordEntry {
    public String time = "";
    public String amount = "";
    public boolean isRecharge;
}
