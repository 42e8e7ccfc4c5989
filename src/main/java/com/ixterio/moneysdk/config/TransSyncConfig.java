package com.ixterio.moneysdk.config;

/**
 * Static sync settings: a version and four action names that stay empty until MoneySDK.init fills
 * them in.
 */
public class TransSyncConfig {

    public static long syncVersion = -1L;

    public static String insertAction = "";

    public static String updateAction = "";

    public static String deleteAction = "";

    public static String copyAction = "";
}
