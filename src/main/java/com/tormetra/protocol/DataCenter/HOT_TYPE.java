/*
 * Groups three int codes, 0 to 2, as constants and holds no instance state.
 */
package com.tormetra.protocol.DataCenter;

import java.io.Serializable;

public final class HOT_TYPE implements Serializable {
    public static final int _E_HOT_24_00 = 1;
    public static final int _E_HOT_24_15 = 2;
    public static final int _E_HOT_48 = 0;
}
