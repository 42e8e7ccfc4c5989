/*
 * Login result codes: zero means success, and the three failure codes are negative, from -1 to -3.
 */
package com.tormetra.protocol.Base;

import java.io.Serializable;

public final class ELOGINRET implements Serializable {
        public static final int _E_LOGIN_SUCC = 0;
        public static final int _E_XUA_ERROR = -1;
        public static final int _E_XUA_SN_UNCONF = -2;
        public static final int _E_BUSS_ERR = -3;
}
