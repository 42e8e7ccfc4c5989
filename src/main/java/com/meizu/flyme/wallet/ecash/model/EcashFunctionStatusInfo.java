/*
 * Availability model: a result of 1 or more counts as available, anything lower does not.
 */
package com.meizu.flyme.wallet.ecash.model;

public class EcashFunctionStatusInfo {
    private static final int VALUE_AVAILABLE = 1;

    //1--可用；0--不可用
    public int result;

    public boolean isAvailable() {
        return result >= VALUE_AVAILABLE;
    }

}
