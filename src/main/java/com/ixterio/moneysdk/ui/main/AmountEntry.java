/*
 * Pairs a long time value with a BigDecimal amount, both set by the constructor and read only
 * through getters; SummaryEntry stores lists of them.
 */
package com.ixterio.moneysdk.ui.main;

import java.math.BigDecimal;

public class AmountEntry {
    private long time;
    private BigDecimal amount;

    public AmountEntry (long time, BigDecimal amount) {
        this.time = time;
        this.amount = amount;
    }

    public long getTime() {
        return time;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
