/*
 * Int codes 1 to 4, named for average, sum, and the KAVG and KSUM forms; none of them is zero.
 */
package com.tormetra.protocol.Base;

import java.io.Serializable;

public final class StatType implements Serializable {
        public static final int _E_ST_AVG = 1;
        public static final int _E_ST_SUM = 2;
        public static final int _E_ST_KAVG = 3;
        public static final int _E_ST_KSUM = 4;
}
