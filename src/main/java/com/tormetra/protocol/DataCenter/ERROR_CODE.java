package com.tormetra.protocol.DataCenter;

import java.io.Serializable;

/**
 * _E_THEME_OK is 0 and every other code is negative; keep the values distinct.
 */
public final class ERROR_CODE implements Serializable {

    public static final int _E_THEME_OK = 0;
    public static final int _E_THEME_ERROR = -1;
    public static final int _E_THEME_PARAM_ERROR = -101;
    public static final int _E_THEME_THEME_NULL = -102;
}
