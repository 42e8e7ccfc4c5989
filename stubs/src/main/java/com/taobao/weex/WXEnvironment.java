/*
 * Stand-in for the Weex SDK (a JS page renderer), which runs its JS engine in native code that
 * does not load here. Instances, modules and components keep their Java side; a page render has no
 * engine to run it and ends in the listener's onException.
 */
package com.taobao.weex;

public class WXEnvironment {
    /** Time the JS framework took to start; it never starts here. */
    public static long sSDKInitTime;

    private static String sAppPkgName;

    public static void setMappPkgname(String pkgName) {
        sAppPkgName = pkgName;
    }

    public static String getMappPkgname() {
        return sAppPkgName;
    }
}
