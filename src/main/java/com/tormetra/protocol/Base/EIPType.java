/*
 * Int codes for endpoint types; the values 1, 2 and 4 are powers of two, each a separate bit.
 */
package com.tormetra.protocol.Base;

import java.io.Serializable;

public final class EIPType implements Serializable{
        public static final int _WUPPROXY = 1;
        public static final int _PUSHCONN = 2;
        public static final int _HQCONN = 4;
}
