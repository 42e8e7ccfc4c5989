/*
 * Looks up a string resource by id through the application context in MoneySDK.sApplication.
 */
package com.ixterio.moneysdk.util;

import com.ixterio.moneysdk.MoneySDK;

public class ResourceUtil {
    public static String getStringById(int id) {
        return MoneySDK.sApplication.getResources().getString(id);
    }
}
