/*
 * Bean for the last redemption: the amount is kept as the server's text and the time as a long.
 */
package com.meizu.flyme.wallet.model.mine;

/** The user's last redemption. */
public class MineLastRedeemInfo {
    /**
     * A String, so the formatting stays exactly as sent.
     */
    private String amount;
    /**
     * 0 when never set.
     */
    private long time;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
