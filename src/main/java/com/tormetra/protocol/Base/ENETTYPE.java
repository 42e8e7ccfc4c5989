/*
 * Int codes for network type: 0 is unknown and 1 is Wi-Fi. Values 2 to 6 equal the digit in each
 * name. BaseInfo's default eNetType of 0 equals _NET_UNKNOWN.
 */
package com.tormetra.protocol.Base;

import java.io.Serializable;

public final class ENETTYPE implements Serializable {
        public static final int _NET_UNKNOWN = 0;
        public static final int _NET_WIFI = 1;
        public static final int _NET_2G = 2;
        public static final int _NET_3G = 3;
        public static final int _NET_4G = 4;
        public static final int _NET_5G = 5;
        public static final int _NET_6G = 6;
}
