/*
 * Event carrying a type code, such as the two constants, and a progress integer; the constructor
 * takes the type first and the progress second.
 */
package com.meizu.flyme.wallet.model;

public class BusEvent {
    public static final int CARDWALLETSERVICE_INIT              = 1;
    public static final int UPDATE_PROGRESS                     = 2;

    public int progress = 0;
    public int evetntType;

    public BusEvent(int evetntType, int progress) {
        this.progress = progress;
        this.evetntType = evetntType;
    }
}
